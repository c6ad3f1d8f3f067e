/*
 * Checks whether a named table exists in a SQLite database and holds the device table's name.
 * Three source-only annotation types serve as namespaces for the column-name constants of the
 * user, data and device tables.
 */
package com.raltazo.iweight.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DAOUtils {


    //device infoTable
    public static final String TABLE_DEVICE_INFO = "device_info";//device info 表名


    /**
     * Returns true only when sqlite_master lists a table of that exact name. An empty name, no
     * match, or any exception during the query all give false.
     */
    public static boolean tableIsExist(SQLiteDatabase db, String tableName) {
        boolean result = false;
        if (TextUtils.isEmpty(tableName))
            return false;
        Cursor cursor = null;
        try {
            // type = 'table' excludes views and indexes, and the bound parameter keeps the name
            // out of the SQL text.
            String sql = "SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='table' AND name = ? ";
            cursor = db.rawQuery(sql, new String[]{tableName});
            // COUNT(*) always yields one row, so this reads either 0 or the number of matching
            // tables.
            if (cursor != null && cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released even when the query throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    /**
     * SOURCE retention drops the annotation from compiled classes. Its fields are still implicit
     * constants, referenced as, for example, UserColumnType.TYPE_NAME.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserColumnType {
        String TYPE_NAME = "name";
        String TYPE_EMAIL = "email";
        String TYPE_NUMBER = "number";
        String TYPE_WEIGHT_UNIT = "weidanwei";
        String TYPE_PHOTO = "photo";
        String TYPE_BIRTHDAY = "birthday";
        String TYPE_HEIGHT = "height";
        String TYPE_SEX = "sex";
        String TYPE_ROLE = "role";
        /**
         * The same "syncflag" name also appears in DataColumnType, as do "sex" and "height".
         */
        String TYPE_SYNC_FLAG = "syncflag";
        String TYPE_TARGET = "mubiao";
        String TYPE_TABLE_NAME = "dataChartName";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DataColumnType {
        String TYPE_WEIGHT = "weight";
        String TYPE_DATE = "date";
        String TYPE_TIME = "time";
        String TYPE_BMI = "bmi";
        String TYPE_BFR = "bfr";
        String TYPE_SFR = "sfr";
        String TYPE_ROM = "rom";
        String TYPE_BM = "bm";
        String TYPE_BODY_AGE = "bodyage";
        String TYPE_UVI = "uvi";
        String TYPE_PP = "pp";
        String TYPE_SYNC_FLAG = "syncflag";
        String TYPE_SEX = "sex";
        String TYPE_HEIGHT = "height";
        String TYPE_AGE = "age";
        String TYPE_BMR = "bmr";
        String TYPE_VWC = "vwc";
        String TYPE_ALGORITHM_TYPE = "algorithmType";
        String TYPE_KG_DECIMAL = "kgDecimal";
        String TYPE_LB_DECIMAL = "lbDecimal";
        String TYPE_ST_DECIMAL = "stDecimal";
        String TYPE_SOURCE_DECIMAL = "sourceDecimal";
        String TYPE_ADC = "adc";
        String TYPE_KG_GRADUATION = "kgGraduation";
        String TYPE_LB_GRADUATION = "lbGraduation";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceColumnType {
        String TYPE_DEVICE_ADDRESS = "deviceAddress";
        String TYPE_DEVICE_TYPE = "deviceType";
        String TYPE_DEVICE_NAME = "deviceName";
        String TYPE_EMAIL_ADDRESS = "emailAddress";
        String TYPE_DELETE_FLAG = "deleteFlag";
        String TYPE_BLE_TYPE = "bleType";
        String TYPE_UPLOAD_FLAG = "uploadFlag";
        String TYPE_CUSTOM_NAME = "customName";
        String TYPE_DID = "did";
    }
}
