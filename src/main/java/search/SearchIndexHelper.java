package search;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Process;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.util2.ActivityLauncher;
import com.model.creative.launcher.ItemInfo;
import com.model.creative.launcher.compat.UserHandleCompat;
import com.model.creative.launcher.hideapps.App;
import com.model.creative.launcher.setting.data.SettingData;
import model.PickerAppInfo;

/**
 * The app search of the search page: the installed apps, each indexed by its label, the pinyin of
 * its label and the initials of that pinyin, and the matching of a typed query against them.
 */
public final class SearchIndexHelper {

    /**
     * One app and the keys it is found by.
     */
    static final class IndexEntry {
        final PickerAppInfo app;
        final String label;
        final List<String[]> words;

        IndexEntry(PickerAppInfo app) {
            this.app = app;
            this.label = app.label == null ? "" : app.label.toLowerCase(Locale.ROOT);
            this.words = PinyinSplitter.split(app.label);
        }
    }

    private final ArrayList<IndexEntry> entries = new ArrayList<>();

    /**
     * The names the user gave to apps in the icon editor with "apply in drawer", kept for each
     * package with the pinyin splits of the name's sort key; loadApps shows an app by its name.
     */
    public static final class NameIndex extends SQLiteOpenHelper {
        NameIndex(Context context) {
            super(context, "search_index.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE names (label TEXT, package TEXT, pinyin TEXT, sortKey TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        public void removePackage(String packageName) {
            getWritableDatabase().delete("names", "package=?", new String[]{packageName});
        }

        public void addEntry(String label, String packageName, String pinyin, String sortKey) {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("label", label);
            values.put("package", packageName);
            values.put("pinyin", pinyin);
            values.put("sortKey", sortKey);
            getWritableDatabase().insert("names", null, values);
        }

        /** The name the user gave to the package's apps, or null. */
        String getLabel(String packageName) {
            Cursor c = getReadableDatabase().query("names", new String[]{"label"}, "package=?",
                    new String[]{packageName}, null, null, null, "1");
            try {
                return c.moveToFirst() ? c.getString(0) : null;
            } finally {
                c.close();
            }
        }
    }

    private static NameIndex sNameIndex;

    public static synchronized NameIndex getInstance(Context context) {
        if (sNameIndex == null) {
            sNameIndex = new NameIndex(context.getApplicationContext());
        }
        return sNameIndex;
    }

    public SearchIndexHelper(List<PickerAppInfo> apps) {
        for (PickerAppInfo app : apps) {
            entries.add(new IndexEntry(app));
        }
    }

    /**
     * The launcher activities of the current user, read afresh at each open (the app picker's
     * shared list is filled once and misses apps installed or removed later).
     */
    public static ArrayList<PickerAppInfo> loadApps(Context context) {
        ArrayList<PickerAppInfo> apps = new ArrayList<>();
        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        List<LauncherActivityInfo> list = launcherApps.getActivityList(null, Process.myUserHandle());
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        for (LauncherActivityInfo info : list) {
            ComponentName cn = info.getComponentName();
            apps.add(new PickerAppInfo(String.valueOf(info.getLabel()),
                    ActivityLauncher.renderDrawable(info.getIcon(dm.densityDpi), context),
                    info.getUser(),
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                            .setComponent(cn).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    cn));
        }
        return named(context, apps);
    }

    /**
     * Apps the user renamed with "apply in drawer" are found by their new name; hidden apps and
     * those of the private folder are left out, as the quick search leaves them out.
     */
    private static ArrayList<PickerAppInfo> named(Context context, ArrayList<PickerAppInfo> apps) {
        NameIndex names = getInstance(context);
        ArrayList<App> hidden = SettingData.getHideAndPFolderApps(context);
        for (int i = apps.size() - 1; i >= 0; i--) {
            ItemInfo info = new ItemInfo();
            info.componentName = apps.get(i).componentName;
            info.user = UserHandleCompat.fromUser(apps.get(i).user);
            for (App app : hidden) {
                if (app.equal(info)) {
                    apps.remove(i);
                    break;
                }
            }
        }
        for (PickerAppInfo app : apps) {
            String label = app.componentName == null ? null : names.getLabel(app.componentName.getPackageName());
            if (label != null) {
                app.label = label;
            }
        }
        return apps;
    }

    /**
     * How well the entry matches: 0 the label starts with the query, 1 a word of the label (or a
     * spelling of its pinyin) starts with it, 2 the label contains it, 3 the pinyin from one of its
     * words on starts with it ("weix" finds 微信, "yinyue" finds QQ音乐), 4 the initials start
     * with it ("wx" finds 微信); -1 no match. A character with several readings matches in each.
     */
    static int rank(IndexEntry entry, String query) {
        if (entry.label.startsWith(query)) {
            return 0;
        }
        for (String[] word : entry.words) {
            for (String w : word) {
                if (w.startsWith(query)) {
                    return 1;
                }
            }
        }
        if (entry.label.contains(query)) {
            return 2;
        }
        for (int i = 0; i < entry.words.size(); i++) {
            if (spells(entry.words, i, query, false)) {
                return 3;
            }
        }
        if (spells(entry.words, 0, query, true)) {
            return 4;
        }
        return -1;
    }

    /** Whether the words from start on, each in one of its spellings (or its initial), start with the query. */
    private static boolean spells(List<String[]> words, int start, String query, boolean initials) {
        if (query.isEmpty()) {
            return true;
        }
        if (start >= words.size()) {
            return false;
        }
        for (String w : words.get(start)) {
            String part = initials ? w.substring(0, 1) : w;
            if (part.startsWith(query) || query.startsWith(part) && spells(words, start + 1, query.substring(part.length()), initials)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The apps that match the query, best first; an empty query matches nothing.
     */
    public ArrayList<PickerAppInfo> search(String query) {
        ArrayList<PickerAppInfo> result = new ArrayList<>();
        if (query == null) {
            return result;
        }
        String q = query.trim().toLowerCase(Locale.ROOT).replace(" ", "");
        if (q.length() == 0) {
            return result;
        }
        final HashMap<PickerAppInfo, Integer> ranks = new HashMap<>();
        for (IndexEntry entry : entries) {
            int r = rank(entry, q);
            if (r >= 0) {
                ranks.put(entry.app, r);
                result.add(entry.app);
            }
        }
        // The sort is stable, so apps of one rank keep the order of the list.
        Collections.sort(result, new Comparator<PickerAppInfo>() {
            @Override
            public int compare(PickerAppInfo a, PickerAppInfo b) {
                return ranks.get(a) - ranks.get(b);
            }
        });
        return result;
    }
}
