/*
 * Stores remembered login entries in the user table through UserSQLiteOpenHelper, matching rows by
 * their emailaddress column. Every method gets a database from the helper and runs one insert,
 * update, delete or query. It closes the cursor and database before returning, so nothing stays
 * open between calls. The isremember flag is written from a boolean, which SQLite keeps as 1 or 0,
 * and readers turn only 1 back into true.
 */
package com.raltazo.iweight.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltazo.iweight.db.UserSQLiteOpenHelper;
import com.raltazo.iweight.entity.User;

import java.util.ArrayList;
import java.util.List;

public class UserDao {

    /**
     * Created once per DAO. Each call asks it for a database handle and closes that handle again
     * before returning.
     */
    private UserSQLiteOpenHelper helper;

    public UserDao(Context context) {
        helper = new UserSQLiteOpenHelper(context);
    }

    /**
     * Inserts without looking for an existing row with the same address. find tells whether one is
     * already stored.
     */
    public void add(String emailaddress, String password, boolean isRemember) {
        // 获取数据库连接
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("emailaddress", emailaddress);
        values.put("password", password);
        values.put("isremember", isRemember);
        // 插入数据
        sqLiteDatabase.insert("user", null, values);
        sqLiteDatabase.close();
    }


    /**
     * True when at least one row matches the address. Only the first row is checked.
     */
    public boolean find(String emailaddress) {
        // 获取数据库连接
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();

        Cursor cursor = sqLiteDatabase.query("user", null, "emailaddress = ?", new String[]{emailaddress}, null, null, null);
        boolean moveToNext = cursor.moveToNext();
        cursor.close();
        sqLiteDatabase.close();
        return moveToNext;
    }

    /**
     * Changes password and isremember on every row with this address. When none match, nothing is
     * written and no row is added.
     */
    public void update(String emailaddress, String password, boolean isRemember) {
        // 获取数据库连接
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("password", password);
        values.put("isremember", isRemember);
        sqLiteDatabase.update("user", values, "emailaddress = ?", new String[]{emailaddress});

        sqLiteDatabase.close();
    }

    /**
     * Removes every row whose emailaddress equals the argument. An unknown address deletes
     * nothing.
     */
    public void delete(String emailaddress) {
        // 获取数据库连接
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();

        sqLiteDatabase.delete("user", "emailaddress = ?", new String[]{emailaddress});

        sqLiteDatabase.close();
    }

    public List<User> findAll() {
        List<User> list = new ArrayList<User>();

        // 获取数据库连接
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();

        Cursor cursor = sqLiteDatabase.query("user", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            // Column indexes are looked up by name, so the query's column order does not matter.
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String emailaddress = cursor.getString(cursor.getColumnIndex("emailaddress"));
            String password = cursor.getString(cursor.getColumnIndex("password"));
            int isremember = cursor.getInt(cursor.getColumnIndex("isremember"));
            boolean isBoolRemember = false;
            // Any stored value other than 1 reads as false.
            if (isremember == 1)
                isBoolRemember = true;
            User user = new User(id, emailaddress, password, isBoolRemember);
            list.add(user);
        }
        cursor.close();
        sqLiteDatabase.close();

        return list;
    }

    public String findPassword(String emailaddress) {
        String password = null;
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();

        Cursor cursor = sqLiteDatabase.query("user", new String[]{"password"}, "emailaddress = ?", new String[]{emailaddress}, null, null, null);
        // Keeps overwriting, so with several matching rows the last one's password is returned.
        // With no match the result stays null.
        while (cursor.moveToNext()) {
            password = cursor.getString(cursor.getColumnIndex("password"));
        }
        cursor.close();
        sqLiteDatabase.close();
        return password;
    }

    /**
     * Returns false when no row matches, the same as a stored false, so callers cannot tell the
     * two apart.
     */
    public Boolean findIsRemember(String emailaddress) {
        boolean isRemember = false;
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();

        Cursor cursor = sqLiteDatabase.query("user", new String[]{"isremember"}, "emailaddress = ?", new String[]{emailaddress}, null, null, null);
        while (cursor.moveToNext()) {
            int i = cursor.getInt(cursor.getColumnIndex("isremember"));
            if (i == 1)
                isRemember = true;
            else
                isRemember = false;
        }
        cursor.close();
        sqLiteDatabase.close();
        return isRemember;
    }

    public int findId(String emailaddress) {
        // Stays 0 when no row matches the address.
        int id = 0;
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();

        Cursor cursor = sqLiteDatabase.query("user", new String[]{"id"}, "emailaddress = ?", new String[]{emailaddress}, null, null, null);
        while (cursor.moveToNext()) {
            id = (int) cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        sqLiteDatabase.close();
        return id;
    }

    public List<User> findUsers() {
        List<User> users = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        // Selects only rows stored with isRemember true. The 1 is passed as the string argument
        // "1".
        Cursor cursor = sqLiteDatabase.query("user", null, "isremember = ?", new String[]{1 + ""}, null, null, null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String emailaddress = cursor.getString(cursor.getColumnIndex("emailaddress"));
            String password = cursor.getString(cursor.getColumnIndex("password"));
            int isremember = cursor.getInt(cursor.getColumnIndex("isremember"));
            boolean isBoolRemember = false;
            if (isremember == 1)
                isBoolRemember = true;
            User user = new User(id, emailaddress, password, isBoolRemember);
            users.add(user);
        }
        cursor.close();
        sqLiteDatabase.close();
        return users;
    }

}
