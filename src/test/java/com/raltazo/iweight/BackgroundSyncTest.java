package com.raltazo.iweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.standin.ServerStandIn;
import com.raltazo.iweight.ui.WelcomeActivity;
import com.raltazo.iweight.utils.ConnectServer;
import com.raltazo.iweight.utils.MatchTools;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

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
    private static final String TABLE = "useranna1";

    private Application app;
    private ServerStandIn server;
    private UserInfosSQLiteDAO dao;
    private String today;

    @Before
    public void setUp() throws Exception {
        app = AppHost.start();
        server = ServerStandIn.startShared();
        server.clear();
        server.addAccount(EMAIL, MatchTools.makeMD5("secret1"));
        // A stored login with one user (the login and add-user jobs' state).
        SPUtils.put(app, "AGREE_PRIVACY", true);
        SPUtils.put(app, "USER_HEIGHT_UNIT", 0);
        SPUtils.put(app, "DEFAULT_WEIGHT_UNIT", 0);
        SPUtils.put(app, StringConstant.SP_Login_ADDRESS, EMAIL);
        SPUtils.put(app, StringConstant.SP_CurrentUserName, "anna");
        dao = new UserInfosSQLiteDAO();
        UserInfo anna = new UserInfo("anna", 30, EMAIL);
        anna.setSex(2);
        anna.setBirthday("1994-05-06");
        anna.setHeight(168);
        anna.setTarget(60f);
        anna.setDataTableName(TABLE);
        dao.saveUser(anna);
        today = ParseData.getDate();
    }

    /** Measurements taken while the server could not be reached (sync flag 0). */
    private void measureOffline(String time, float rawWeight) {
        FatData fat = new FatData();
        fat.setDate(today);
        fat.setTime(time);
        fat.setWeight(rawWeight);
        fat.setBmi(22.1f);
        fat.setBfr(25.5f);
        UserInfo anna = dao.queryCurrentUser("anna", EMAIL, false);
        dao.saveData(anna, fat);
    }

    private void scaleBoundOffline() {
        CustomDeviceData scale = new CustomDeviceData(false, "Bathroom", EMAIL, true);
        scale.setAddress("AA:BB:CC:DD:EE:01");
        scale.setName("iWeight-S1");
        scale.setDeviceType(3);
        dao.saveDevice(scale);
    }

    /** Starts the app from its launcher as a user does and hands the service starts over. */
    private void startApp() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppHost.deliverServiceStarts();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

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

        await("the sync", () -> server.measurements(EMAIL, "anna").size() == 3
                && dao.getFlag(TABLE).contains("1730534400000")
                && server.devices(EMAIL).size() == 1
                && !SPUtils.get(app, "ACCOUNT_ID", "").equals("")
                && (boolean) SPUtils.get(app, "isAddCompany", false));
        assertEquals(1, server.activations(EMAIL));
        assertEquals("1", SPUtils.get(app, "ACCOUNT_ID", ""));
        JsonObject user = find(server.users(EMAIL), "username", "anna");
        assertNotNull(user);
        assertEquals(168, user.get("height").getAsInt());
        JsonObject morning = find(server.measurements(EMAIL, "anna"), "time", "07:30:00");
        assertEquals(65.3, morning.get("weight").getAsDouble(), 1e-6);
        assertEquals(today, morning.get("date").getAsString());
        assertEquals("Bathroom", server.devices(EMAIL).get(0).getAsJsonObject().get("remark_name").getAsString());
        assertTrue(dao.queryNotUploadDevices(EMAIL).isEmpty());
        // The phone now holds the other phone's measurement, and the home values are refreshed.
        assertEquals(3, dao.queryUserInfos(TABLE, 10).size());
    }
}
