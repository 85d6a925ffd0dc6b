/*
 * Opens one WiSQLiteDatabase lazily per helper, at context.getDatabasePath(name) with the given
 * key, and keeps it for reuse until close(). On each fresh open it reads user_version: 0 calls
 * onCreate, a lower value calls onUpgrade, and then the helper's version is written back. Both
 * getters synchronize on the helper and return the same instance.
 */
package com.melmetec.tchat.management.db.sqlite;

import android.content.Context;

import com.melmetec.tchat.log.Logger;

import java.io.File;

/**
 * 功能 : 数据库管理工具类<br>
 */
public abstract class WiSQLiteOpenHelper {

    private static final String TAG = "WiDbHelperMgr";

    private static void log(String msg) {
        Logger.log(TAG, "WiSQLiteOpenHelper -- " + msg);
    }

    protected final Context context;
    private final int version;
    private final String databaseName;

    private WiSQLiteDatabase database;
    /**
     * True only while getDatabaseLocked opens and migrates, so close() can refuse to run from
     * inside onCreate or onUpgrade.
     */
    private boolean initializing;
    private String key = "";

    public WiSQLiteOpenHelper(Context context, String name, int version, String key) {
        if (version < 1)
            throw new IllegalArgumentException("Version must be >= 1, was " + version);

        this.context = context;
        this.databaseName = name;
        this.version = version;
        this.key = key;
    }

    public abstract void onCreate(WiSQLiteDatabase db);

    public abstract void onUpgrade(WiSQLiteDatabase db, int oldVersion, int newVersion);

    public WiSQLiteDatabase getWritableDatabase() {
        synchronized (this) {
            return getDatabaseLocked(true);
        }
    }

    public WiSQLiteDatabase getReadableDatabase() {
        synchronized (this) {
            return getDatabaseLocked(false);
        }
    }

    private WiSQLiteDatabase getDatabaseLocked(boolean writable) {
        // An already open handle is returned as it is, with no version check.
        if (database != null && database.isOpen()) {
            return database;
        } else {
            WiSQLiteDatabase db = database;
            try {
                initializing = true;
                File path = context.getDatabasePath(databaseName);
                db = openDatabase(path.getPath(), 6, key);
                // Stored before the version check, so the field is already set when onCreate or
                // onUpgrade runs or throws.
                database = db;
                int currentVersion = db.getVersion();
                log("getDatabaseLocked db before setVersion *** : " + currentVersion);
                if (currentVersion == 0) {
                    onCreate(db);
                } else if (currentVersion < version) {
                    onUpgrade(db, currentVersion, version);
                }
                db.setVersion(version);
                log("getDatabaseLocked db  after setVersion *** : " + db.getVersion() + ", mNewVersion : " + version);
            } finally {
                initializing = false;
            }
            return db;
        }
    }


    private WiSQLiteDatabase openDatabase(String path, int flags, String key) {
        return WiSQLiteDatabase.openDatabase(path, flags, key);
    }

    public synchronized void close() {
        // The monitor is reentrant, so only a close() from the initializing thread, such as inside
        // onCreate, reaches this check; other threads wait on synchronized instead.
        if (initializing) {
            throw new IllegalStateException("Closed during initialization");
        } else if (database != null && database.isOpen()) {
            database.close();
            database = null;
        }
    }

}
