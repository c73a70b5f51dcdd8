package iconstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * The labels and icons the user gave to apps in the icon editor (EditItemInfo), one row for each
 * package and activity class. IconCache reads them back when it builds an app's entry.
 */
public final class IconDatabaseHelper extends SQLiteOpenHelper {
    private static final String TABLE = "custom_icons";
    private static final String WHERE = "package=? AND class=?";
    private static IconDatabaseHelper sInstance;

    private IconDatabaseHelper(Context context) {
        super(context, "custom_icons.db", null, 1);
    }

    public static synchronized IconDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IconDatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (package TEXT NOT NULL, class TEXT NOT NULL, label TEXT,"
                + " icon BLOB, PRIMARY KEY (package, class))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Keeps the label for the activity; an item with no component has nothing to key it by. */
    public boolean updateLabel(Context context, String packageName, String className, String label) {
        if (packageName.equals("") && className.equals("")) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("label", label);
        put(packageName, className, values);
        return true;
    }

    /** Keeps the icon for the activity, in the store getInstance opened. */
    public static void saveIcon(Bitmap icon, String packageName, String className) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        ContentValues values = new ContentValues();
        values.put("icon", out.toByteArray());
        sInstance.put(packageName, className, values);
    }

    /** Drops the icon the user gave to the activity; its label stays. */
    public void resetIcon(String packageName, String className) {
        ContentValues values = new ContentValues();
        values.putNull("icon");
        getWritableDatabase().update(TABLE, values, WHERE, new String[]{packageName, className});
    }

    /** The label the user gave to the activity, or null. */
    public String getLabel(String packageName, String className) {
        Cursor c = getReadableDatabase().query(TABLE, new String[]{"label"}, WHERE,
                new String[]{packageName, className}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** The icon the user gave to the activity, or null. */
    public Bitmap getIcon(String packageName, String className) {
        Cursor c = getReadableDatabase().query(TABLE, new String[]{"icon"}, WHERE,
                new String[]{packageName, className}, null, null, null);
        try {
            byte[] data = c.moveToFirst() ? c.getBlob(0) : null;
            return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        } finally {
            c.close();
        }
    }

    private void put(String packageName, String className, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {packageName, className};
        if (db.update(TABLE, values, WHERE, args) == 0) {
            values.put("package", packageName);
            values.put("class", className);
            db.insert(TABLE, null, values);
        }
    }
}
