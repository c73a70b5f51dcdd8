/*
 * Scans installed apps for font files on a background thread and replaces the rows of
 * UserFontsTable inside one transaction. It reports progress to a caller's Handler as Message
 * objects. It also turns the saved font choice back into a Typeface. The single instance holds the
 * stop flag that the worker and its callers share: ScanAvailablePkg clears it and starts the
 * worker, StopScaning or destroy sets it, and the scan checks it before each package. The static
 * helpers split the preference string on ';' and map its fields either to a system family or to an
 * asset font in another package.
 */
package com.model.creative.launcher.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.List;

/**
 * The fonts the user can pick for the launcher's labels: the system ones and those that installed
 * font apps keep in their assets' fonts folder. A scan of the installed apps fills font.db
 * (UserFontsTable); the pick is kept in pref_theme_select_font as
 * "fontName;style;appName;pkgName;fontPath;".
 */
public final class UserFonts {
    private static UserFonts sInstance;

    /**
     * Volatile because the caller's thread writes it and the worker reads it between packages.
     */
    private volatile boolean mStop;
    private Thread mWorker;

    /** What a scan reports to its handler: arg1 1 = package, 2 = count of font apps, 3 = done. */
    public static final class WorkerArgs {
        public String PkgName;
        public int PkgCount;
        public boolean isSave;
    }

    private UserFonts() {
    }

    public static synchronized UserFonts GetInstance() {
        if (sInstance == null) {
            sInstance = new UserFonts();
        }
        return sInstance;
    }

