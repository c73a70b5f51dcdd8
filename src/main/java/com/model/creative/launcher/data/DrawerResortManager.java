/*
 * Stores a user-chosen ordering of drawer apps in a private SQLite table, one row per app with its
 * component name, display name and position index. A lazily created singleton owns one
 * ResortDBHelper; reads return every row as SortApps objects, inserts take either a
 * caller-supplied _id or one generated from the current maximum, and updates match rows by sId.
 * Each read, insert and update catches database errors, so callers get an empty or partial list,
 * -1, or no change instead of an exception.
 */
package com.model.creative.launcher.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public final class DrawerResortManager {

    /**
     * Plain row holder in which sId is the table's _id and sIndex is the sort position.
     */
    public static final class SortApps {
        public int sId;
        public int sIndex;
        public String sAppName;
        public String sComponentName;
    }

    final class ResortDBHelper extends SQLiteOpenHelper {
        /**
         * Held in memory and starting at 1, raised to the largest stored _id before each new id
         * is generated.
         */
        private int mMaxItemId = 1;

        public ResortDBHelper(Context context) {
            super(context, "sort.db", null, 1);
        }

        /**
         * Generates a new ID to use for an object in the database.
         */
        public long generateNewItemId() {
            // Example: with rows up to _id 5, mMaxItemId becomes 5 and the method returns 6; on an
            // empty table IFNULL yields 0, max keeps 1, and the first id is 2.
            mMaxItemId = Math.max(mMaxItemId, (int) DatabaseUtils.longForQuery(getWritableDatabase(),
                    "SELECT IFNULL(MAX(_id), 0) FROM drawer", null));
            if (mMaxItemId < 0) {
                throw new RuntimeException("Error: max item id was not initialized");
            }
            mMaxItemId += 1;
            return mMaxItemId;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS drawer(" +
                        "_id INTEGER PRIMARY KEY," +
                        "_componentname VARCHAR," +
                        "_index INTEGER," +
                        "_appname VARCHAR);");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops every stored ordering and recreates an empty table.
            db.execSQL("DROP TABLE IF EXISTS drawer");
            onCreate(db);
        }
    }

    private static DrawerResortManager sInstance;

    /** @return The singleton instance of the DrawerResortManager. */
    public static DrawerResortManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DrawerResortManager(context);
        }
        return sInstance;
    }

    private Context mContext;
    private ResortDBHelper mHelper;

    private DrawerResortManager(Context context) {
        mContext = context;
        mHelper = new ResortDBHelper(context);
    }

    /**
     * Fills every column except _id, which inserts set themselves and update leaves alone; a null
     * sortApp leaves values unchanged.
     */
    public static void bindContentValues(ContentValues values, SortApps sortApp) {
        if (sortApp == null) {
            return;
        }
        values.put("_index", sortApp.sIndex);
        values.put("_componentname", sortApp.sComponentName);
        values.put("_appname", sortApp.sAppName);
    }

    public final ArrayList getSortApps() {
        ArrayList sortApps = new ArrayList();
        // No ORDER BY is given, so row order is up to SQLite rather than sIndex.
        Cursor cursor = mHelper.getWritableDatabase().query("drawer", null, null, null, null, null, null);
        try {
            int id = cursor.getColumnIndex("_id");
            int index = cursor.getColumnIndex("_index");
            int componentname = cursor.getColumnIndex("_componentname");
            int appname = cursor.getColumnIndex("_appname");

            // An empty table skips the loop and returns an empty list; an exception partway
            // through keeps the rows read so far.
            if (cursor.moveToFirst()) {
                do {
                    SortApps apps = new SortApps();
                    apps.sId = cursor.getInt(id);
                    apps.sIndex = cursor.getInt(index);
                    apps.sComponentName = cursor.getString(componentname);
                    apps.sAppName = cursor.getString(appname);
                    sortApps.add(apps);
                } while(cursor.moveToNext());
            }
        } catch(Exception e) {
        } finally {
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }
        return sortApps;
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 on failure such as a duplicate
     * primary key; any thrown exception also gives -1.
     */
    public final long insert(SortApps sortApp, long id) {
        try {
            ContentValues values = new ContentValues();
            values.put("_id", id);
            bindContentValues(values, sortApp);
            return mHelper.getWritableDatabase().insert("drawer", null, values);
        } catch (Exception e) {
            return -1;
        }
    }

    public final void insert(SortApps sortApp) {
        try {
            ContentValues values = new ContentValues();
            // The generated id is one more than every stored _id, so it does not collide with
            // existing rows.
            values.put("_id", mHelper.generateNewItemId());
            bindContentValues(values, sortApp);
            mHelper.getWritableDatabase().insert("drawer", null, values);
        } catch (Exception e) {
        }
    }

    public final void update(SortApps sortApp) {
        try {
            ContentValues values = new ContentValues();
            bindContentValues(values, sortApp);
            // The id is passed as a bound argument so only the row with a matching _id changes; no
            // match updates nothing.
            String idstr = sortApp.sId + "";
            String[] arg = {idstr};
            mHelper.getWritableDatabase().update("drawer", values, "_id = ?", arg);
        } catch (Exception e) {
        }
    }

}
