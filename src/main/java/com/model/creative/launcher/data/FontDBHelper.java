/*
 * Opens font.db at version 1 and creates UserFontsTable for user font records, touching the
 * UserFonts singleton before creating the table.
 */
package com.model.creative.launcher.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class FontDBHelper extends SQLiteOpenHelper {
    public FontDBHelper(Context context) {
        super(context, "font.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        try {
            UserFonts.GetInstance();
            database.execSQL("CREATE TABLE IF NOT EXISTS UserFontsTable(_id INTEGER PRIMARY KEY,pkgName VARCHAR,appName NVARCHAR,FontName VARCHAR,path VARCHAR)");
        }
        catch (SQLException exception) {
            throw exception;
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        // An upgrade reruns onCreate; because of IF NOT EXISTS, an existing table and its rows are
        // kept unchanged.
        this.onCreate(sQLiteDatabase);
    }
}
