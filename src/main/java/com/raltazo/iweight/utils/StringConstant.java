package com.raltazo.iweight.utils;

/**
 * Shared constants: SharedPreferences file and key names, user.db schema, age limits and sync
 * result values.
 */
public class StringConstant {

    /** SharedPreferences file that SPUtils and the share screens use. */
    public static final String SPFILE_NAME = "iweight_config";

    /** E-mail of the logged-in account. */
    public static final String SP_Login_ADDRESS = "SP_Login_ADDRESS";
    /** Name of the current user profile. */
    public static final String SP_CurrentUserName = "SP_CurrentUserName";
    /** App version that last ran, to detect the first start of a new version. */
    public static final String SP_CONFIG_VERSIONNAME = "SP_CONFIG_VERSIONNAME";
    /** Bluetooth name of the last connected scale. */
    public static final String SP_DeviceName = "SP_DeviceName";

    /** Version of user.db (UserSQLiteOpenHelper). */
    public static final int userDBVersion = 1;

    /** Per-account counts of downloaded records by date, second table of user.db. */
    public static final String CreatDefaultUserPullInfoTable = "create table if not exists userpullinfo ("
            + "id integer primary key autoincrement, "
            + "emailaddress varchar(45), "
            + "month varchar(20), "
            + "date varchar(20), "
            + "numbers integer)";

    /**
     * Returned by user sync when it failed; user names are 2 to 10 word characters, so no user
     * name can equal it.
     */
    public static final String updateUserResult = "updateUserFailed";

    /** Below this age (years) no BMI is computed or shown and sharing is refused. */
    public static final int Limit_Bmishow = 6;
    /** Below this age (years) a user is weighed in baby mode. */
    public static final int Limit_Baoyin = 3;
    /** Above this age (years) a height of 100 cm or less is refused. */
    public static final int qingnian_age = 18;
}
