package com.raltazo.iweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.google.gson.JsonElement;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.ui.DayHistoryActivity;
import com.raltazo.iweight.ui.DetailDataActivity;
import com.raltazo.iweight.utils.InfosUpAndDown;

import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.fragment.RecordFragment;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.base.BaseFragment;
import com.raltazo.iweight.standin.ServerStandIn;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.entity.LineChartValue;
import com.raltazo.iweight.ui.customview.LineChartView;
import com.raltazo.iweight.utils.MatchTools;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

/** Issue 8: the Record tab's charts, one day's records, details, delete, older records. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private static final String EMAIL = "history@example.com";

    private android.app.Application app;
    private ServerStandIn server;
    private UserInfosSQLiteDAO dao;
    private UserInfo user;
    private ActivityController<MainActivity> main;
    private Intent dayIntent;

    @Before
    public void setUp() throws Exception {
        app = AppHost.start();
        server = ServerStandIn.startShared();
        server.clear();
        server.addAccount(EMAIL, MatchTools.makeMD5("secret1"));
        Field current = BaseFragment.class.getDeclaredField("currentUser");
        current.setAccessible(true);
        current.set(null, null);
        SPUtils.put(app, "AGREE_PRIVACY", true);
        SPUtils.put(app, "DEFAULT_WEIGHT_UNIT", 0);
        SPUtils.put(app, "USER_HEIGHT_UNIT", 0);
        SPUtils.put(app, StringConstant.SP_Login_ADDRESS, EMAIL);
        dao = new UserInfosSQLiteDAO();
        user = addUser("anna", "1990-05-01");
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    private UserInfo addUser(String name, String birthday) {
        UserInfo u = new UserInfo();
        u.setName(name);
        u.setEmail(EMAIL);
        u.setSex(1);
        u.setBirthday(birthday);
        u.setHeight(170);
        u.setDataTableName("user" + name + "1");
        dao.saveUser(u);
        SPUtils.put(app, StringConstant.SP_CurrentUserName, name);
        return dao.queryCurrentUser(name, EMAIL, false);
    }

    /** A measurement of {@code kg} (and body fat {@code bfr}) on {@code date}. */
    private void measure(String date, String time, float kg, float bfr) {
        FatData f = new FatData();
        f.setDate(date);
        f.setTime(time);
        f.setWeight(kg * 10);
        f.setBmi(kg / 2.89f);
        f.setBfr(bfr);
        dao.saveData(user, f);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Starts the app logged in and opens the Record tab; returns its chart once drawn. */
    private LineChartView openRecordTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(R.id.nav_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> findChart(main.get()) != null && !points(findChart(main.get())).isEmpty());
        return findChart(main.get());
    }

    private static LineChartView findChart(Activity activity) {
        return find(activity.getWindow().getDecorView(), LineChartView.class);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static SparseArray<LineChartValue> values(LineChartView chart) {
        try {
            Field f = LineChartView.class.getDeclaredField("valueList");
            f.setAccessible(true);
            return (SparseArray<LineChartValue>) f.get(chart);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The chart's points as "date=weight kg". */
    private static List<String> points(LineChartView chart) {
        List<String> out = new ArrayList<>();
        SparseArray<LineChartValue> v = values(chart);
        for (int i = 0; i < v.size(); i++) {
            FatData f = v.valueAt(i).getUserCodes().getFatData();
            out.add(f.getDate() + "=" + f.getWeight() / 10);
        }
        return out;
    }

    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void click(int id) {
        record().requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecordFragment record() {
        return (RecordFragment) main.get().getSupportFragmentManager()
                .findFragmentByTag(RecordFragment.class.toString());
    }

    /** Picks an entry of the Record tab's menu (HistoryMenuPopWindow) by its title. */
    private void chooseMenu(int title) {
        click(R.id.iv_title_right);
        PopupWindow popup = (PopupWindow) field(record(), "historyMenuPopWindow");
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        RecyclerView menu = content.findViewById(R.id.rv_base_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView t = find(menu.getChildAt(i), TextView.class);
            if (t.getText().toString().equals(app.getString(title))) {
                menu.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects the grid item titled {@code title} (RecordAdapter). */
    private void chooseMetric(int title) {
        GridView grid = record().requireView().findViewById(R.id.gv_record);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((ChildItem) grid.getAdapter().getItem(i)).getTitle() == title) {
                grid.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordTabChartsByDayWeekMonthYear() throws Exception {
        measure("2024-12-30", "08:00:00", 60f, 20f);
        measure("2024-12-30", "20:00:00", 61f, 22f);
        measure("2025-01-02", "08:00:00", 63f, 25f);
        measure("2025-01-20", "08:00:00", 64f, 0f);
        LineChartView chart = openRecordTab();
        assertEquals(List.of("2024/12/30=60.5", "2025/01/02=63.0", "2025/01/20=64.0"), points(chart));
        GridView grid = main.get().findViewById(R.id.gv_record);
        assertTrue(grid.getAdapter().getCount() > 2);

        click(R.id.rb_week);
        assertEquals(List.of("12/29-01/04=61.3", "01/19-01/25=64.0"), points(chart));
        click(R.id.rb_month);
        assertEquals(List.of("2024/12=60.5", "2025/01=63.5"), points(chart));
        click(R.id.rb_year);
        assertEquals(List.of("2024=60.5", "2025=63.5"), points(chart));

        chooseMetric(R.string.BFR);
        assertEquals(2, field(chart, "valueType"));
        SparseArray<LineChartValue> bfr = values(chart);
        assertEquals(21f, bfr.valueAt(0).getUserCodes().getFatData().getBfr(), 0.01);
        assertEquals(25f, bfr.valueAt(1).getUserCodes().getFatData().getBfr(), 0.01);

        chooseMenu(R.string.history_menu_bar);
        assertEquals(LineChartView.TYPE_BAR, field(chart, "chartType"));
        chooseMenu(R.string.history_menu_curve);
        assertEquals(LineChartView.TYPE_LINE, field(chart, "chartType"));
    }

    /** Taps point {@code index} of the chart as a finger would. */
    private void tapPoint(LineChartView chart, int index) {
        chart.draw(new Canvas(Bitmap.createBitmap(Math.max(1, chart.getWidth()), Math.max(1, chart.getHeight()),
                Bitmap.Config.ARGB_8888)));
        Point p = values(chart).get(index).getPoint();
        float y = (int) field(chart, "viewHeight") - (float) field(chart, "bottomHeight") - p.y;
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, p.x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the chart's last point and opens the DayHistoryActivity it starts. */
    private ActivityController<DayHistoryActivity> openDay(LineChartView chart) {
        tapPoint(chart, values(chart).size() - 1);
        Intent intent = dayIntent = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        assertEquals(DayHistoryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DayHistoryActivity.class, intent).setup();
    }

    private static List<String> rows(Activity day) {
        RecyclerView list = day.findViewById(R.id.rv_day_history);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.tv_day_history_time)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_day_history_weight)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_day_history_bfr)).getText());
        }
        return out;
    }

    @Test
    public void chartPointOpensTheDaysRecordsAndARecordsDetails() throws Exception {
        measure("2024-12-20", "07:00:00", 59f, 19f);
        measure("2024-12-30", "08:00:00", 60f, 20f);
        measure("2024-12-30", "20:00:00", 61f, 0f);
        Activity day = openDay(openRecordTab()).get();
        assertEquals(List.of("08:00:00 60.0kg 20.0%", "20:00:00 61.0kg " + app.getString(R.string.zanwu)), rows(day));

        RecyclerView list = day.findViewById(R.id.rv_day_history);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(day).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(DetailDataActivity.class, detail).setup().get();
        assertEquals("2024-12-30 08:00:00", ((TextView) details.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("anna", ((TextView) details.findViewById(R.id.title)).getText().toString());
        List<String> shown = texts(details.findViewById(R.id.recyclerView));
        assertTrue(shown.toString(), shown.contains("60.0kg") && shown.contains("20.0%") && shown.contains("20.8"));
    }

    /** The texts a laid-out list shows. */
    private static List<String> texts(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        List<String> out = new ArrayList<>();
        collect(list, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String daysAgo(int days, String pattern) {
        return LocalDate.now().minusDays(days).format(DateTimeFormatter.ofPattern(pattern));
    }

    @Test
    public void deletingARecordRemovesItHereAndOnTheServerAndRedrawsTheChart() throws Exception {
        String earlier = daysAgo(9, "yyyy-MM-dd");
        String day = daysAgo(2, "yyyy-MM-dd");
        measure(earlier, "07:00:00", 59f, 19f);
        measure(day, "08:00:00", 60f, 20f);
        measure(day, "20:00:00", 61f, 0f);
        assertTrue(InfosUpAndDown.uploadDatas(EMAIL, dao));
        LineChartView chart = openRecordTab();
        DayHistoryActivity dayScreen = openDay(chart).get();
        RecyclerView list = dayScreen.findViewById(R.id.rv_day_history);
        rows(dayScreen);
        list.getChildAt(0).findViewById(R.id.iv_day_history_delete).performClick();
        waitFor(() -> rows(dayScreen).size() == 1);
        assertEquals(List.of("20:00:00 61.0kg " + app.getString(R.string.zanwu)), rows(dayScreen));
        assertEquals(2, server.measurements(EMAIL, "anna").size());
        for (JsonElement e : server.measurements(EMAIL, "anna")) {
            assertTrue(!"08:00:00".equals(e.getAsJsonObject().get("time").getAsString()));
        }
        ArrayList<UserCodes> left = new ArrayList<>();
        dao.queryDatasOfDay(user.getDataTableName(), day, left, 0);
        assertEquals(1, left.size());

        dayScreen.onBackPressed();
        Intent result = shadowOf(dayScreen).getResultIntent();
        assertTrue(result.getBooleanExtra("RECORD_DATA_CHANGED", false));
        shadowOf(main.get()).receiveResult(dayIntent, shadowOf(dayScreen).getResultCode(), result);
        String shownDay = daysAgo(2, "yyyy/MM/dd") + "=61.0";
        waitFor(() -> points(chart).contains(shownDay));
        assertEquals(List.of(daysAgo(9, "yyyy/MM/dd") + "=59.0", shownDay), points(chart));
    }
}
