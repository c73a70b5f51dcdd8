package androidx.appcompat.view.menu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The project's outlined API call: the sqlite_master rows of the named table.
 */
public final class SqliteMasterQuery {
    public static Cursor query(SQLiteDatabase db, String[] columns, String[] tableName) {
        return db.query("sqlite_master", columns, "tbl_name = ?", tableName, null, null, null);
    }
}
