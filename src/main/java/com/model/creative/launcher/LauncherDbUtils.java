package com.model.creative.launcher;

import android.database.sqlite.SQLiteDatabase;

/** Helpers for the item database. */
public class LauncherDbUtils {

    /** A transaction that is rolled back when it is closed before commit. */
    public static class SQLiteTransaction implements AutoCloseable {
        private final SQLiteDatabase mDb;

        public SQLiteTransaction(SQLiteDatabase db) {
            mDb = db;
            db.beginTransaction();
        }

        public void commit() {
            mDb.setTransactionSuccessful();
        }

        @Override
        public void close() {
            mDb.endTransaction();
        }
    }
}
