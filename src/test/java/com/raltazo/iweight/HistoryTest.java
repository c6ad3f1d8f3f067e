package com.raltazo.iweight;

import static com.raltazo.iweight.AppHost.field;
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
import org.robolectric.shadows.ShadowToast;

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
    /**
     * Serves as both the server account and each saved user's e-mail; storeLogin stores it as the
     * logged-in address, so DAO queries keyed by e-mail find the users saved here.
     */
    private static final String EMAIL = "history@example.com";

    private android.app.Application app;
    private ServerStandIn server;
    private UserInfosSQLiteDAO dao;
    private UserInfo user;
    /**
     * Stays null in tests that never open MainActivity, which is why tearDown checks it before
     * tearing the activity down.
     */
    private ActivityController<MainActivity> main;
    /**
     * The intent from the last openDay, kept so the deletion test can pass DayHistoryActivity's
     * result back to MainActivity through receiveResult with the matching request.
     */
    private Intent dayIntent;

    @Before
    public void setUp() throws Exception {
        app = AppHost.start();
        server = ServerStandIn.startShared();
        // The server is cleared before the account is added, so each test begins with this single
        // account.
        server.clear();
        server.addAccount(EMAIL, MatchTools.makeMD5("secret1"));
        // currentUser is static, so a value left by an earlier test could decide which user the
        // fragments show; reflection resets it to null.
        Field current = BaseFragment.class.getDeclaredField("currentUser");
        current.setAccessible(true);
        current.set(null, null);
        AppHost.storeLogin(app, EMAIL);
        dao = new UserInfosSQLiteDAO();
        // addUser also makes this user the current one, so measure writes into its table.
        user = addUser("anna", "1990-05-01");
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    /**
     * Saves a user with fixed sex, a height of 170 and a data table name built from the name,
     * marks it as current in SPUtils and reads it back through queryCurrentUser, so later calls
     * use the row as the DAO returns it rather than the unsaved object.
     */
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
        // Weight is stored in tenths of a kilogram: 60 kg becomes 600, and points divides by 10
        // again.
        f.setWeight(kg * 10);
        // 2.89 is 1.70 m squared, the saved height; 60 kg gives a BMI of about 20.76, which the
        // detail screen shows as 20.8.
        f.setBmi(kg / 2.89f);
        f.setBfr(bfr);
        dao.saveData(user, f);
    }

    /**
     * Polls for up to ten seconds of wall time; each round moves the main looper's clock 50 ms and
     * sleeps 20 ms of real time so work on other threads can progress. The final idle runs
     * whatever the last round posted, and the assertion fails with "timed out" if the condition is
     * still false.
     */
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
        // setup takes MainActivity through create, start and resume; the idle runs what those
        // steps posted before the Record tab is clicked.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(R.id.nav_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chart view exists before its points are filled, so the wait also requires data; with
        // no readings this would time out, which is why the no-data test opens the tab itself.
        waitFor(() -> findChart(main.get()) != null && !points(findChart(main.get())).isEmpty());
        return findChart(main.get());
    }

    private static LineChartView findChart(Activity activity) {
        return find(activity.getWindow().getDecorView(), LineChartView.class);
    }

    /**
     * Depth-first search that checks the root before its children and returns the first match in
     * child order, or null if nothing matches.
     */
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

    private void click(int id) {
        // Views are looked up in RecordFragment's view, not the activity, and the idle runs what
        // the click posted.
        record().requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecordFragment record() {
        // The fragment is found by the tag Class.toString gives, the word "class" followed by the
        // full class name.
        return (RecordFragment) main.get().getSupportFragmentManager()
                .findFragmentByTag(RecordFragment.class.toString());
    }

    /** Picks an entry of the Record tab's menu (HistoryMenuPopWindow) by its title. */
    private void chooseMenu(int title) {
        click(R.id.iv_title_right);
        PopupWindow popup = (PopupWindow) field(record(), "historyMenuPopWindow");
        View content = popup.getContentView();
        // The popup's content is measured and laid out here so its RecyclerView creates row views;
        // before a layout it has no children to click.
        content.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        RecyclerView menu = content.findViewById(R.id.rv_base_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView t = find(menu.getChildAt(i), TextView.class);
            // Each row is matched through its first TextView; every row with the wanted title is
            // clicked.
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
            // Titles are compared with == because ChildItem holds them as string resource ids, the
            // same ints passed in.
            if (((ChildItem) grid.getAdapter().getItem(i)).getTitle() == title) {
                // No view is passed; the position doubles as the item id.
                grid.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordTabChartsByDayWeekMonthYear() throws Exception {
        measure("2023-12-29", "08:00:00", 70f, 0f); // week number 52 as 2024-12-30 (SQLite %W)
        measure("2024-12-30", "08:00:00", 60f, 20f);
        measure("2024-12-30", "20:00:00", 61f, 22f);
        measure("2025-01-02", "08:00:00", 63f, 25f); // same Sunday-to-Saturday week as 2024-12-30
        measure("2025-01-20", "08:00:00", 64f, 0f);
        LineChartView chart = openRecordTab();
        // Two readings on one day are averaged: 60 and 61 kg give 60.5.
        assertEquals(List.of("2023/12/29=70.0", "2024/12/30=60.5", "2025/01/02=63.0", "2025/01/20=64.0"),
                points(chart));
        GridView grid = record().requireView().findViewById(R.id.gv_record);
        assertTrue(grid.getAdapter().getCount() > 2);

        click(R.id.rb_week);
        // The middle week averages 60, 61 and 63 kg: 184 / 3 = 61.33, shown as 61.3.
        assertEquals(List.of("12/24-12/30=70.0", "12/29-01/04=61.3", "01/19-01/25=64.0"), points(chart));
        click(R.id.rb_month);
        // The last month holds 63 and 64 kg, averaging 63.5; the year view then groups the same
        // readings by year.
        assertEquals(List.of("2023/12=70.0", "2024/12=60.5", "2025/01=63.5"), points(chart));
        click(R.id.rb_year);
        assertEquals(List.of("2023=70.0", "2024=60.5", "2025=63.5"), points(chart));

        // Body fat is charted in the year view still selected above.
        chooseMetric(R.string.BFR);
        assertEquals(2, field(chart, "valueType"));
        SparseArray<LineChartValue> bfr = values(chart);
        // Readings with zero body fat are left out: the first year's only reading has none, so the
        // first point averages 20 and 22 to 21, and the last year's point is 25 rather than the
        // mean of 25 and 0.
        assertEquals(21f, bfr.valueAt(0).getUserCodes().getFatData().getBfr(), 0.01);
        assertEquals(25f, bfr.valueAt(1).getUserCodes().getFatData().getBfr(), 0.01);

        chooseMenu(R.string.history_menu_bar);
        // The menu's bar and curve entries switch the chart's chartType field between TYPE_BAR and
        // TYPE_LINE.
        assertEquals(LineChartView.TYPE_BAR, field(chart, "chartType"));
        chooseMenu(R.string.history_menu_curve);
        assertEquals(LineChartView.TYPE_LINE, field(chart, "chartType"));
    }

    /** The labels the chart draws for its selected point. */
    private static List<String> drawnLabels(LineChartView chart) {
        List<String> out = new ArrayList<>();
        chart.draw(new Canvas(Bitmap.createBitmap(Math.max(1, chart.getWidth()), Math.max(1, chart.getHeight()),
                Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                out.add(text);
            }
        });
        return out;
    }

    @Test
    public void aStoneUsersWeightStaysInStoneAfterTheBoneMassChart() throws Exception {
        SPUtils.put(app, "DEFAULT_WEIGHT_UNIT", LineChartView.UNIT_ST);
        FatData f = new FatData();
        f.setDate("2024-12-30");
        f.setTime("08:00:00");
        // 635 tenths is 63.5 kg; with the stone unit stored, the weight label must end in "st".
        f.setWeight(635f);
        f.setBm(2.5f);
        dao.saveData(user, f);
        LineChartView chart = openRecordTab();
        assertTrue(drawnLabels(chart).stream().anyMatch(t -> t.endsWith("st")));
        chooseMetric(R.string.BM);
        // Bone mass is labelled in pounds under the stone setting; switching back to weight must
        // restore stone.
        assertTrue(drawnLabels(chart).stream().anyMatch(t -> t.endsWith("lb")));
        chooseMetric(R.string.weight);
        List<String> labels = drawnLabels(chart);
        assertTrue(labels.toString(), labels.stream().anyMatch(t -> t.endsWith("st")));
    }

    /** Taps point {@code index} of the chart as a finger would. */
    private void tapPoint(LineChartView chart, int index) {
        // Drawing first gives the points their positions before one is read.
        chart.draw(new Canvas(Bitmap.createBitmap(Math.max(1, chart.getWidth()), Math.max(1, chart.getHeight()),
                Bitmap.Config.ARGB_8888)));
        Point p = values(chart).get(index).getPoint();
        // The point's y is measured upward from above the chart's bottom area; subtracting it from
        // viewHeight minus bottomHeight gives the touch y from the top of the view.
        float y = (int) field(chart, "viewHeight") - (float) field(chart, "bottomHeight") - p.y;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same spot 40 ms apart make a tap.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, p.x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the chart's last point and opens the DayHistoryActivity it starts. */
    private ActivityController<DayHistoryActivity> openDay(LineChartView chart) {
        // The last index is the newest point, since keys run oldest first.
        tapPoint(chart, values(chart).size() - 1);
        // MainActivity starts the day screen for a result, so the intent is read from the
        // for-result queue and kept in dayIntent.
        Intent intent = dayIntent = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        assertEquals(DayHistoryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DayHistoryActivity.class, intent).setup();
    }

    private static List<String> rows(Activity day) {
        RecyclerView list = day.findViewById(R.id.rv_day_history);
        // Exact 1000 by 2000 measurement and layout make the RecyclerView bind its rows so they
        // can be read as children.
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
        // Only the tapped day's two readings are listed; the zero body fat shows the zanwu string
        // in place of a percentage.
        assertEquals(List.of("08:00:00 60.0kg 20.0%", "20:00:00 61.0kg " + app.getString(R.string.zanwu)), rows(day));

        RecyclerView list = day.findViewById(R.id.rv_day_history);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(day).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(DetailDataActivity.class, detail).setup().get();
        assertEquals("2024-12-30 08:00:00", ((TextView) details.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("anna", ((TextView) details.findViewById(R.id.title)).getText().toString());
        List<String> shown = texts(details.findViewById(R.id.recyclerView));
        // 20.8 is the stored BMI, 60 / 2.89 rounded to one decimal.
        assertTrue(shown.toString(), shown.contains("60.0kg") && shown.contains("20.0%") && shown.contains("20.8"));
    }

    /** The texts a laid-out list shows. */
    private static List<String> texts(RecyclerView list) {
        // The 5000-pixel height lets every row of the detail list be laid out and read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        List<String> out = new ArrayList<>();
        collect(list, out);
        return out;
    }

    /**
     * Collects the text of every TextView in depth-first order, whether visible or not.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Dates are taken relative to today in the given pattern, so the same day can be written in
     * the DAO's dashed form and compared in the chart's slashed form.
     */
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
        // Uploading first gives the server the three readings, so the delete can be checked on
        // both sides.
        assertTrue(InfosUpAndDown.uploadDatas(EMAIL, dao));
        LineChartView chart = openRecordTab();
        DayHistoryActivity dayScreen = openDay(chart).get();
        RecyclerView list = dayScreen.findViewById(R.id.rv_day_history);
        // Laying out the list here creates the row views that getChildAt(0) needs.
        rows(dayScreen);
        // With the delete endpoint failing, the test expects a failure toast and no loss on either
        // side: two rows here, three on the server.
        server.setFailing("/register/weightdata/deleteSingleData", true);
        list.getChildAt(0).findViewById(R.id.iv_day_history_delete).performClick();
        waitFor(() -> app.getString(R.string.shanchushibai).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rows(dayScreen).size());
        assertEquals(3, server.measurements(EMAIL, "anna").size());

        server.setFailing("/register/weightdata/deleteSingleData", false);
        list.getChildAt(0).findViewById(R.id.iv_day_history_delete).performClick();
        // After a successful delete the 08:00 reading is gone locally, on the server and from the
        // day's table.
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
        // Pressing back returns RECORD_DATA_CHANGED; passing it to MainActivity with dayIntent
        // makes the chart reload, and that day's point changes from 60.5 to the remaining 61.0.
        assertTrue(result.getBooleanExtra("RECORD_DATA_CHANGED", false));
        shadowOf(main.get()).receiveResult(dayIntent, shadowOf(dayScreen).getResultCode(), result);
        String shownDay = daysAgo(2, "yyyy/MM/dd") + "=61.0";
        waitFor(() -> points(chart).contains(shownDay));
        assertEquals(List.of(daysAgo(9, "yyyy/MM/dd") + "=59.0", shownDay), points(chart));
    }

    /** A record as the server holds it (the form InfosUpAndDown uploads). */
    private static String row(String date, float kg) {
        // Builds one server record in the uploaded form with a fixed time, the given date and
        // weight and zero for the body measures.
        return "{\"username\":\"anna\",\"date\":\"" + date + "\",\"time\":\"08:00:00\",\"weight\":" + kg
                + ",\"bmi\":21.0,\"height\":170,\"bfr\":0,\"sfr\":0,\"uvi\":0,\"rom\":0,\"bmr\":0,\"bm\":0,"
                + "\"vwc\":0,\"bodyage\":0,\"pp\":0,\"adc\":0,\"syncflag\":\"1\"}";
    }

    /** Drags the chart all the way right, to its oldest point. */
    private static void swipeToOldest(LineChartView chart) {
        // A drag of 5000 pixels to the right over 500 ms, near the top edge, runs past every point
        // to the oldest end.
        int x = chart.getWidth() / 2;
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 2, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x + 5000, 2, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x + 5000, 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reachingTheOldestDayDownloadsOlderRecordsFromTheServer() throws Exception {
        // Only the two newest readings are local; the server holds those plus two older ones.
        measure("2024-12-05", "08:00:00", 62f, 0f);
        measure("2024-12-10", "08:00:00", 61f, 0f);
        server.insertMeasurements(EMAIL, "[" + row("2024-10-31", 65f) + "," + row("2024-11-20", 64f) + ","
                + row("2024-12-05", 62f) + "," + row("2024-12-10", 61f) + "]");
        LineChartView chart = openRecordTab();
        // Each drag to the oldest end brings in one more server record, the nearest older first:
        // three points after the first drag, the oldest at the front after the second.
        swipeToOldest(chart);
        waitFor(() -> points(chart).size() == 3);
        assertEquals(List.of("2024/11/20=64.0", "2024/12/05=62.0", "2024/12/10=61.0"), points(chart));
        swipeToOldest(chart);
        waitFor(() -> points(chart).size() == 4);
        assertEquals("2024/10/31=65.0", points(chart).get(0));
    }

    @Test
    public void olderRecordsAreAskedForMonthByMonthBackTo2015AndTheOutcomeIsHeard() {
        measure("2024-03-10", "08:00:00", 60f, 0f);
        List<String> heard = new ArrayList<>();
        InfosUpAndDown.onDownloadOldDataListener listener = new InfosUpAndDown.onDownloadOldDataListener() {
            @Override
            public void downloadSuccess(boolean all, String userName) {
                heard.add("success all=" + all + " " + userName);
            }

            @Override
            public void downloadFailure() {
                heard.add("failure");
            }
        };
        // The only local reading is on the 10th, so the first range asked for runs from the 1st to
        // the 9th of that month; after that each request covers one whole earlier month.
        InfosUpAndDown.downloadOldData(EMAIL, "anna", dao, listener);
        assertEquals(List.of("success all=true anna"), heard);
        List<String> ranges = server.historyRanges();
        assertEquals(List.of("2024-03-01..2024-03-09", "2024-02-01..2024-02-29", "2024-01-01..2024-01-31",
                "2023-12-01..2023-12-31", "2023-11-01..2023-11-30"), ranges.subList(0, 5));
        // The last range is the whole January of the lower limit year the test name gives.
        assertEquals("2015-01-01..2015-01-31", ranges.get(ranges.size() - 1));
        // Three checks per range: its end is the day before the previous range began, its start is
        // a first of the month, and its end is that month's last day.
        for (int i = 1; i < ranges.size(); i++) { // whole months, each ending the day before the last began
            LocalDate start = LocalDate.parse(ranges.get(i).substring(0, 10));
            LocalDate end = LocalDate.parse(ranges.get(i).substring(12));
            assertEquals(ranges.get(i), LocalDate.parse(ranges.get(i - 1).substring(0, 10)).minusDays(1), end);
            assertEquals(ranges.get(i), start.withDayOfMonth(1), start);
            assertEquals(ranges.get(i), end.lengthOfMonth(), end.getDayOfMonth());
        }

        // With the history endpoint failing, the listener hears only downloadFailure.
        server.setFailing("/register/weightdata/getWeightHistoryList", true);
        heard.clear();
        InfosUpAndDown.downloadOldData(EMAIL, "anna", dao, listener);
        assertEquals(List.of("failure"), heard);
    }

    @Test
    public void aUserWithoutRecordsSeesTheNoDataMessage() throws Exception {
        // Opened by hand rather than through openRecordTab, which would wait for points that never
        // come.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(R.id.nav_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = record().requireView().findViewById(R.id.tv_record_loading);
        waitFor(() -> message.getVisibility() == View.VISIBLE
                && app.getString(R.string.meiyoufaxianshuju).contentEquals(message.getText()));
        // The metric panel becomes INVISIBLE while the no-data message shows, and the chart holds
        // no points.
        assertEquals(View.INVISIBLE, record().requireView().findViewById(R.id.cl_record_item).getVisibility());
        assertTrue(points(findChart(main.get())).isEmpty());
    }

    @Test
    public void aBabyUserSeesTheBabyPanelInsteadOfTheMetricGrid() throws Exception {
        // A birthday 700 days back makes the user younger than two; addUser also switches the
        // current user, so the readings below go into the baby's table.
        user = addUser("baby", daysAgo(700, "yyyy-MM-dd"));
        measure(daysAgo(3, "yyyy-MM-dd"), "08:00:00", 11f, 0f);
        measure(daysAgo(1, "yyyy-MM-dd"), "08:00:00", 11.4f, 0f);
        LineChartView chart = openRecordTab();
        assertEquals(List.of(daysAgo(3, "yyyy/MM/dd") + "=11.0", daysAgo(1, "yyyy/MM/dd") + "=11.4"), points(chart));
        // For this user the metric grid's panel is GONE, and the parent of the baby tips text is
        // shown instead.
        assertEquals(View.GONE, record().requireView().findViewById(R.id.cl_record_item).getVisibility());
        View babyPanel = record().requireView().findViewById(R.id.tv_baby_weight_tips);
        assertEquals(View.VISIBLE, ((View) babyPanel.getParent()).getVisibility());
    }
}
