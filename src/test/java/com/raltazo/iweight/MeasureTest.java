/*
 * Exercises MainActivity's measuring flows under Robolectric, starting from a stored login with
 * one user, Tom, who is male, 175 cm and on unit 0. setUp() turns on Bluetooth, GPS and the
 * location permission so the home screen can scan straight away. Scale events arrive two ways: as
 * LE advertisements through advertise(), or as WBYService report calls. After each event the tests
 * call idle() so the app handles it before anything is asserted. Results are read back from view
 * texts through screen() and text(), and from the user's data table through history(). Every
 * activity started is kept in started so tearDown() can destroy it.
 */
package com.raltazo.iweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.entity.UserInfos;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.utils.HandleData;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.wby.WBYService;

/**
 * Issue 5: the main screen and measuring on the scale, from a stored login through MainActivity,
 * with the scale stand-in (WBYService) and LE-scan advertisements for broadcast scales.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureTest {
    private static final String EMAIL = "meas@example.com";
    private static final String SCALE = "AA:BB:CC:DD:EE:01";
    private Application app;
    private UserInfosSQLiteDAO dao;
    /**
     * Controllers in start order. tearDown() walks this list backwards, and tests reach a
     * particular screen through it for recreate() or pause/stop.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private UserInfo tom;

    @Before
    public void setUp() throws Exception {
        // AppHost.start() runs before the login is stored and before any DAO is created.
        app = AppHost.start();
        AppHost.storeLogin(app, EMAIL);
        dao = new UserInfosSQLiteDAO();
        // Sex 1, 175 cm and unit 0 are the values the connecting-scale test later expects to be
        // synced to the scale.
        tom = addUser("Tom", 1, "1990-01-01", 175, 0);
        SPUtils.put(app, StringConstant.SP_CurrentUserName, "Tom");
        WBYService.scaleName = "Scale";
        // Bluetooth on, GPS on and the permission granted together let MainActivity register an LE
        // scan on start; scanWaitsForLocationPermissionAndService undoes the last two.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        // Screens are torn down in reverse start order, skipping any that finished and were
        // already destroyed during the test.
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = started.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // The final idle runs whatever the destroy calls posted to the main looper.
        idle();
    }

    private UserInfo addUser(String name, int sex, String birthday, int height, int unit) {
        UserInfo u = new UserInfo();
        u.setName(name);
        u.setSex(sex);
        u.setBirthday(birthday);
        // The age is derived from the birthday string, so the baby test's birthday in the previous
        // year gives a baby-aged user.
        u.setAge(HandleData.returnUserAge(birthday));
        u.setHeight(height);
        u.setWeiUnit(unit);
        u.setEmail(EMAIL);
        u.setNumber(dao.getUserNumberLimit8(EMAIL));
        // The table name joins "user", the name and a DAO-supplied id; history() later reads
        // through this same name.
        u.setDataTableName("user" + name + dao.getAIdForAddNewUser());
        dao.saveUser(u);
        return u;
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() drives the screen to resumed and visible; the idle that follows lets its posted
        // work run before the caller looks at it.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        idle();
        return c.get();
    }

    private MainActivity startMain() {
        return start(MainActivity.class, new Intent(app, MainActivity.class));
    }

    /** Follows the next screen the activity started. */
    private Activity follow(Activity from) {
        // getNextStartedActivity() takes the intent off the shadow's queue, so each started screen
        // can be followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return start(cls, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        // Advances the main looper clock by 600 ms and runs every task that falls due in that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Wraps each visible non-empty text in brackets, in depth-first child order. A value and its
     * label that are adjacent in the tree then read as "[23.6][BMI]".
     */
    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private static String screen(View root) {
        StringBuilder sb = new StringBuilder();
        texts(root, sb);
        return sb.toString();
    }

    private static String screen(Activity a) {
        return screen(a.getWindow().getDecorView());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The visible view showing exactly this text. */
    private static View viewWithText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the text or the nearest clickable view holding it. */
    private static void click(View root, String text) {
        View v = viewWithText(root, text);
        assertNotNull("no view shows " + text + " in " + screen(root), v);
        // Climbs from the matching view to the nearest clickable ancestor. If none exists, it ends
        // at the root and the performClick assertion fails.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        // performClick() returns true only when a click listener ran, so the assertion also proves
        // the view was wired.
        assertTrue(v.performClick());
        idle();
    }

    private static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
        idle();
    }

    /** A scan result for the scale: manufacturer data (company 0xFFFF) holding the specific data. */
    private static void advertise(String mac, byte... specific) {
        // Builds one advertising structure: byte 0 counts the bytes that follow it. Example:
        // specific {2, 1} gives {5, 0xFF, 0xFF, 0xFF, 2, 1}, where 5 covers the type byte, the two
        // company bytes and the two data bytes.
        byte[] record = new byte[specific.length + 4];
        record[0] = (byte) (specific.length + 3);
        record[1] = (byte) 0xFF;
        record[2] = (byte) 0xFF;
        record[3] = (byte) 0xFF;
        System.arraycopy(specific, 0, record, 4, specific.length);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The callback list is copied first, because a callback may stop the scan and change the
        // shadow's list while it is being iterated.
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            cb.onLeScan(adapter.getRemoteDevice(mac), -50, record);
        }
        idle();
    }

    /** A broadcast scale of type 0: weight (0.1 kg), stable flag, impedance, algorithm 1, no temperature. */
    private static byte[] broadcastWeight(int tenthKg, boolean stable, int adc) {
        // Weight and impedance are big-endian 16-bit values. For example, 724 becomes bytes 2 and
        // 212 (2·256 + 212), and 500 becomes 1 and 244. The second byte is 3 for a stable reading
        // and 1 for a live one.
        return new byte[]{0, (byte) (stable ? 3 : 1), (byte) (tenthKg >> 8), (byte) tenthKg, 1, 0,
                (byte) (adc >> 8), (byte) adc, 1, 0x7F, (byte) 0xFF};
    }

    /** Home finds a scale that connects (type 2) and the stand-in service takes the connection. */
    private MainActivity connectScale() {
        MainActivity main = startMain();
        // Data byte 2 is the connecting scale type from the method comment; the connection itself
        // is set up by AppHost.deliverServiceStarts().
        advertise(SCALE, (byte) 2, (byte) 1);
        AppHost.deliverServiceStarts();
        idle();
        return main;
    }

    private void measure(float kg, int adc) {
        // A live reading 1.3 kg below the target comes first, then the stable one, then the
        // impedance. Idling after each lets the app handle them one at a time.
        WBYService.reportWeight(kg - 1.3f, false);
        idle();
        WBYService.reportWeight(kg, true);
        idle();
        WBYService.reportImpedance(adc);
        idle();
    }

    private List<UserInfos> history(UserInfo user) {
        // At most 100 rows are read. A null answer becomes an empty list so size checks can report
        // 0.
        List<UserInfos> list = dao.queryUserInfos(user.getDataTableName(), 100);
        return list == null ? new ArrayList<>() : list;
    }

    private static PopupWindow popup() {
        // Takes the most recent popup window recorded for the application, so it sees popups
        // opened by any screen.
        PopupWindow p = shadowOf((Application) androidx.test.core.app.ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        assertNotNull(p);
        return p;
    }

    // ---- jobs ----

    @Test
    public void bottomNavigationSwitchesTabsAndGuideShowsOnce() {
        // SHOW_GUIDE set to true makes the first start show the guide dialog; the end of this test
        // checks that dismissing it stores false.
        SPUtils.put(app, "SHOW_GUIDE", true);
        MainActivity main = startMain();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertTrue(guide.findViewById(R.id.btn_got_it).performClick());
        idle();
        assertFalse(guide.isShowing());

        click(main, R.id.nav_record);
        assertTrue(screen(main), screen(main).contains("History"));
        click(main, R.id.nav_community);
        click(main, R.id.nav_my);
        click(main, R.id.nav_home);
        assertTrue(screen(main).contains("Tom"));
        List<String> shown = new ArrayList<>();
        // Each fragment is recorded as its simple name plus "+" when visible or "-" when hidden,
        // so the check proves that only the home tab is showing after returning to it.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            shown.add(f.getClass().getSimpleName() + (f.isHidden() ? "-" : "+"));
        }
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("HomeAdultFragment+",
                "RecordFragment-", "CommunityFragment-", "MyFragment-")));

        assertFalse((boolean) SPUtils.get(app, "SHOW_GUIDE", false));
        ShadowDialog.reset();
        startMain();
        Dialog later = ShadowDialog.getLatestDialog();
        // The second start may show some other dialog, so the check only requires that no dialog
        // holds the guide's button.
        assertTrue(later == null || later.findViewById(R.id.btn_got_it) == null);
    }

    @Test
    public void measureOnAConnectingScale() {
        MainActivity main = startMain();
        assertEquals("Searching for the scale…", text(main, R.id.tv_sub_title_middle));
        advertise(SCALE, (byte) 2, (byte) 1);
        AppHost.deliverServiceStarts();
        idle();
        assertEquals("Connected to " + SCALE, text(main, R.id.tv_sub_title_middle));
        WBYService.WBYBinder scale = WBYService.currentBinder();
        // Connecting asks the scale for its stored history exactly once.
        assertEquals(1, scale.historyRequestCount);

        // An empty history followed by status 26 leads the app to sync Tom's profile, the unit,
        // the date and a user list of one to the scale.
        WBYService.reportHistory(new ArrayList<>());
        WBYService.reportStatus(26);
        idle();
        assertEquals(175, scale.syncedUser.getHeight());
        assertEquals(1, scale.syncedUser.getSex());
        assertEquals(Byte.valueOf((byte) 0), scale.syncedUnit);
        assertEquals(1, scale.dateSyncCount);
        assertEquals(1, scale.syncedUserList.size());

        WBYService.reportWeight(70.1f, false);
        idle();
        assertEquals("70.1", text(main, R.id.tv_weight_data));
        assertEquals("Weighing…", text(main, R.id.tv_sub_title_middle));
        WBYService.reportWeight(72.4f, true);
        WBYService.reportImpedance(500);
        idle();

        String home = screen(main);
        assertEquals("72.4", text(main, R.id.tv_weight_data));
        assertEquals("kg", text(main, R.id.tv_weight_unit));
        // BMI is 72.4 / 1.75² = 72.4 / 3.0625 = 23.64, shown with one decimal.
        assertTrue(home, home.contains("[23.6][BMI]"));
        // Sun et al. 2003, men: FFM = -10.68 + 0.65*175²/500 + 0.26*72.4 + 0.02*500 = 57.96 kg
        // → body fat (72.4 - 57.96) / 72.4 = 19.9 %
        assertTrue(home, home.contains("[19.9][%][Body fat]"));
        assertEquals("Measurement complete", text(main, R.id.tv_sub_title_middle));

        List<UserInfos> saved = history(tom);
        assertEquals(1, saved.size());
        assertEquals(72.4f, saved.get(0).getWeight(), 0.01f);
        assertEquals(19.9f, saved.get(0).getBfr(), 0.01f);
        assertEquals(500, dao.getLatestData(tom.getDataTableName()).getAdc());
        assertEquals(1, dao.getCurveDataList(tom.getDataTableName(), 21).size());
        // the scale is told the user's new weight and impedance
        assertEquals(724, scale.updatedUser.getWeight());
        assertEquals(500, scale.updatedUser.getAdc());
    }

    @Test
    public void measurementReachesHomeAfterTheScreenIsRecreated() {
        connectScale();
        // Recreating the latest screen checks that scale events still reach the new MainActivity
        // instance and are saved.
        started.get(started.size() - 1).recreate();
        idle();
        measure(72.4f, 500);
        assertEquals(1, history(tom).size());
    }

    @Test
    public void measureOnABroadcastScale() {
        MainActivity main = startMain();
        // Weight 700 tenths with no impedance shows as "70.0" while the reading is still unstable.
        advertise(SCALE, broadcastWeight(700, false, 0));
        assertEquals("70.0", text(main, R.id.tv_weight_data));
        advertise(SCALE, broadcastWeight(724, true, 500));
        String home = screen(main);
        assertEquals("72.4", text(main, R.id.tv_weight_data));
        assertTrue(home, home.contains("[23.6][BMI]"));
        assertTrue(home, home.contains("[19.9][%][Body fat]"));
        // Repeating the same stable advertisement must not store a second record.
        advertise(SCALE, broadcastWeight(724, true, 500));
        assertEquals(1, history(tom).size());
    }

    /** A weighing without impedance: live, stable, then status 21 (impedance failed). */
    private static void weighWithoutImpedance(float kg) {
        // The live reading here is 1 kg below the target. Status 21 takes the place of the
        // impedance report, so no body fat is computed.
        WBYService.reportWeight(kg - 1f, false);
        idle();
        WBYService.reportWeight(kg, true);
        WBYService.reportStatus(21);
        idle();
    }

    @Test
    public void measurementThatDoesNotFitGoesToTheChosenUser() {
        UserInfo ann = addUser("Ann", 2, "1995-05-05", 160, 0);
        // fat() stores weights in tenths, so Tom's last weight becomes 800 and Ann's 500, and 60
        // kg is far from both.
        tom.setFatData(fat(80f, "2024-01-01"));
        dao.saveData(tom);
        ann.setFatData(fat(50f, "2024-01-01"));
        dao.saveData(ann);
        MainActivity main = connectScale();

        // 60 kg is far from Tom's 80 kg: the query pop-up; Add user takes the measurement along.
        weighWithoutImpedance(60f);
        View pop = popup().getContentView();
        assertTrue(screen(pop), screen(pop).contains("[60.0][kg]"));
        assertTrue(pop.findViewById(R.id.btn_add_user).performClick());
        idle();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals("com.raltazo.iweight.ui.AddUserActivity", add.getComponent().getClassName());
        // The measurement goes to the new-user screen as a parcelable extra, in tenths: 60 kg
        // becomes 600.
        assertEquals(600f, ((FatData) add.getParcelableExtra("BODY_FAT_DATA")).getWeight(), 0.01f);
        assertEquals(1, history(tom).size());
        // The new user (170 cm by default) gets the measurement with the BMI for his own height.
        Activity addUser = start(com.raltazo.iweight.ui.AddUserActivity.class, add);
        ((TextView) addUser.findViewById(R.id.et_user_name)).setText("Carl");
        addUser.findViewById(R.id.btn_edit_user_query).performClick();
        idle();
        // The confirming dialog's OK saves Carl together with the carried-over measurement.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
        UserInfo carl = dao.queryCurrentUser("Carl", EMAIL, false);
        assertEquals(20.8f, dao.getLatestData(carl.getDataTableName()).getBmi(), 0.01f); // 60 / 1.70²
        // Adding Carl changes the current user, so Tom is set back before the next weighing.
        SPUtils.put(app, StringConstant.SP_CurrentUserName, "Tom");

        // Again, saved to Tom anyway: the impedance failed (21), so the weight without body fat.
        weighWithoutImpedance(60f);
        assertTrue(popup().getContentView().findViewById(R.id.tv_save_data).performClick());
        idle();
        assertEquals(2, history(tom).size());
        // Because the impedance failed, the record stored for Tom has a body fat of 0.
        assertEquals(0f, dao.getLatestData(tom.getDataTableName()).getBfr(), 0f);
        assertEquals("60.0", text(main, R.id.tv_weight_data));

        // Ann steps on the scale as the current user; 90 kg fits her neither: given to Tom.
        click(main, R.id.ll_title_left);
        click(popup().getContentView(), "Ann");
        assertEquals("Ann", text(main, R.id.tv_title_left));
        weighWithoutImpedance(90f);
        pop = popup().getContentView();
        View row = viewWithText(pop, "Tom");
        // The climb stops at the row's direct child of the RecyclerView, so the select button
        // found belongs to Tom's row.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        assertTrue(row.findViewById(R.id.tv_item_select_user).performClick());
        idle();
        assertEquals(3, history(tom).size());
        // (the two last records may share their second, so look for the 90 kg one among them)
        // with Tom's BMI (90 / 1.75²), not Ann's (35.2)
        assertTrue(history(tom).stream().anyMatch(r -> Math.abs(r.getWeight() - 90f) < 0.01f && r.getBmi() == 29.4f));
        assertEquals(1, history(ann).size());
        // Giving the measurement to Tom also makes him the current user again.
        assertEquals("Tom", SPUtils.get(app, StringConstant.SP_CurrentUserName, ""));
        assertEquals("Tom", text(main, R.id.tv_title_left));
    }

    /**
     * Post-order search that prefers descendants over the view itself. It returns the last view in
     * child order that has a click listener.
     */
    private static View lastWithClickListener(View v) {
        View found = null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = lastWithClickListener(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    found = f;
                }
            }
        }
        return found != null ? found : (v.hasOnClickListeners() ? v : null);
    }

    @Test
    public void offlineRecordsAreMatchedToUsersAndSaved() {
        MainActivity main = connectScale();
        FatData fits = fat(72.5f, "2025-02-03");
        fits.setHeight(175);
        fits.setSex(1);
        // Height, sex and age are set to Tom's values so the history record matches him.
        fits.setAge((int) tom.getAge());
        FatData nobody = fat(55f, "2025-02-04");
        nobody.setHeight(160);
        nobody.setSex(2);
        nobody.setAge(50);
        WBYService.reportHistory(new ArrayList<>(Arrays.asList(fits, nobody)));
        idle();
        // Matched by height, sex and age: saved for Tom; the other fits nobody and is dropped.
        assertEquals(1, history(tom).size());
        assertEquals("2025-02-03", history(tom).get(0).getDate());
        // The matched record leads to a user list of one being synced back to the scale.
        assertEquals(1, WBYService.currentBinder().syncedUserList.size());
        // The subtitle uses the string resource with the count of matched records, here 1.
        assertEquals(app.getString(R.string.state_has_record, 1), text(main, R.id.tv_sub_title_middle));

        // The subtitle opens the records; swiping one away deletes it from Tom's history.
        click(main, R.id.ll_title_middle);
        Activity records = follow(main);
        assertEquals("DeviceRecordActivity", records.getClass().getSimpleName());
        // The record shows its date and time joined by two spaces.
        assertTrue(screen(records), screen(records).contains("2025-02-03  08:00:00"));
        assertTrue(screen(records), screen(records).contains("Tom"));
        com.baoyz.swipemenulistview.SwipeMenuListView list = records.findViewById(R.id.item_lv_device_record);
        // smoothOpenMenu(0) opens the first row's menu; the button clicked is that row's last
        // clickable view.
        list.smoothOpenMenu(0);
        assertTrue(lastWithClickListener(list.getChildAt(0)).performClick());
        idle();
        assertEquals(0, history(tom).size());
        assertTrue(records.isFinishing());
        // The records screen finishes and reports the deletion to its caller through the
        // DEVICE_RECORD_DELETE extra.
        assertTrue(shadowOf(records).getResultIntent().getBooleanExtra("DEVICE_RECORD_DELETE", false));
    }

    @Test
    public void babyModeSavesTheDifferenceForTheBaby() {
        // A birthday in January of the previous year keeps Lily's computed age under two.
        String lastYear = (java.time.LocalDate.now().getYear() - 1) + "-01-15";
        UserInfo lily = addUser("Lily", 2, lastYear, 70, 0);
        MainActivity main = connectScale();
        click(main, R.id.iv_title_right);
        // The title's right-hand menu holds the baby-mode entry; after picking it, the home screen
        // shows step one.
        click(popup().getContentView(), app.getString(R.string.baoyingmoshi));
        assertTrue(screen(main), screen(main).contains(app.getString(R.string.baby_mode_step_one)));

        WBYService.reportWeight(72.4f, true);
        // Three seconds of looper time are given here, where idle() would give 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(screen(main), screen(main).contains(app.getString(R.string.baby_mode_step_two)));
        WBYService.reportWeight(80.0f, true);
        // The second stable weight minus the first is the baby's weight: 80.0 - 72.4 = 7.6 kg.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Tom is no baby: the pop-up asks whose weight the 7.6 kg is.
        View pop = popup().getContentView();
        assertTrue(screen(pop), screen(pop).contains("[7.6][kg]"));
        View row = viewWithText(pop, "Lily");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        assertTrue(row.findViewById(R.id.tv_item_select_user).performClick());
        idle();
        assertEquals(1, history(lily).size());
        assertEquals(7.6f, history(lily).get(0).getWeight(), 0.01f);
        // The difference is stored only for the chosen baby, and Tom, the current user, gets
        // nothing.
        assertEquals(0, history(tom).size());
    }

    @Test
    public void enterAMeasurementByHand() {
        MainActivity main = startMain();
        click(main, R.id.iv_title_right);
        click(popup().getContentView(), app.getString(R.string.home_manual_record));
        Activity enter = follow(main);
        assertEquals("EnterManuallyActivity", enter.getClass().getSimpleName());
        // Drag the weight ruler from 50.0 kg up to 72.4 kg (leftwards).
        View ruler = enter.findViewById(R.id.ruler_weight);
        // All events share one timestamp, so the ruler's reaction depends only on how far each
        // move travels.
        long t = SystemClock.uptimeMillis();
        ruler.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5000, 10, 0));
        // The finger moves left one pixel at a time from x 5000 and stops as soon as the display
        // reads 72.4, with at most 4999 moves.
        for (int x = 4999; x > 0 && !"72.4".equals(text(enter, R.id.tv_weight_show)); x--) {
            ruler.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 10, 0));
        }
        ruler.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 10, 0));
        assertEquals("72.4", text(enter, R.id.tv_weight_show));
        // The saved record's body fat of 16 follows from this click; no body-fat value is entered
        // by hand.
        click(enter, R.id.img_add_bfr);

        // The time dialog: its wheels are the ones shown (one copy of the content).
        click(enter, R.id.ll_enter_manually_time);
        Dialog time = ShadowDialog.getLatestDialog();
        ViewGroup content = time.findViewById(R.id.cl_pop_set_info_content);
        // The content holds exactly one child, which shows the wheels set below are the ones on
        // screen.
        assertEquals(1, content.getChildCount());
        ((com.raltazo.iweight.wheel.WheelView) time.findViewById(R.id.wv_change_time_hour)).setCurrentItem(0);
        ((com.raltazo.iweight.wheel.WheelView) time.findViewById(R.id.wv_change_time_minute)).setCurrentItem(5);
        // Hour index 0 and minute index 5 make the saved time start with "00:05".
        assertTrue(time.findViewById(R.id.tv_pop_set_info_query).performClick());
        idle();
        click(enter, R.id.ll_enter_manually_date);
        Dialog date = ShadowDialog.getLatestDialog();
        assertEquals(1, ((ViewGroup) date.findViewById(R.id.cl_pop_set_info_content)).getChildCount());
        ((com.raltazo.iweight.wheel.WheelView) date.findViewById(R.id.wv_birth_day)).setCurrentItem(0);
        assertTrue(date.findViewById(R.id.tv_pop_set_info_query).performClick());
        idle();

        click(enter, R.id.tv_enter_manually_ok);
        assertTrue(enter.isFinishing());
        List<UserInfos> saved = history(tom);
        assertEquals(1, saved.size());
        assertEquals(72.4f, saved.get(0).getWeight(), 0.01f);
        assertEquals(16f, saved.get(0).getBfr(), 0.01f);
        assertTrue(saved.get(0).getTime(), saved.get(0).getTime().startsWith("00:05"));
        assertTrue(saved.get(0).getDate(), saved.get(0).getDate().endsWith("-01"));
        assertEquals("72.4", text(main, R.id.tv_weight_data));
        assertTrue(screen(main).contains("[23.6][BMI]"));
    }

    @Test
    public void metricOpensItsAnalysisAndBodyTypeItsDirections() {
        MainActivity main = connectScale();
        measure(72.4f, 500);
        // The "BMI" label is matched and the click climbs to its clickable ancestor, which starts
        // the analysis screen.
        click(main.getWindow().getDecorView(), "BMI");
        Activity analysis = follow(main);
        assertEquals("AnalysisDataActivity", analysis.getClass().getSimpleName());
        String page = screen(analysis);
        assertTrue(page, page.contains(app.getString(R.string.BMI_exp)));
        assertTrue(page, page.contains("23.6"));
        androidx.recyclerview.widget.RecyclerView footer = main.findViewById(R.id.rv_home_footer);
        // Scrolling to the last footer item lays out the body-type entry so its text can be found
        // and clicked.
        footer.scrollToPosition(footer.getAdapter().getItemCount() - 1);
        idle();
        click(main.getWindow().getDecorView(), app.getString(R.string.body_type));
        Activity bodyType = follow(main);
        assertEquals("BodyTypeDirectionsActivity", bodyType.getClass().getSimpleName());
        assertTrue(screen(bodyType), screen(bodyType).contains("Standard muscular"));
    }

    @Test
    public void scaleIsLetGoTwoMinutesInTheBackgroundAndWhenBluetoothTurnsOff() {
        MainActivity main = connectScale();
        WBYService.WBYBinder scale = WBYService.currentBinder();
        ActivityController<? extends Activity> c = started.get(0);
        c.pause().stop();
        // Still connected after 100 s in the background but released by 125 s, which puts the
        // cutoff between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertTrue(scale.isConnected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertFalse(scale.isConnected());
        c.start().resume();
        idle();

        // Back in front, connect again, then Bluetooth goes off.
        advertise(SCALE, (byte) 2, (byte) 1);
        AppHost.deliverServiceStarts();
        idle();
        assertTrue(scale.isConnected());
        // The TURNING_OFF broadcast alone drops the connection. The STATE_OFF broadcast, once the
        // adapter is disabled, also stops the scan and changes the subtitle.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_OFF));
        idle();
        assertFalse(scale.isConnected());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle();
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        assertEquals("Bluetooth is off", text(main, R.id.tv_sub_title_middle));
    }

    @Test
    public void homeShowsTheUsersUnit() {
        SPUtils.put(app, "DEFAULT_WEIGHT_UNIT", 1);
        MainActivity main = connectScale();
        measure(72.4f, 500);
        // Unit 1 shows pounds: 72.4 × 2.2046 = 159.6. The stored record stays in kilograms.
        assertEquals("159.6", text(main, R.id.tv_weight_data));
        assertEquals("lb", text(main, R.id.tv_weight_unit));
        assertEquals(72.4f, history(tom).get(0).getWeight(), 0.01f);
    }

    @Test
    public void scanWaitsForLocationPermissionAndService() {
        // Permission denied and GPS off mean no scan is started; only a permission request is
        // recorded.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = startMain();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // Permission granted, location still off: the explaining dialog instead of a scan.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission result is passed in directly with request code 10003.
        main.onRequestPermissionsResult(10003, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Location switched on: the providers-changed broadcast starts the scan.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The scan starts only after the providers-changed broadcast, not the moment the provider
        // is switched on.
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        idle();
        assertFalse(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    /**
     * Weights are stored in tenths of a kilogram, and every record gets the same time of 08:00:00.
     */
    private static FatData fat(float kg, String date) {
        FatData f = new FatData();
        f.setWeight(kg * 10);
        f.setDate(date);
        f.setTime("08:00:00");
        return f;
    }
}
