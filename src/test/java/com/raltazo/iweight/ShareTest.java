/*
 * Robolectric tests for ShareActivity's report cards. setUp stores a login, grants storage
 * permissions and saves one adult user with a target weight; measure and measureOn write readings
 * whose body-composition fields are filled only when body fat is above zero. Each test opens
 * ShareActivity with the user's name as an extra, clicks a style and checks the fragment placed in
 * zh_share_fragment_contain. texts and collect flatten visible TextViews into "a|b|" strings for
 * compact assertions. Other helpers drive the home menu popup, the calendar picker's month grid
 * and gallery picks answered through receiveResult, and the share and save tests compare the
 * written PNG with the card's size.
 */
package com.raltazo.iweight;

import static com.raltazo.iweight.AppHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.CalendarCellBean;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.ChooseImgFragment;
import com.raltazo.iweight.fragment.DefaultShareFragment;
import com.raltazo.iweight.fragment.SelectDateFragment;
import com.raltazo.iweight.fragment.SelectShareStyleFragment;
import com.raltazo.iweight.fragment.ShareStyle2Fragment;
import com.raltazo.iweight.fragment.ShareStyle3Fragment;
import com.raltazo.iweight.fragment.ShareStyle4Fragment;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.ui.ShareActivity;
import com.raltazo.iweight.ui.customview.ShareStyle2Calendar;
import com.raltazo.iweight.ui.customview.WeightCurveView;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import zalvotia.net.cn.iweightlibrary.entity.DecInfo;
import zalvotia.net.cn.iweightlibrary.entity.FatData;

