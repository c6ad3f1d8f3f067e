/*
 * Opens user.db at the version held in StringConstant and creates two tables on first open. One is
 * user, holding an email, a password and a remember flag per row; the other is defined by
 * StringConstant.CreatDefaultUserPullInfoTable.
 */
package com.raltazo.iweight.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.StringConstant;

public class UserSQLiteOpenHelper extends SQLiteOpenHelper {

    public static String TAG = "UserSQLiteOpenHelper";

    public UserSQLiteOpenHelper(Context context) {
        super(context, "user.db", null, StringConstant.userDBVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        L.i(TAG, "DBonCreate");
        db.execSQL("create table user (id integer primary key autoincrement, emailaddress varchar(45), password varchar(200), isremember varchar(20))");
        db.execSQL(StringConstant.CreatDefaultUserPullInfoTable);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        L.i(TAG, "onUpgrade");
    }



}
