/*
 * Creates and migrates the users.db SQLite database, which holds the userinfos measurement table
 * and the device_info table. Android calls onCreate for a new file and onUpgrade when the stored
 * version is below userInfosDBVersion. onUpgrade applies its version-gated steps in ascending
 * order, then calls onCreate so that any table still missing gets created. The static
 * checkColumnExist helper probes a table's columns with an empty query, and most column additions
 * call it first so that a column is not added twice.
 */
package com.raltazo.iweight.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.raltazo.iweight.dao.DAOUtils;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.WriteLogHandler;

import java.util.ArrayList;

public class UserInfosSQLiteOpenHelper extends SQLiteOpenHelper {

    private String TAG = "UserInfosSQLiteOpenHelper";
    public static final String userInfosDBName = "users.db";
    public static final String userInfosTableName = "userinfos";
    /**
     * Version handed to SQLiteOpenHelper by both constructors. Raising it makes Android run
     * onUpgrade on existing files with their stored version; for example, a file at version 4 runs
     * only the steps gated by oldVersion < 5 and oldVersion < 7.
     */
    public static int userInfosDBVersion = 7;

    /**
     * Schema of the device table. IF NOT EXISTS lets onCreate run again at the end of onUpgrade
     * without touching an existing device_info table.
     */
    public static final String SQL_DEVICE_TABLE = "CREATE TABLE if not exists device_info (" +
            "id INTEGER PRIMARY KEY, " +
            "deviceAddress VARCHAR(20), " +
            "deviceName VARCHAR(20), " +
            "customName VARCHAR(20), " +
            "deviceType INTEGER, " +
            "emailAddress VARCHAR(20), " +
            "deleteFlag INTEGER, " +
            "uploadFlag INTEGER" +
            ");";

    /**
     * Full current userinfos schema. It already has the columns that onUpgrade adds to older files
     * (bfr through adc, number, date, time, role), so a fresh install and an upgraded file end
     * with the same columns. IF NOT EXISTS makes it harmless when onUpgrade calls onCreate.
     */
    public static String CreateUserInfosDB = "CREATE TABLE IF NOT EXISTS userinfos (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "name VARCHAR(20)," +
            "photo BLOB," +
            "role INTEGER DEFAULT 0," +
            "sex INTEGER," +
            "birthday VARCHAR(20)," +
            "height VARCHAR(20)," +
            "weight VARCHAR(20)," +
            "dataChartName VARCHAR(20)," +
            "email VARCHAR(20)," +
            "syncflag INTEGER," +
            "mubiao INTEGER," +
            "weidanwei INTEGER," +
            "tdanwei INTEGER," +
            "bfr FLOAT," +
            "sfr FLOAT," +
            "uvi FLOAT," +
            "rom FLOAT," +
            "bmr FLOAT," +
            "bm FLOAT," +
            "vwc FLOAT," +
            "bodyage FLOAT," +
            "pp FLOAT," +
            "number INTEGER," +
            "adc FLOAT, " +
            "date VARCHAR(20), " +
            "time varchare(20)"
            + ");";


    /**
     * Opens users.db with the default cursor factory. SQLiteOpenHelper creates or upgrades the
     * file lazily on the first database request, not here.
     */
    public UserInfosSQLiteOpenHelper(Context context) {
        super(context, userInfosDBName, null, userInfosDBVersion);
    }