/** Sharing a report card: the style picker, the four cards, the share sheet and the gallery. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough for the calendar and the day's readings
public class ShareTest {

    private static final String EMAIL = "ann@example.com";
    private UserInfosSQLiteDAO dao;
    private UserInfo ann;

    @Before
    public void setUp() throws Exception {
        android.content.Context app = AppHost.start();
        AppHost.storeLogin(app, EMAIL);
        // The current user name matches the saved user so MainActivity opens on that user.
        SPUtils.put(app, StringConstant.SP_CurrentUserName, "Ann");
        // Both storage permissions are granted before any activity starts, so the save and photo
        // steps do not stop at a permission request.
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dao = new UserInfosSQLiteDAO();
        ann = new UserInfo("Ann", 36, EMAIL);
        ann.setSex(2);
        ann.setHeight(165);
        ann.setTarget(55f);
        // The birthday is 36 × 365 days back, matching the age passed to the constructor.
        ann.setBirthday(day(-36 * 365));
        ann.setDataTableName("userAnn1");
        dao.saveUser(ann);
    }

    /**
     * Offsets today by whole days through Calendar; Locale.US keeps the digits ASCII whatever the
     * default locale.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    private void measure(int dayOffset, float kg, float bfr) {
        measureOn(day(dayOffset), "08:00:00", kg, bfr);
    }

    private void measureOn(String date, String time, float kg, float bfr) {
        FatData data = new FatData();
        data.setDate(date);
        data.setTime(time);
        // Weight is stored in tenths of a kilogram, so 60.5 kg becomes 605.
        data.setWeight(kg * 10);
        data.setDecInfo(new DecInfo(1, 1, 1, 1, 1, 1));
        // 1.65 m squared is 2.7225; 60.5 kg gives a BMI of 22.22, shown as 22.2.
        data.setBmi(kg / (1.65f * 1.65f));
        data.setBfr(bfr);
        // A zero body fat leaves every body measure at zero, making a weight-only reading;
        // otherwise the fixed values are the 35, 2.2, 1300, 17, 5 and 34 the card assertions
        // expect.
        data.setRom(bfr > 0 ? 35f : 0f);
        data.setVwc(bfr > 0 ? 52f : 0f);
        data.setBm(bfr > 0 ? 2.2f : 0f);
        data.setBmr(bfr > 0 ? 1300f : 0f);
        data.setPp(bfr > 0 ? 17f : 0f);
        data.setUvi(bfr > 0 ? 5 : 0);
        data.setBodyAge(bfr > 0 ? 34 : 0);
        dao.saveData(ann, data);
    }

    /** Runs what the main thread has queued, including the next frame's layout. */
    private static void idle() {
        // Advances the clock 50 ms rather than idling once, so work posted with a short delay,
        // such as the next frame, runs too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private FragmentActivity openShare() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ShareActivity.class);
        // The SHARE_USER_NAME extra selects whose readings the cards use.
        intent.putExtra("SHARE_USER_NAME", "Ann");
        FragmentActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static Fragment current(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.zh_share_fragment_contain);
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * Views that are not VISIBLE are skipped together with their children, so the strings contain
     * only what the user sees.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void homeMenuOpensSharingAndChildrenCannotShare() {
        measure(-1, 60.5f, 29f);
        UserInfo tim = new UserInfo("Tim", 5, EMAIL); // under StringConstant.Limit_Bmishow
        tim.setSex(1);
        tim.setHeight(110);
        tim.setBirthday(day(-5 * 365 - 30));
        tim.setDataTableName("userTim2");
        dao.saveUser(tim);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three seconds of looper time let the delayed start-up work finish before the menu is
        // used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent share = shareFromHomeMenu(main);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Ann", share.getStringExtra("SHARE_USER_NAME"));
        FragmentActivity activity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        idle();
        assertTrue(current(activity) instanceof SelectShareStyleFragment);
        assertEquals("Choose a share style", text(activity.getWindow().getDecorView(), R.id.actionbar_title));

        // Tapping the title's left side opens the user popup, and the child is picked from it by
        // name.
        main.findViewById(R.id.ll_title_left).performClick(); // switch to Tim
        idle();
        clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "Tim");
        // For the child no ShareActivity starts and a toast explains why.
        assertNull(shareFromHomeMenu(main));
        assertEquals("Sharing is not available for this user", ShadowToast.getTextOfLatestToast());
    }

    /** Home's title bar menu → its Share entry. */
    private static Intent shareFromHomeMenu(Activity main) {
        // Drains every started activity and returns the first explicit one; requests without a
        // component are skipped, and null means only those were started.
        main.findViewById(R.id.iv_title_right).performClick();
        idle();
        clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "Share");
        Intent started;
        while ((started = shadowOf(main).getNextStartedActivity()) != null) {
            if (started.getComponent() != null) {
                return started;
            }
        }
        return null; // only system requests (Bluetooth) were started
    }

    private static void clickRow(PopupWindow popup, String label) {
        RecyclerView rows = popup.getContentView().findViewById(R.id.rv_base_menu);
        // measure(0, 0) is UNSPECIFIED on both axes; the layout that follows makes the
        // RecyclerView create its rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 1200);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // A row matches when its flattened text begins with the label and its separator, so
            // one label does not match a longer label that starts with it; only the first match is
            // clicked.
            if (texts(rows.getChildAt(i)).startsWith(label + "|")) {
                rows.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(label + " not in " + texts(rows));
    }

    @Test
    public void tooFewRecordsShowTheCodesMessages() {
        // With no readings at all, style 1 refuses with a toast and the style picker stays.
        FragmentActivity activity = openShare();
        activity.findViewById(R.id.share_style1).performClick();
        idle();
        assertEquals("There is not enough data to share", ShadowToast.getTextOfLatestToast());
        assertTrue(current(activity) instanceof SelectShareStyleFragment);

        measure(-1, 60.5f, 0f); // one reading, weight only
        // A new activity is opened so it reads the reading just added.
        activity = openShare();
        for (int style : new int[]{R.id.share_style2, R.id.share_style3}) {
            // Both styles give the same text, so the toast is reset each round to keep the second
            // check from passing on the first toast.
            ShadowToast.reset();
            activity.findViewById(style).performClick();
            idle();
            assertEquals("There is not enough data to create the picture", ShadowToast.getTextOfLatestToast());
        }
        activity.findViewById(R.id.share_style4).performClick(); // style 4 needs body fat
        idle();
        assertEquals("There is not enough data to share", ShadowToast.getTextOfLatestToast());
        assertTrue(current(activity) instanceof SelectShareStyleFragment);
    }

    @Test
    public void style1ShowsBodyTypeScoreChangeAndGrid() {
        measure(-3, 62.0f, 30f);
        measure(-1, 60.5f, 29f);
        FragmentActivity activity = openShare();
        activity.findViewById(R.id.share_style1).performClick();
        idle();
        Fragment card = current(activity);
        assertTrue(card instanceof DefaultShareFragment);
        View view = card.getView();
        assertEquals("Standard", text(view, R.id.shape_style_text)); // 29 % fat, 35 % muscle
        // The change is against the previous reading: 62.0 − 60.5 = 1.5 kg.
        assertEquals("1.5kg less than last time", text(view, R.id.tip_text));
        assertTrue(Float.parseFloat(text(view, R.id.grade)) > 0);
        String grid = texts(view.findViewById(R.id.gridView));
        // 22.2 is 60.5 / 1.65², and the fixed muscle rate of 35 follows body fat.
        assertTrue(grid, grid.startsWith("60.5|Weight(kg)|29.0|Body fat(%)|22.2|BMI|35.0|Muscle rate(%)|"));
        assertTrue(grid, grid.contains("1300|BMR(kcal)|5|Visceral fat|"));
    }

    @Test
    public void style2ComparesTheRangePickedOnTheCalendar() {
        // A reading 40 days old lies outside the picked range, so its 70 kg must not become the
        // heaviest value.
        measure(-40, 70.0f, 33f); // outside the range
        measureOn(firstOfMonth(), "07:00:00", 62.0f, 30f);
        measureOn(day(0), "07:30:00", 63.5f, 31f);
        measureOn(day(0), "08:00:00", 59.8f, 28f);
        measureOn(day(0), "21:00:00", 60.5f, 29f);
        FragmentActivity activity = openShare();
        activity.findViewById(R.id.share_style2).performClick(); // newest reading is recent: last seven days
        idle();
        assertTrue(current(activity) instanceof ShareStyle2Fragment);
        current(activity).getView().findViewById(R.id.select_date).performClick();
        idle();
        SelectDateFragment picker = (SelectDateFragment) current(activity);
        GridView month = shownMonth(picker);
        // The test waits until the current month's cells report readings for today before any day
        // is tapped.
        waitFor(() -> hasData(month, day(0)));
        assertTrue(hasData(month, firstOfMonth()));
        tapDay(month, day(0)); // the end first: the picker takes either order
        String readings = texts(picker.getView().findViewById(R.id.listView));
        assertTrue(readings, readings.contains("07:30|63.5kg|") && readings.contains("21:00|60.5kg|"));
        picker.getView().findViewById(R.id.set_begin_date).performClick();
        tapDay(month, firstOfMonth());
        // The remaining taps make the begin and end controls take the first-of-month and today
        // cells in turn, so the range runs from the first of the month to today.
        picker.getView().findViewById(R.id.set_end_date).performClick();
        picker.getView().findViewById(R.id.compare_btn).performClick();
        idle();

        ShareStyle2Fragment card = (ShareStyle2Fragment) current(activity);
        View view = card.getView();
        assertEquals(firstOfMonth().replace("-", "/") + " to " + day(0).replace("-", "/"), text(view, R.id.date_interval));
        assertEquals("Target weight: 55.0kg", text(view, R.id.target_weight_num));
        // Lightest and heaviest come from every reading in the range: 59.8 and 63.5 from today,
        // not only the first and last.
        assertEquals("Lightest: 59.8kg", text(view, R.id.lightest_weight_num));
        assertEquals("Heaviest: 63.5kg", text(view, R.id.heaviest_weight_num));
        ListView rows = view.findViewById(R.id.data_listview);
        assertEquals(rows.getAdapter().getCount(), rows.getChildCount()); // every row is on the card
        // The weight row runs from the range's first reading to its last, 62.0 to the 21:00
        // reading of 60.5, a change of 1.5; the third row does the same for body fat, 30 to 29.
        assertEquals("62.0kg|Weight|60.5kg|1.5|", texts(rows.getChildAt(0)));
        assertEquals("30.0%|Body fat|29.0%|1.0|", texts(rows.getChildAt(2)));

        // Weights given again to the laid-out curve replace its points, scaled to their own maximum.
        WeightCurveView curve = view.findViewById(R.id.curve);
        ArrayList<WeightCurveView.WeightBean> weights = new ArrayList<>();
        weights.add(curve.new WeightBean("12/01", 50f));
        weights.add(curve.new WeightBean("12/02", 40f));
        curve.setWeightData(weights, 0);
        idle();
        @SuppressWarnings("unchecked")
        List<PointF> points = (List<PointF>) field(curve, "pointList");
        assertEquals(2, points.size());
        // The heavier first weight, 50, is the maximum, so its point sits maxWeightY above the x
        // axis.
        assertEquals((int) field(curve, "xAxisY") - (float) field(curve, "maxWeightY"), points.get(0).y, 0.01);
        // Drawing on a real bitmap exercises the replaced points in onDraw.
        curve.draw(new Canvas(Bitmap.createBitmap(curve.getWidth(), curve.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void style2WithOnlyOldReadingsOpensThePickerAndAnEmptyRangeIsRefused() {
        // Both readings are older than a week, so style 2 opens the date picker, not the card.
        measure(-30, 62.0f, 30f);
        measure(-20, 61.0f, 30f);
        FragmentActivity activity = openShare();
        activity.findViewById(R.id.share_style2).performClick();
        idle();
        SelectDateFragment picker = (SelectDateFragment) current(activity);
        // The picker offers the last seven days, today included, so it begins six days back.
        assertEquals(day(-6).replace("-", "/"), text(picker.getView(), R.id.begin_date));
        picker.getView().findViewById(R.id.compare_btn).performClick();
        idle();
        assertEquals("There are no records in this period", ShadowToast.getTextOfLatestToast());
        assertTrue(current(activity) instanceof SelectDateFragment);
    }

    @Test
    public void style3ShowsBeforeAndAfterPhotosWithTheChange() throws Exception {
        measureOn(firstOfMonth(), "07:00:00", 62.0f, 30f);
        measureOn(day(0), "08:00:00", 60.5f, 29f);
        FragmentActivity activity = openShare();
        activity.findViewById(R.id.share_style3).performClick();
        idle();
        Fragment chooser = current(activity);
        assertTrue(chooser instanceof ChooseImgFragment);
        // Next stays disabled until both photos are chosen.
        assertFalse(chooser.getView().findViewById(R.id.btn_choose_img_next).isEnabled());
        // The first slot gets today's photo and the second the older one; each photo's date comes
        // from its file's modification time.
        pickPhoto(activity, chooser.getView().findViewById(R.id.iv_choose_img1), "after.png", day(0));
        pickPhoto(activity, chooser.getView().findViewById(R.id.iv_choose_img2), "before.png", firstOfMonth());
        assertEquals(firstOfMonth().replace("-", "/"), text(chooser.getView(), R.id.tv_choose_img2));
        chooser.getView().findViewById(R.id.btn_choose_img_next).performClick();
        idle();

        ShareStyle3Fragment card = (ShareStyle3Fragment) current(activity);
        View view = card.getView();
        // The older photo begins the comparison even though it was chosen second.
        assertEquals(firstOfMonth().replace("-", "/"), text(view, R.id.start_date)); // the older photo begins
        view.findViewById(R.id.create_pic).performClick();
        // The figures appear only after create_pic is clicked, hence the wait.
        waitFor(() -> view.findViewById(R.id.weight_reduce_value).getVisibility() == View.VISIBLE);
        // The hour added covers a daylight-saving change in between; without it a 23-hour day
        // would make toDays truncate one day short.
        long days = TimeUnit.MILLISECONDS.toDays(date(day(0)).getTime() - date(firstOfMonth()).getTime() + 3_600_000L);
        assertEquals(days + " days", text(view, R.id.date_interval));
        assertEquals("Weight lost", text(view, R.id.weight_reduce));
        assertEquals("1.5 kg", text(view, R.id.weight_reduce_value));
        assertEquals("Fat lost", text(view, R.id.fat_reduce)); // 18.6 kg of fat, then 17.5 kg
        // 62 × 0.30 = 18.6 kg of fat and 60.5 × 0.29 = 17.545 kg; the difference 1.055 shows as
        // 1.1.
        assertEquals("1.1 kg", text(view, R.id.fat_reduce_value));
        assertEquals(View.VISIBLE, view.findViewById(R.id.share_way_view).getVisibility());
    }

    @Test
    public void style4ReportShowsEveryCardWithStatusMarks() {
        measure(-1, 60.5f, 29f);
        FragmentActivity activity = openShare();
        activity.findViewById(R.id.share_style4).performClick();
        idle();
        Fragment card = current(activity);
        assertTrue(card instanceof ShareStyle4Fragment);
        ListView report = card.getView().findViewById(R.id.nlv_share_style4);
        // Equal counts mean every adapter row was laid out on the taller screen.
        assertEquals(report.getAdapter().getCount(), report.getChildCount()); // header, five cards, footer
        String all = texts(report);
        assertTrue(all, all.contains("60.5|Weight(kg)|Normal|") && all.contains("22.2|BMI|Normal|"));
        assertTrue(all, all.contains("29.0|Body fat(%)|Normal|"));
        assertTrue(all, all.contains("1300|BMR(kcal)|Low|")); // under 60.5 × 8.7 + 820 at 36
        assertTrue(all, all.contains("34|Body age|Younger than your age|"));
        assertTrue(all, all.contains("2.2|Bone mass(kg)|Excellent|")); // over 1.9 kg for a woman of 36
        assertTrue(all, all.contains("17.0|Protein(%)|Excellent|"));
    }

    @Test
    public void shareHandsTheCardImageToTheShareSheet() throws Exception {
        measure(-2, 62.0f, 30f);
        measure(-1, 60.5f, 29f);
        FragmentActivity activity = openShare();
        activity.findViewById(R.id.share_style4).performClick();
        idle();
        activity.findViewById(R.id.share_wechat).performClick();
        idle();
        // With no account set, the share button shows a toast and starts nothing.
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The card is fetched before sharing because sharing returns to the style picker and
        // removes it.
        View card = activity.findViewById(R.id.share_content);
        // A ShareSDK test account makes the share path proceed; clearing it in finally keeps it
        // out of later tests even if the click throws.
        ShareSDK.setTestAccount(Wechat.NAME, "w1", "ann", null);
        try {
            activity.findViewById(R.id.share_wechat).performClick();
            idle();
        } finally {
            ShareSDK.clearTestAccounts();
        }
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The image goes to share_cache.png in the external cache and is sent through the app's
        // FileProvider authority.
        File file = new File(activity.getExternalCacheDir(), "share_cache.png");
        assertEquals(FileProvider.getUriForFile(activity, BuildConfig.APPLICATION_ID + ".fileProvider", file),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertCardImage(file, card);
        assertTrue(current(activity) instanceof SelectShareStyleFragment); // the card closes after sharing
    }

    @Test
    public void saveToGalleryWritesTheCardImage() throws Exception {
        measure(-2, 62.0f, 30f);
        measure(-1, 60.5f, 29f);
        FragmentActivity activity = openShare();
        activity.findViewById(R.id.share_style1).performClick();
        idle();
        File dir = activity.getExternalCacheDir();
        activity.findViewById(R.id.share_download).performClick();
        idle();
        assertEquals("The picture was saved to the gallery", ShadowToast.getTextOfLatestToast());
        // Any file name ending in share_cache.png counts; exactly one must exist.
        File[] saved = dir.listFiles((d, name) -> name.endsWith("share_cache.png"));
        assertEquals(1, saved.length);
        assertCardImage(saved[0], activity.findViewById(R.id.share_content));
    }

    /** The file holds the whole card: as wide as it and as tall as everything it scrolls. */
    private static void assertCardImage(File file, View card) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        assertNotNull(bitmap);
        assertEquals(card.getWidth(), bitmap.getWidth());
        assertEquals(((ViewGroup) card).getChildAt(0).getHeight(), bitmap.getHeight());
    }

    private static String firstOfMonth() {
        // The first eight characters keep year, month and dash, so the day is replaced by 01.
        return day(0).substring(0, 8) + "01";
    }

    private static Date date(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Fails as soon as ten seconds of wall time pass; each round advances the main looper 50 ms.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The calendar page that shows the current month. */
    private static GridView shownMonth(SelectDateFragment picker) {
        // The pager keeps several month pages; the one whose adapter is the calendar's
        // current-month adapter is returned.
        ShareStyle2Calendar calendar = picker.getView().findViewById(R.id.share_style2_calendar);
        ViewPager pager = calendar.findViewById(R.id.calendar_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = (GridView) pager.getChildAt(i);
            if (grid.getAdapter() == calendar.getNowCalendarGridAdapter()) {
                return grid;
            }
        }
        throw new AssertionError("no month shown");
    }

    private static int cell(GridView month, String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Searches adapter positions by each cell's date formatted in the test's pattern; a date
        // not in the grid fails the test.
        for (int p = 0; p < month.getAdapter().getCount(); p++) {
            CalendarCellBean bean = (CalendarCellBean) month.getAdapter().getItem(p);
            if (format.format(bean.getDate()).equals(date)) {
                return p;
            }
        }
        throw new AssertionError(date + " not shown");
    }

    private static boolean hasData(GridView month, String date) {
        return !((CalendarCellBean) month.getAdapter().getItem(cell(month, date))).getUserInfoList().isEmpty();
    }

    private static void tapDay(GridView month, String date) {
        // GridView children are only the visible cells, so the position is shifted by the first
        // visible one.
        month.getChildAt(cell(month, date) - month.getFirstVisiblePosition()).performClick();
        idle();
    }

    /** The gallery hands back a photo file last changed on the given day. */
    private static void pickPhoto(FragmentActivity activity, View target, String name, String day) throws Exception {
        // Clicking the photo slot must start an ACTION_PICK intent, which is then answered as the
        // gallery would.
        target.performClick();
        idle();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Setting the time to noon keeps the file on the intended date even if the time zone or a
        // daylight-saving change shifts it by a few hours.
        assertTrue(photo.setLastModified(date(day).getTime() + TimeUnit.HOURS.toMillis(12)));
        // The result carries a file Uri to the 40 by 40 PNG just written.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
    }
}
