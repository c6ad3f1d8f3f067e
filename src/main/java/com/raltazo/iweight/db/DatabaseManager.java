package com.raltazo.iweight.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltazo.iweight.ui.base.MyApplication;

/**
 * Shares one writable users.db connection. Opens are counted and may nest; the connection is
 * closed when the last open is closed. A close without an open is ignored, and an open never
 * closed only keeps the connection open.
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    private int openCounter;

    private DatabaseManager(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Replaces any earlier instance, together with its open count and connection; later
     * getInstance calls return this one.
     */
    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        instance = new DatabaseManager(helper);
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            // Used only when initializeInstance was never called: the helper is then built on the
            // application context.
            instance = new DatabaseManager(new UserInfosSQLiteOpenHelper(MyApplication.getInstance()));
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        openCounter++;
        // Also reopens a connection that was closed outside this class, so a nested open never
        // gets back a closed handle.
        if (database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // The guard keeps the count at 0 or above, so an extra close cannot make a later open
        // close early.
        if (openCounter > 0) {
            openCounter--;
        }
        if (openCounter == 0 && database != null) {
            database.close();
            database = null;
        }
    }
}
