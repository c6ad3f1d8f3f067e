/*
 * Tests what the app does in the background once a login is stored. The launcher's sync pass
 * uploads measurements and scale records saved offline, downloads another phone's measurements and
 * fetches the account id. The log upload runs when the server asks for it. MainActivity applies
 * the stored language. The daily weigh-in reminder is scheduled through WorkManager. setUp gives
 * each test an account on the shared server, a stored login and user anna with her own table. The
 * waits poll the main looper against real time, since network calls and work run on other threads.
 */
package com.raltazo.iweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.raltazo.iweight.alarm.AddAlarmWork;
import com.raltazo.iweight.ui.MainActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.services.InfosUpAndDownService;
import com.raltazo.iweight.standin.ServerStandIn;
import com.raltazo.iweight.ui.WelcomeActivity;
import com.raltazo.iweight.utils.ConnectServer;
import com.raltazo.iweight.utils.MatchTools;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.WriteLogHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.utils.ParseData;

/**
 * Issue 11: background sync at start (InfosUpAndDownService), the weigh-in reminder (AddAlarmWork /
 * AlarmWork) and the stored language applied by MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncTest {

    private static final String EMAIL = "sync@example.com";
    /**
     * Anna's local measurement table; the sync reads its rows and flags.
     */
    private static final String TABLE = "useranna1";

    private Application app;
    private ServerStandIn server;
    private UserInfosSQLiteDAO dao;
    /**
     * Date from ParseData, in the format the app puts on its measurements.
     */
    private String today;

    @Before
    public void setUp() throws Exception {
        app = AppHost.start();
        server = ServerStandIn.startShared();
        server.clear();
        // The MD5 hash, as the app sends passwords.
        server.addAccount(EMAIL, MatchTools.makeMD5("secret1"));
        // A stored login with one user (the login and add-user jobs' state).
        AppHost.storeLogin(app, EMAIL);
        SPUtils.put(app, StringConstant.SP_CurrentUserName, "anna");
        dao = new UserInfosSQLiteDAO();
        UserInfo anna = new UserInfo("anna", 30, EMAIL);
        // Stored as 2, the local value a user sent to the server with sex 0 is read back as.
        anna.setSex(2);
        anna.setBirthday("1994-05-06");
        anna.setHeight(168);
        anna.setTarget(60f);
        anna.setDataTableName(TABLE);
        dao.saveUser(anna);
        // Offline measurements are stamped with this date, and the test compares it with what the
        // server receives.
        today = ParseData.getDate();
    }

    /** Measurements taken while the server could not be reached (sync flag 0). */
    private void measureOffline(String time, float rawWeight) {
        // The raw scale value, kg × 10: 653 reaches the server as 65.3.
        FatData fat = new FatData();
        fat.setDate(today);
        fat.setTime(time);
        fat.setWeight(rawWeight);
        fat.setBmi(22.1f);
        fat.setBfr(25.5f);
        // Reads anna back from the database, so saveData gets her stored record and table.
        UserInfo anna = dao.queryCurrentUser("anna", EMAIL, false);
        dao.saveData(anna, fat);
    }

    private void scaleBoundOffline() {
        // Saved locally only; after a sync, queryNotUploadDevices must be empty and the server
        // must hold it under the remark name Bathroom.
        CustomDeviceData scale = new CustomDeviceData(false, "Bathroom", EMAIL, true);
        scale.setAddress("AA:BB:CC:DD:EE:01");
        scale.setName("iWeight-S1");
        scale.setDeviceType(3);
        dao.saveDevice(scale);
    }

    /**
     * Starts the app from its launcher as a user does and, as Android would, hands the service
     * start it asked for to InfosUpAndDownService; returns once the sync pass has stopped itself.
     */
    private void startApp() throws InterruptedException {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Three virtual seconds let the splash's delayed work run, including the service starts it
        // asks for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent started;
        do { // (the scale service the splash starts too is not needed here)
            started = shadowOf(app).getNextStartedService();
        } while (!InfosUpAndDownService.class.getName().equals(started.getComponent().getClassName()));
        // Built from the app's own intent, so any extras it carries reach the service.
        InfosUpAndDownService sync = Robolectric.buildService(InfosUpAndDownService.class, started)
                .create().startCommand(0, 1).get();
        // Returns only after the service has called stopSelf, which ends this start's pass.
        await("the sync pass", () -> shadowOf(sync).isStoppedBySelf());
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            // idle runs only tasks already due and does not move the virtual clock.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Returns the first row whose key holds value as a string, or null; for example time 07:30:00
     * finds the morning row.
     */
    private static JsonObject find(JsonArray rows, String key, String value) {
        for (int i = 0; i < rows.size(); i++) {
            JsonObject o = rows.get(i).getAsJsonObject();
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void startWithStoredLoginSyncsBothWays() throws Exception {
        measureOffline("07:30:00", 653f);
        measureOffline("19:45:00", 649f);
        scaleBoundOffline();
        // A measurement another phone of the account uploaded earlier.
        ConnectServer.uploadDatas("[{\"username\":\"anna\",\"date\":\"2024-11-02\",\"time\":\"08:00:00\","
                + "\"weight\":66.1,\"bmi\":23.4,\"height\":168,\"bfr\":26,\"sfr\":20,\"uvi\":6,\"rom\":40,"
                + "\"bmr\":1350,\"bm\":2.5,\"vwc\":50,\"bodyage\":31,\"pp\":16,\"adc\":500,"
                + "\"syncflag\":\"1730534400000\"}]", EMAIL);

        startApp();

        // All five conditions must hold: two uploads plus the other phone's row make 3 on the
        // server, the downloaded flag is stored locally, the scale is on the server, and the
        // account id and the company link are stored.
        await("the sync", () -> server.measurements(EMAIL, "anna").size() == 3
                && dao.getFlag(TABLE).contains("1730534400000")
                && server.devices(EMAIL).size() == 1
                && !SPUtils.get(app, "ACCOUNT_ID", "").equals("")
                && (boolean) SPUtils.get(app, "isAddCompany", false));
        // One activation is counted per start.
        assertEquals(1, server.activations(EMAIL));
        assertEquals(String.valueOf(server.accountId(EMAIL)), SPUtils.get(app, "ACCOUNT_ID", ""));
        JsonObject user = find(server.users(EMAIL), "username", "anna");
        assertNotNull(user);
        assertEquals(168, user.get("height").getAsInt());
        JsonObject morning = find(server.measurements(EMAIL, "anna"), "time", "07:30:00");
        // 653 raw on the phone arrives as 65.3 kg.
        assertEquals(65.3, morning.get("weight").getAsDouble(), 1e-6);
        assertEquals(today, morning.get("date").getAsString());
        assertEquals("Bathroom", server.devices(EMAIL).get(0).getAsJsonObject().get("remark_name").getAsString());
        assertTrue(dao.queryNotUploadDevices(EMAIL).isEmpty());
        // The phone now holds the other phone's measurement, and the home values are refreshed.
        assertEquals(3, dao.queryUserInfos(TABLE, 10).size());
    }

    @Test
    public void whatWasUploadedIsNotUploadedOrDownloadedAgain() throws Exception {
        measureOffline("07:30:00", 653f);
        scaleBoundOffline();
        startApp();
        await("the scale upload", () -> dao.queryNotUploadDevices(EMAIL).isEmpty());
        // After the first start, the server's flag for the morning row is the only flag stored
        // locally, so the upload was not downloaded back as a second row.
        String flag = find(server.measurements(EMAIL, "anna"), "time", "07:30:00").get("syncflag").getAsString();
        assertEquals(java.util.Collections.singletonList(flag), dao.getFlag(TABLE));

        measureOffline("19:45:00", 649f);
        // Second start, with one new offline measurement.
        startApp();
        // Only the new measurement went up, under a flag of its own; nothing came back twice.
        JsonArray held = server.measurements(EMAIL, "anna");
        assertEquals(2, held.size());
        assertEquals(flag, find(held, "time", "07:30:00").get("syncflag").getAsString());
        assertFalse(flag.equals(find(held, "time", "19:45:00").get("syncflag").getAsString()));
        assertEquals(2, dao.queryUserInfos(TABLE, 10).size());
        assertEquals(1, server.devices(EMAIL).size());
        // A second start counts a second activation.
        assertEquals(2, server.activations(EMAIL));
    }

    @Test
    public void logFileGoesToOssWhenTheServerAsksForIt() throws Exception {
        // The account id is known from an earlier start; the app has written its log.
        SPUtils.put(app, "ACCOUNT_ID", String.valueOf(server.accountId(EMAIL)));
        WriteLogHandler log = WriteLogHandler.getInstance();
        log.writeLog("scale connected");
        // The log is written off the calling thread, so the test waits for the file.
        await("the log file", log::isFileExists);
        // Makes the server's log-upload check ask for the file.
        server.setLogProvider(EMAIL, true);

        startApp();

        // The key joins a fixed folder, the package name, the account id and the log file name;
        // with id 42 it ends in /42_ followed by the file's name.
        String key = "AppLogs/AIFit/" + app.getPackageName() + "/" + server.accountId(EMAIL) + "_" + log.getLogFileName();
        await("the log upload", () -> server.file(key) != null);
        assertTrue(new String(server.file(key), java.nio.charset.StandardCharsets.UTF_8).contains("scale connected"));
    }

    @Test
    public void mainScreenAppliesTheStoredLanguage() {
        // Stored as language_country; zh_CN must come out as Simplified Chinese.
        SPUtils.put(app, "LANGUAGE", "zh_CN");
        org.robolectric.android.controller.ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class).setup();
        // recreate runs MainActivity through creation again, where the stored language is read.
        main.recreate();
        assertEquals(java.util.Locale.SIMPLIFIED_CHINESE, main.get().getResources().getConfiguration().locale);
        // The application's resources change too, not only the activity's.
        assertEquals(java.util.Locale.SIMPLIFIED_CHINESE, app.getResources().getConfiguration().locale);

        // auto must give the system locale back.
        SPUtils.put(app, "LANGUAGE", "auto");
        main.recreate();
        assertEquals(Resources.getSystem().getConfiguration().locale, main.get().getResources().getConfiguration().locale);
        assertFalse("zh".equals(app.getResources().getConfiguration().locale.getLanguage()));
    }

    private WorkManager freshWorkManager() {
        // MyApplication initialises WorkManager once per process; each test gets its own, with
        // background executors (work-testing is not served).
        Configuration config = new Configuration.Builder()
                .setExecutor(Executors.newSingleThreadExecutor())
                .setTaskExecutor(Executors.newSingleThreadExecutor())
                .build();
        // setDelegate makes WorkManager.getInstance return this instance, so the app and the test
        // use the same one.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
        return WorkManager.getInstance(app);
    }

    private List<WorkInfo> reminders(WorkManager wm) throws Exception {
        // get() blocks until the tag query's future completes.
        return wm.getWorkInfosByTag(AddAlarmWork.WORK_TAG_1).get();
    }

    /**
     * initialDelay is in milliseconds, and integer division truncates, so 1439.9 minutes reads as
     * 1439.
     */
    private long delayMinutes(WorkInfo info) throws Exception {
        // Room refuses the main thread.
        return Executors.newSingleThreadExecutor().submit(() -> WorkManagerImpl.getInstance(app).getWorkDatabase()
                .workSpecDao().getWorkSpec(info.getId().toString()).initialDelay / 60_000).get();
    }

    @Test
    public void reminderSetOnMyTabNotifiesAtItsTimeAndAgainNextDay() throws Exception {
        // Must run before MainActivity, so the reminder is enqueued in this WorkManager.
        WorkManager wm = freshWorkManager();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.my_item_reminder).performClick();
        // Tapping the reminder item opens a time picker, which is the latest dialog.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The reminder time shown now on the clock: its first notification is due tomorrow.
        Calendar now = Calendar.getInstance();
        // The current minute counts as already passed today, so the first run is a day away: 1439
        // or 1440 minutes after truncation.
        picker.updateTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String shown = String.format(Locale.US, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        // The My tab shows the chosen time as HH:mm.
        assertEquals(shown, ((TextView) main.findViewById(R.id.my_item_reminder).findViewById(R.id.tv_my_value)).getText().toString());
        // The enqueue lands off the main thread, so the test polls for it.
        await("the reminder work", () -> call(() -> reminders(wm).size() == 1));
        WorkInfo first = reminders(wm).get(0);
        long firstDelay = delayMinutes(first);
        assertTrue("first in " + firstDelay + " min", firstDelay >= 24 * 60 - 1 && firstDelay <= 24 * 60);

        // Its time arrives (WorkManager here runs on the real clock: run it as work-testing's
        // TestDriver.setInitialDelayMet does).
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        WorkManagerImpl.getInstance(app).startWork(first.getId().toString());
        await("the notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        // The notification must carry the reminder text, the app's channel (which must exist) and
        // a tap intent that opens MainActivity.
        assertEquals(app.getString(R.string.gaishangchenla), shadowOf(posted).getContentText());
        assertEquals(app.getString(R.string.channelId), posted.getChannelId());
        assertNotNull(nm.getNotificationChannel(posted.getChannelId()));
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        // Scheduled again, for the same time the next day.
        long delay = delayMinutes(pending(wm));
        // Two minutes of slack: the run comes a little after scheduling, and truncation drops up
        // to one more.
        assertTrue("next in " + delay + " min", delay >= 24 * 60 - 2 && delay <= 24 * 60);
    }

    /** The one reminder waiting, once the enqueue has landed. */
    private WorkInfo pending(WorkManager wm) throws Exception {
        // Exactly one ENQUEUED entry: the work that ran is no longer enqueued, and the rescheduled
        // one is.
        await("a pending reminder", () -> call(() -> reminders(wm).stream()
                .filter(i -> i.getState() == WorkInfo.State.ENQUEUED).count() == 1));
        return reminders(wm).stream().filter(i -> i.getState() == WorkInfo.State.ENQUEUED).findFirst().get();
    }

    @Test
    public void reminderIsDueAtTheNextOccurrenceOfItsTime() throws Exception {
        WorkManager wm = freshWorkManager();
        // offset from now in minutes -> minutes until the reminder: a time already past today
        // (also when "now + offset" is before midnight and now after it) waits for tomorrow.
        int[][] cases = {{-1, 24 * 60 - 1}, {0, 24 * 60}, {90, 90}, {-12 * 60, 12 * 60}};
        for (int[] c : cases) {
            Calendar at = Calendar.getInstance();
            at.add(Calendar.MINUTE, c[0]);
            // addWork gets only an hour and a minute, and the delay to their next occurrence is
            // computed from them.
            AddAlarmWork.addWork(AddAlarmWork.WORK_TAG_1, at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
            long delay = delayMinutes(pending(wm));
            // One minute of slack for the clock turning a minute while scheduling.
            assertTrue(c[0] + ": " + delay, Math.abs(delay - c[1]) <= 1);
        }
    }

    /**
     * Wraps the checked exception of the future's get, so the check fits a BooleanSupplier.
     */
    private static boolean call(java.util.concurrent.Callable<Boolean> check) {
        try {
            return check.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
