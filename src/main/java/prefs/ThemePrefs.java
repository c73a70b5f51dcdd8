/*
 * Keeps two stores: a private "theme_prefs" file holds like counts, liked flags and the favourite
 * name set, each key built by appending the theme name, while the default preferences hold the
 * applied theme's package and name. Most methods are aliases that call one implementation, so
 * whichever name a caller uses, the same key is read or written. Writes to theme_prefs use apply,
 * and the applied-theme writes use commit. There are also helpers for store URLs, the network
 * check and saving bitmaps.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import app.model2.ThemeDataBean;

/**
 * The theme store's per-theme like counts, liked (favourite) flags and favourite list, and the
 * applied theme. One class for the names the store uses for each of them: a theme marked liked
 * under any of them reads back as liked under all.
 */
public final class ThemePrefs {

    public static final String PREFS_NAME = "theme_prefs";
    /**
     * These are prefixes: for a theme named "Ocean", its count is stored under
     * "theme_like_count_Ocean" and its flag under "theme_liked_Ocean".
     */
    private static final String KEY_LIKE_COUNT = "theme_like_count_";
    private static final String KEY_LIKED = "theme_liked_";
    private static final String KEY_FAVORITES = "theme_favorite_list";
    // the same key the launcher's settings read the applied theme from
    private static final String KEY_THEME_PACKAGE = "pref_theme_package_name";
    // the key the settings' "Icon theme" row reads the applied theme's name from
    private static final String KEY_THEME_NAME = "pref_theme_app_name";
    /**
     * Returned by getThemePackageName when no package has been saved.
     */
    private static final String DEFAULT_THEME_PACKAGE = "com.model.creative.launcher.androidL";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only opens the preferences file; it writes nothing.
     */
    public static void init(Context context) {
        prefs(context);
    }

    // ---- like counts ----

    /**
     * The stored count for the theme, or defaultCount when none was stored.
     */
    public static int getLikeCount(Context context, int defaultCount, String name) {
        return prefs(context).getInt(KEY_LIKE_COUNT + name, defaultCount);
    }

    public static void setLikeCount(Context context, int count, String name) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new count.
        prefs(context).edit().putInt(KEY_LIKE_COUNT + name, count).apply();
    }

    /**
     * This and the next two methods are aliases of setLikeCount.
     */
    public static void saveLikeCount(Context context, int count, String name) {
        setLikeCount(context, count, name);
    }

    public static void setThemeLikesNumber(Context context, int count, String name) {
        setLikeCount(context, count, name);
    }

    public static void updateLikeCount(Context context, int count, String name) {
        setLikeCount(context, count, name);
    }

    // ---- liked flag ----

    public static boolean isLiked(Context context, String name) {
        return prefs(context).getBoolean(KEY_LIKED + name, false);
    }

    public static boolean isFavorite(Context context, String name) {
        return isLiked(context, name);
    }

    public static boolean isThemeLiked(Context context, String name) {
        return isLiked(context, name);
    }

    public static boolean isThemeFavorite(Context context, String name) {
        return isLiked(context, name);
    }

    public static void setLiked(Context context, String name, boolean liked) {
        prefs(context).edit().putBoolean(KEY_LIKED + name, liked).apply();
    }

    public static void setFavorite(Context context, String name, boolean liked) {
        setLiked(context, name, liked);
    }

    public static void setThemeFavorite(Context context, String name, boolean liked) {
        setLiked(context, name, liked);
    }

    public static void saveLikeState(Context context, String name, boolean liked) {
        setLiked(context, name, liked);
    }

    public static void updateLikeState(Context context, String name, boolean liked) {
        setLiked(context, name, liked);
    }

    // ---- favourite list (theme names) ----

    public static Set<String> getFavorites(Context context) {
        // Returns a copy, because the set getStringSet returns must not be changed; callers change
        // the copy and put it back.
        return new HashSet<>(prefs(context).getStringSet(KEY_FAVORITES, new HashSet<String>()));
    }

    /**
     * Since the names are a set, adding a theme twice keeps one entry.
     */
    public static void addFavorite(Context context, ThemeDataBean bean) {
        Set<String> names = getFavorites(context);
        names.add(bean.themeName);
        // The list and the liked flag go in one edit, so they are saved together.
        prefs(context).edit().putStringSet(KEY_FAVORITES, names)
                .putBoolean(KEY_LIKED + bean.themeName, true).apply();
    }

    /**
     * Removing a name that is not in the set still writes the liked flag as false.
     */
    public static void removeFavorite(Context context, ThemeDataBean bean) {
        Set<String> names = getFavorites(context);
        names.remove(bean.themeName);
        prefs(context).edit().putStringSet(KEY_FAVORITES, names)
                .putBoolean(KEY_LIKED + bean.themeName, false).apply();
    }

    public static void addLike(Context context, ThemeDataBean bean) {
        addFavorite(context, bean);
    }

    public static void addFavoriteTheme(Context context, ThemeDataBean bean) {
        addFavorite(context, bean);
    }

    public static void like(Context context, ThemeDataBean bean) {
        addFavorite(context, bean);
    }

    public static void removeLike(Context context, ThemeDataBean bean) {
        removeFavorite(context, bean);
    }

    public static void removeFavoriteTheme(Context context, ThemeDataBean bean) {
        removeFavorite(context, bean);
    }

    public static void unlike(Context context, ThemeDataBean bean) {
        removeFavorite(context, bean);
    }

    // ---- applied theme ----

    public static String getThemePackageName(Context context) {
        // Read from the default preferences, not theme_prefs; with nothing saved,
        // DEFAULT_THEME_PACKAGE is returned.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_THEME_PACKAGE, DEFAULT_THEME_PACKAGE);
    }

    public static void saveThemePackage(Context context, String packageName) {
        // commit writes synchronously and returns only once the value is stored, unlike the apply
        // calls above.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_THEME_PACKAGE, packageName).commit();
    }

    public static void setAppliedThemePackage(Context context, String packageName) {
        saveThemePackage(context, packageName);
    }

    public static void saveCurrentThemePackage(Context context, String packageName) {
        saveThemePackage(context, packageName);
    }

    public static String getThemeName(Context context) {
        // An empty string when no name has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_THEME_NAME, "");
    }

    public static void saveThemeName(Context context, String name) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_THEME_NAME, name).commit();
    }

    public static void setAppliedThemeName(Context context, String name) {
        saveThemeName(context, name);
    }

    public static void saveCurrentThemeName(Context context, String name) {
        saveThemeName(context, name);
    }

    // ---- misc ----

    /**
     * The store config's URLs as they are to be loaded: surrounding blanks go, and a
     * protocol-relative "//host/path" gets "https:".
     */
    public static String resolveUrl(String url) {
        // A null URL gives null.
        if (url == null) {
            return null;
        }
        String result = url.trim();
        if (result.startsWith("//")) {
            result = "https:" + result;
        }
        return result;
    }

    public static String resolvePreviewUrl(String url) {
        return resolveUrl(url);
    }

    public static String toUrl(String url) {
        return resolveUrl(url);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service, the network counts as unavailable.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // True only when there is an active network and it is connected.
        return info != null && info.isConnected();
    }

    /**
     * Writes the bitmap to path in the given format; returns false when it cannot be written.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format) {
        File file = new File(path);
        // Missing parent folders are created; if that fails, opening the stream throws and the
        // method returns false.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is set to 100, which lossless formats such as PNG ignore; the result is
            // compress's own success flag.
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            // Any failure, including being unable to open the file, prints the stack trace and
            // returns false.
            e.printStackTrace();
            return false;
        }
    }
}