    /**
     * Same as the other constructor, but the caller decides what happens when SQLite reports the
     * file as corrupt.
     */
    public UserInfosSQLiteOpenHelper(Context context, DatabaseErrorHandler errorHandler) {
        super(context, userInfosDBName, null, userInfosDBVersion, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both statements share one try block, so if the userinfos statement throws, device_info
        // is not created. The SQLException is logged and swallowed rather than passed on.
        try {
            L.i(TAG, TAG + ".onCreate");
            L.i(TAG, "数据库创建onCreate");
            db.execSQL(CreateUserInfosDB);
            db.execSQL(SQL_DEVICE_TABLE);
        } catch (SQLException e) {
            WriteLogHandler.getInstance().writeLog("创建数据库异常");
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        L.i(TAG, TAG + ".onUpgrade");
        //update alarm table
        if (oldVersion < 3) {
            if (!checkColumnExist(db, "alarms", "alarmid")) {
                db.execSQL("ALTER TABLE alarms ADD alarmid INTEGER");
                db.execSQL("UPDATE alarms SET alarmid=0");
                db.execSQL("UPDATE alarms SET daysofweek=127");
            }
        }
        // At version 3 or below, every table gets the measurement columns. The alarms table and
        // the android_metadata and sqlite_sequence tables are skipped.
        if (oldVersion <= 3) {
            String selectTableSql = "SELECT name FROM sqlite_master WHERE type='table' ORDER BY name";
            Cursor tCurser = db.rawQuery(selectTableSql, null);
            while (tCurser.moveToNext()) {
                String tableName = tCurser.getString(0);
                L.i(TAG, "tableName=" + tableName);
                if ("alarms".equals(tableName) ||
                        "android_metadata".equals(tableName) ||
                        "sqlite_sequence".equals(tableName)) continue;
                alterMultParamsToTable(db, tableName);
            }
            tCurser.close();
            //intialize new add field:number
            ArrayList<String> emalArray = new ArrayList<>();
            String selectEamil = "SELECT DISTINCT email FROM " + userInfosTableName;
            Cursor ec = db.rawQuery(selectEamil, null);
            while (ec.moveToNext()) {
                emalArray.add(ec.getString(0));
                L.i("0530", TAG + "。onUpgrade。更新老数据库中用户编号。email=" + ec.getString(0));
            }
            for (int j = 0; j < emalArray.size(); j++) {
                Cursor c = db.query(userInfosTableName, null, "email=?", new String[]{emalArray.get(j)}, null, null, null);
                int i = 1;
                while (c.moveToNext()) {
                    ContentValues cV = new ContentValues();
                    cV.put("number", i);
                    // Each update matches the id of the row the cursor is on, so only that row
                    // receives the current number.
                    db.update(userInfosTableName, cV, "id=?", new String[]{"" + c.getInt(c.getColumnIndex("id"))});
                    i++;
                }
                c.close();
            }
            ec.close();
        }

        // Version 5 added the date and time columns. addColumn leaves the table alone when the
        // table or the column is missing.
        if (oldVersion < 5) {
            L.e("数据库升级，版本号：" + userInfosDBVersion);
            addColumn(db, userInfosTableName, "date");
            addColumn(db, userInfosTableName, "time");
        }
        // Version 7 added the role column, with 0 for existing users.
        if(oldVersion < 7){
            addRole(db);
        }
        // Running onCreate again creates any table the file still lacks, such as device_info when
        // an older file has none. IF NOT EXISTS leaves tables that are already present as they
        // are.
        onCreate(db);
    }

    /**
     * Adds role only when userinfos exists and lacks it. The ALTER and the UPDATE run in one
     * transaction: if either throws, setTransactionSuccessful is skipped and endTransaction rolls
     * both back, while the exception is only printed.
     */
    private void addRole(SQLiteDatabase db){
        Log.i(TAG, "onUpgrade: add column ro ");
        if(DAOUtils.tableIsExist(db, userInfosTableName)) {
            if (!checkColumnExist(db, userInfosTableName, "role")) {
                db.beginTransaction();
                try {
                    db.execSQL("ALTER TABLE " + userInfosTableName + " ADD column role INTEGER DEFAULT 0");
                    // Sets every existing row to 0 explicitly, in addition to the column default.
                    db.execSQL("UPDATE " + userInfosTableName + " SET role = 0");
                    db.setTransactionSuccessful();
                } catch (SQLException exception) {
                    exception.printStackTrace();
                }finally {
                    db.endTransaction();
                }
                L.i("onUpgrade", "添加字段！");
            } else {
                L.i("onUpgrade", "字段已存在！");
            }
        } else {
            L.i("onUpgrade", "表不存在！");
        }
    }

    private void addDecimalColumn(SQLiteDatabase db, String tableName) {
        db.beginTransaction();
        String sourceDecimal = addDecimalSql(tableName, "sourceDecimal");
        String kgDecimal = addDecimalSql(tableName, "kgDecimal");
        String lbDecimal = addDecimalSql(tableName, "lbDecimal");
        String stDecimal = addDecimalSql(tableName, "stDecimal");
        if (!checkColumnExist(db, tableName, "sourceDecimal")) {
            db.execSQL(sourceDecimal);
        }
        if (!checkColumnExist(db, tableName, "kgDecimal")) {
            db.execSQL(kgDecimal);
        }
        if (!checkColumnExist(db, tableName, "lbDecimal")) {
            db.execSQL(lbDecimal);
        }
        if (!checkColumnExist(db, tableName, "stDecimal")) {
            db.execSQL(stDecimal);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    private String addDecimalSql(String tableName, String columnName) {
        return "ALTER TABLE " + tableName + " ADD " + columnName + " INTEGER(1) DEFAULT 0";
    }

    /**
     * Adds a column with no declared type, which SQLite accepts. It only logs when DAOUtils
     * reports the table absent or when the column is already there.
     */
    private void addColumn(SQLiteDatabase db, String tableName, String columnName) {
        if (DAOUtils.tableIsExist(db, tableName)) {
            if (!checkColumnExist(db, tableName, columnName)) {
                db.execSQL("ALTER TABLE " + tableName + " ADD " + columnName);
                L.i("FinalDao", "添加字段！");
            } else {
                L.i("FinalDao", "字段已存在！");
            }
        } else {
            L.i("FinalDao", "表不存在！");
        }
    }

    /**
     * Adds eleven columns with no existence check, so it must only run on tables that have none of
     * them; an existing column makes execSQL throw and stops the remaining statements. The closing
     * UPDATE zeroes every new column except number, which onUpgrade fills per email afterwards.
     */
    public void alterMultParamsToTable(SQLiteDatabase db, String tableName) {
        db.execSQL("ALTER TABLE " + tableName + " ADD bfr FLOAT");
        db.execSQL("ALTER TABLE " + tableName + " ADD sfr FLOAT");
        db.execSQL("ALTER TABLE " + tableName + " ADD uvi FLOAT");
        db.execSQL("ALTER TABLE " + tableName + " ADD rom FLOAT");
        db.execSQL("ALTER TABLE " + tableName + " ADD bmr FLOAT");
        db.execSQL("ALTER TABLE " + tableName + " ADD bm FLOAT");
        db.execSQL("ALTER TABLE " + tableName + " ADD vwc FLOAT");
        db.execSQL("ALTER TABLE " + tableName + " ADD bodyage FLOAT");
        db.execSQL("ALTER TABLE " + tableName + " ADD pp FLOAT");
        db.execSQL("ALTER TABLE " + tableName + " ADD number INTEGER");
        db.execSQL("ALTER TABLE " + tableName + " ADD adc FLOAT");
        //set default values
        db.execSQL("UPDATE " + tableName + " SET bfr=0, sfr=0, uvi=0, rom=0, bmr=0, bm=0, vwc=0, bodyage=0, pp=0, adc=0");
    }

    /**
     * Reads the column names of tableName through a query that returns no rows. getColumnIndex
     * gives -1 when the name is absent, so the result stays false. It is static, so it needs no
     * helper instance.
     */
    public static boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;

        try {
            String sql = "SELECT * FROM " + tableName + " LIMIT 0";
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                result = true;
            }
        } catch (Exception e) {
            // a failing query means the column is treated as missing
        } finally {
            // The cursor is closed whether the lookup succeeded or threw.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}
