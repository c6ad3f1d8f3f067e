/*
 * Runs Robolectric tests over the SQLite DAO, the body-composition calculation in DataUtils and
 * the scale library's unit conversion. Each test builds users with the user helper and
 * measurements with the measurement helper. It saves them through a new UserInfosSQLiteDAO and
 * checks what is read back. Weights are kept raw, ten times the kilograms, under the one-decimal
 * DecInfo. The upgrade test writes an old-schema database file before any DAO call, so the DAO has
 * to open and migrate that file rather than start empty.
 */
package com.raltazo.iweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.HistoryCurveData;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.entity.UserInfos;
import com.raltazo.iweight.utils.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.List;

import zalvotia.net.cn.iweightlibrary.entity.AlgorithmInfo;
import zalvotia.net.cn.iweightlibrary.entity.DecInfo;
import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.utils.ZalvotiaBleConfig;

/** The data layer: users and measurements in SQLite, body composition, weight units. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private static final String EMAIL = "ann@example.com";
    /**
     * One decimal for every value, so a raw weight of 724 reads as 72.4.
     */
    private static final DecInfo ONE_DECIMAL = new DecInfo(1, 1, 1, 1, 1, 1);

    /**
     * Builds a complete user with height 175. The data table name joins "user", the name and 1,
     * for example userAnn1. The history queries later read this name back through
     * getDataTableName.
     */
    private static UserInfo user(String name, int sex) {
        UserInfo user = new UserInfo(name, 36, EMAIL);
        user.setSex(sex);
        user.setHeight(175);
        user.setBirthday("1990-01-01");
        user.setDataTableName("user" + name + "1");
        return user;
    }

    /**
     * The weight is given in kilograms and stored raw, so 60.4 becomes 604, which is the value the
     * DAO hands back.
     */
    private static FatData measurement(String date, String time, float kg) {
        FatData data = new FatData();
        data.setDate(date);
        data.setTime(time);
        data.setWeight(kg * 10);
        data.setDecInfo(ONE_DECIMAL);
        data.setBfr(20f);
        return data;
    }

    @Test
    public void userIsSavedAndReadBackWithLatestMeasurement() {
        UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
        UserInfo ann = user("Ann", 2);
        dao.saveUser(ann);
        dao.saveData(ann, measurement("2024-03-01", "08:00:00", 61.0f));
        dao.saveData(ann, measurement("2024-03-02", "08:00:00", 60.4f));

        // Both measurements are stored, but the user carries only one FatData: the one with the
        // later date, 604 rather than 610.
        List<UserInfo> users = dao.getUserList(EMAIL);
        assertEquals(1, users.size());
        assertEquals("Ann", users.get(0).getName());
        assertEquals(175, users.get(0).getHeight());
        // the DAO hands weights back raw, ten times the kilograms, as the scale sends them
        assertEquals(604f, users.get(0).getFatData().getWeight(), 0.01f);
        assertEquals("2024-03-02", users.get(0).getFatData().getDate());
        assertEquals("Ann", dao.getLastUserName(EMAIL));
    }

    @Test
    public void databaseFromVersionFourIsUpgradedAndTakesTheServersUsers() {
        Context app = ApplicationProvider.getApplicationContext();
        // users.db at the app's database path is the file the DAO is expected to open. The parent
        // directory is made first so openOrCreateDatabase has somewhere to write.
        File file = app.getDatabasePath("users.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // userinfos as version 4 had it: no date, time or role columns yet
        old.execSQL("CREATE TABLE userinfos (id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR(20), photo BLOB,"
                + " sex INTEGER, birthday VARCHAR(20), height VARCHAR(20), weight VARCHAR(20), dataChartName VARCHAR(20),"
                + " email VARCHAR(20), syncflag INTEGER, mubiao INTEGER, weidanwei INTEGER, tdanwei INTEGER, bfr FLOAT,"
                + " sfr FLOAT, uvi FLOAT, rom FLOAT, bmr FLOAT, bm FLOAT, vwc FLOAT, bodyage FLOAT, pp FLOAT,"
                + " number INTEGER, adc FLOAT)");
        // Stored version 4 marks the file as the old schema. The handle is closed before the DAO
        // opens the same file.
        old.setVersion(4);
        old.close();

        UserInfos fromServer = new UserInfos();
        fromServer.setName("Ann");
        fromServer.setEmail(EMAIL);
        fromServer.setDate("2024-03-02");
        fromServer.setTime("08:00:00");
        UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
        // The server user has a date and time, which the old table had no columns for. The call
        // returns that user's name, and the following read shows the row landed in the upgraded
        // table.
        assertEquals("Ann", dao.updateUserInfosBySync(Collections.singletonList(fromServer), EMAIL, dao));
        assertEquals("Ann", dao.getUserList(EMAIL).get(0).getName());
    }

    @Test
    public void historyAveragesByDayWeekMonthAndCurve() {
        UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
        UserInfo ann = user("Ann", 2);
        dao.saveUser(ann);
        // Raw rows: 600 and 620 on one day, 640 two days later in the same week, and 700 in the
        // next month.
        dao.saveData(ann, measurement("2024-03-04", "08:00:00", 60f)); // Monday
        dao.saveData(ann, measurement("2024-03-04", "20:00:00", 62f));
        dao.saveData(ann, measurement("2024-03-06", "08:00:00", 64f)); // same week
        dao.saveData(ann, measurement("2024-04-02", "08:00:00", 70f));
        String table = ann.getDataTableName();

        // Day buckets: the two rows of the first day average to (600 + 620) / 2 = 610, giving
        // three days in all. Dates come back slash-separated.
        List<UserCodes> days = dao.getDataAvg(table, UserInfosSQLiteDAO.AvgType.TYPE_DAY);
        assertEquals(3, days.size());
        assertEquals("2024/03/04", days.get(0).getFatData().getDate());
        assertEquals(610f, days.get(0).getFatData().getWeight(), 0.01f);

        // The week average is taken over rows, not days: (600 + 620 + 640) / 3 = 620. Averaging
        // the day averages 610 and 640 would give 625.
        List<UserCodes> weeks = dao.getDataAvg(table, UserInfosSQLiteDAO.AvgType.TYPE_WEEK);
        assertEquals(2, weeks.size());
        assertEquals(620f, weeks.get(0).getFatData().getWeight(), 0.01f);

        // Months are listed oldest first, so index 1 is the later month with its single 700 row.
        // That row is also the heaviest one, as getMaxData confirms.
        List<UserCodes> months = dao.getDataAvg(table, UserInfosSQLiteDAO.AvgType.TYPE_MONTH);
        assertEquals(2, months.size());
        assertEquals("2024/04", months.get(1).getFatData().getDate());
        assertEquals(700f, months.get(1).getFatData().getWeight(), 0.01f);
        assertEquals(700f, dao.getMaxData(table).getFatData().getWeight(), 0.01f);

        // With the argument 21, all four rows come back newest first. The curve converts weights
        // to kilograms, so raw 700 is 70.
        List<HistoryCurveData> curve = dao.getCurveDataList(table, 21);
        assertEquals(4, curve.size());
        assertEquals(70f, curve.get(0).getWeight(), 0.01f);
        assertEquals("2024/04/02", curve.get(0).getDate());
    }

    @Test
    public void bodyCompositionFollowsSexAndImpedance() {
        // A raw weight of 724 is 72.4 kg with one decimal. At height 175 the BMI is 72.4 / 1.75² =
        // 72.4 / 3.0625 ≈ 23.64, the same for either sex.
        AlgorithmInfo scale = new AlgorithmInfo(724f, 1, 500, ONE_DECIMAL);
        FatData man = DataUtils.algorithmInfo2FatData(user("Bob", 1), scale);
        FatData woman = DataUtils.algorithmInfo2FatData(user("Eve", 2), scale);

        assertEquals(23.6f, man.getBmi(), 0.05f);
        assertEquals(man.getBmi(), woman.getBmi(), 0.001f);
        // same body, same impedance: a woman has more fat and less muscle and water than a man
        assertTrue(woman.getBfr() > man.getBfr());
        assertTrue(woman.getRom() < man.getRom());
        assertTrue(woman.getBmr() < man.getBmr());
        assertTrue(man.getBfr() > 5 && man.getBfr() < 40);
        // higher impedance means less conducting (fat-free) tissue, so more fat
        FatData higher = DataUtils.algorithmInfo2FatData(user("Bob", 1), new AlgorithmInfo(724f, 1, 600, ONE_DECIMAL));
        assertTrue(higher.getBfr() > man.getBfr());
        // an unknown algorithm gives the weight alone
        assertEquals(0f, DataUtils.algorithmInfo2FatData(user("Bob", 1), new AlgorithmInfo(724f, 7, 500, ONE_DECIMAL)).getBfr(), 0f);
    }

    @Test
    public void scaleWeightConvertsBetweenUnits() {
        // Code 0 returns the kilograms, 72.4.
        assertEquals(72.4f, Float.parseFloat(ZalvotiaBleConfig.getWeight(724f, (byte) 0, ONE_DECIMAL)), 0.001f);
        // Code 1 multiplies by the pound factor 2.2046: 72.4 × 2.2046 ≈ 159.6. The 0.11 tolerance
        // allows for rounding to one decimal.
        assertEquals(159.6f, Float.parseFloat(ZalvotiaBleConfig.getWeight(724f, (byte) 1, ONE_DECIMAL)), 0.11f);
        // Code 3 doubles the kilograms, giving 144.8.
        assertEquals(144.8f, Float.parseFloat(ZalvotiaBleConfig.getWeight(724f, (byte) 3, ONE_DECIMAL)), 0.001f);
        // Code 2 returns whole stones and the leftover pounds, separated by a colon: 159.6 lb is
        // 11 × 14 = 154, plus 5.6.
        String[] st = ZalvotiaBleConfig.getWeight(724f, (byte) 2, ONE_DECIMAL).split(":");
        assertEquals(11, Integer.parseInt(st[0]));
        assertEquals(5.6f, Float.parseFloat(st[1]), 0.11f);
    }
}
