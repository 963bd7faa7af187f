/*
 * A small stand-in for the LitePal library (not served by the registries here), doing the work on
 * Android's SQLite. This part keeps the application context and the one database opened from it.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Entry point called from the Application; the database file "hand.db" is opened on first use.
 */
public class LitePal {

    private static Context context;
    private static SQLiteDatabase database;

    /**
     * Starts anew on every call: a database opened before is closed, and the tables are made again
     * on first use (DataSupport sees the new database object).
     */
    public static synchronized void initialize(Context context) {
        if (database != null) {
            database.close();
            database = null;
        }
        LitePal.context = context.getApplicationContext();
    }

    /**
     * The one database object, shared by all threads (SQLiteDatabase is thread-safe).
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = context.openOrCreateDatabase("hand.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
