/*
 * Opens the SQLite database db_stat_offline at schema version 1 and makes sure it has a
 * stat_offline table with a text _id primary key and a non-null text content column. Creating and
 * upgrading the database run the same CREATE TABLE IF NOT EXISTS.
 */
package com.nearme.stat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nearme.stat.store.StatManager;

public final class OfflineDbHelper extends SQLiteOpenHelper {

    public OfflineDbHelper(Context context) {
        super(context, "db_stat_offline", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade keeps existing rows, because the statement leaves an existing table
        // untouched.
        createTable(db);
    }

    private static void createTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS stat_offline (" +
                    "_id TEXT  NOT NULL PRIMARY KEY ," +
                    "content TEXT NOT NULL" +
                    ");");
        } catch (Throwable t) {
            // Errors are not rethrown; they are printed and passed to StatManager's
            // notifyCallback.
            t.printStackTrace();
            StatManager.getInstance().notifyCallback("stat_offline create: ", t.getMessage(),"");
        }
    }

}