    /**
     * A running scan notices the flag only before its next package, so it can still finish the
     * package it is on.
     */
    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.StopScaning();
            sInstance = null;
        }
    }

    public final void StopScaning() {
        mStop = true;
    }

    /** Scans the installed apps for fonts on a worker thread and writes what it finds to font.db. */
    public final void ScanAvailablePkg(final Context context, final Handler handler) {
        mStop = false;
        final Context app = context.getApplicationContext();
        mWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                scan(app, handler);
            }
        }, "UserFontsScan");
        mWorker.start();
    }

    /**
     * Nothing is sent when no handler was given; arg1 holds the kind (1, 2 or 3) and obj holds the
     * WorkerArgs.
     */
    private void send(Handler handler, int kind, WorkerArgs args) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.arg1 = kind;
            msg.obj = args;
            handler.sendMessage(msg);
        }
    }

    final void scan(Context context, Handler handler) {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        FontDBHelper helper = new FontDBHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        boolean save = false;
        try {
            db.beginTransaction();
            // The old rows are deleted inside the transaction, so a stopped scan, which never
            // marks the transaction successful, rolls the delete back and keeps the previous
            // table.
            db.delete("UserFontsTable", null, null);
            for (ApplicationInfo info : apps) {
                if (mStop) {
                    break;
                }
                // System apps and the launcher's own package are skipped before any progress
                // message is sent for them.
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || context.getPackageName().equals(info.packageName)) {
                    continue;
                }
                WorkerArgs args = new WorkerArgs();
                args.PkgName = info.packageName;
                send(handler, 1, args);
                String[] files;
                try {
                    // Reads the other package's assets/fonts folder through a package context; any
                    // failure there counts as no fonts.
                    files = context.createPackageContext(info.packageName, 0).getAssets().list("fonts");
                } catch (Exception e) {
                    files = null;
                }
                if (files == null || files.length == 0) {
                    continue;
                }
                String appName = String.valueOf(info.loadLabel(pm));
                boolean found = false;
                for (String file : files) {
                    String lower = file.toLowerCase();
                    // Only .ttf and .otf files become rows, matched without regard to case; both
                    // extensions are four characters long, which the substring below relies on.
                    if (!lower.endsWith(".ttf") && !lower.endsWith(".otf")) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put("pkgName", info.packageName);
                    values.put("appName", appName);
                    // Strips the four-character extension: "Script-Bold.TTF" gives FontName
                    // "Script-Bold" and path "fonts/Script-Bold.TTF".
                    values.put("FontName", file.substring(0, file.length() - 4));
                    values.put("path", "fonts/" + file);
                    db.insert("UserFontsTable", null, values);
                    found = true;
                }
                if (found) {
                    // count counts packages with at least one font, not font files: an app with
                    // three .ttf files adds three rows but raises count by one.
                    count++;
                    WorkerArgs countArgs = new WorkerArgs();
                    countArgs.PkgCount = count;
                    send(handler, 2, countArgs);
                }
            }
            // A scan stopped part way leaves isSave false and the transaction unmarked, so
            // endTransaction rolls every change back.
            if (!mStop) {
                db.setTransactionSuccessful();
                save = true;
            }
        } finally {
            db.endTransaction();
            helper.close();
        }
        // The done message goes out after the database is closed, whether the scan finished or was
        // stopped.
        WorkerArgs done = new WorkerArgs();
        done.PkgCount = count;
        done.isSave = save;
        send(handler, 3, done);
    }

    /** Typeface.NORMAL, BOLD, ITALIC or BOLD_ITALIC for the style's name; other styles are NORMAL. */
    public static int getFontStyleInte(String style) {
        // Matching is exact and case-sensitive; null or any other name, including Light or Thin,
        // gives NORMAL.
        if ("BOLD".equals(style)) {
            return Typeface.BOLD;
        } else if ("ITALIC".equals(style)) {
            return Typeface.ITALIC;
        } else if ("BOLD_ITALIC".equals(style)) {
            return Typeface.BOLD_ITALIC;
        }
        return Typeface.NORMAL;
    }

    /**
     * The typeface of a font: a system one by name (SANS_SERIF with Light, Condensed or Thin gives
     * that family), or the font file of a font app.
     */
    public static Typeface getTypefaceFromSelect(Context context, String fontName, String style,
                                                 String appName, String pkgName, String fontPath, Typeface fallback) {
        if (fontName == null) {
            return fallback;
        }
        // The literal string "null" counts as no package because the default preference stores it
        // that way.
        if ("system".equals(appName) || TextUtils.isEmpty(pkgName) || "null".equals(pkgName)) {
            if ("MONOSPACE".equals(fontName)) {
                return Typeface.MONOSPACE;
            } else if ("SERIF".equals(fontName)) {
                return Typeface.SERIF;
            } else if ("SANS_SERIF".equals(fontName)) {
                // These three styles choose a separate family and pass NORMAL; any other style
                // gives plain SANS_SERIF.
                if ("Light".equals(style)) {
                    return Typeface.create("sans-serif-light", Typeface.NORMAL);
                } else if ("Condensed".equals(style)) {
                    return Typeface.create("sans-serif-condensed", Typeface.NORMAL);
                } else if ("Thin".equals(style)) {
                    return Typeface.create("sans-serif-thin", Typeface.NORMAL);
                }
                return Typeface.SANS_SERIF;
            } else if ("DEFAULT".equals(fontName)) {
                return Typeface.DEFAULT;
            }
            return fallback;
        }
        try {
            // Loads fontPath, such as "fonts/Script-Bold.TTF" from the scan, out of the font app's
            // assets; a missing package or file returns the fallback.
            return Typeface.createFromAsset(context.createPackageContext(pkgName, 0).getAssets(), fontPath);
        } catch (Exception e) {
            return fallback;
        }
    }

    private static String[] getPrefFields(Context context) {
        String value = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_theme_select_font", "DEFAULT;NORMAL;system;null;null;");
        // The default "DEFAULT;NORMAL;system;null;null;" splits into five fields because split
        // drops the trailing empty string.
        return value.split(";");
    }

    /** The typeface of the picked font, or null for the system default. */
    public static Typeface getTypefaceFromPref(Context context) {
        String[] fields = getPrefFields(context);
        // Fewer than five fields gives null. With the default fields, appName is "system" and
        // fontName is "DEFAULT", so Typeface.DEFAULT is returned.
        if (fields.length < 5) {
            return null;
        }
        return getTypefaceFromSelect(context, fields[0], fields[1], fields[2], fields[3], fields[4], null);
    }

    public static int getTypefaceStyleFromPref(Context context) {
        String[] fields = getPrefFields(context);
        return fields.length < 2 ? Typeface.NORMAL : getFontStyleInte(fields[1]);
    }
}
