package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.model.creative.launcher.LauncherApplication;
import com.model.creative.launcher.theme.store.util.WallpaperUtil;

import app.model2.WallpaperDataBean;
import app.prefs2.LikeStore;

/**
 * The store's static wallpapers: their folders, the online wallpaper config (written by the
 * config service into rootDir + WALLPAPER_CONFIG_FILE) and the liked state of each wallpaper.
 */
public final class AppInit {

    public static final String WALLPAPER_CONFIG_FILE = "wallpaper_config";
    private static final String PREF_LIKED_WALLPAPERS = "pref_liked_static_wallpapers";

    // rootDir and appDataDir are the same folder
    public static String rootDir;
    public static String appDataDir;
    public static String wallpaperDir;

    // the list of the last config parsed, under both names the callers use
    public static ArrayList<WallpaperDataBean> sWallpaperBeans = new ArrayList<>();
    public static ArrayList<WallpaperDataBean> wallpapers = sWallpaperBeans;

    static {
        init();
    }

    public static void init() {
        rootDir = Environment.getExternalStorageDirectory().getPath() + "/.ThemePlay/";
        appDataDir = rootDir;
        wallpaperDir = rootDir + "wallpaper/";
    }

    public static boolean AndroidOver53() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    // ---- the wallpaper config ----

    /**
     * The stored config text, or null when none has been written yet.
     */
    public static String getWallpaperData() {
        File file = new File(rootDir + WALLPAPER_CONFIG_FILE);
        if (!file.exists()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return builder.toString();
    }

    public static String loadWallpaperData() {
        return getWallpaperData();
    }

    public static String getWallpaperConfig() {
        return getWallpaperData();
    }

    /**
     * Parses {"wallpapers":[{"name", "uri", "thumb_uri", "category", "category_name",
     * "category_index", "tags":[..], "like_num", "is_latest", "description"}]}. A bad entry is
     * skipped; bad text gives what was read before it. The result also becomes sWallpaperBeans.
     */
    public static ArrayList<WallpaperDataBean> parseWallpaperList(String data) {
        ArrayList<WallpaperDataBean> list = readWallpaperList(data);
        sWallpaperBeans.clear();
        sWallpaperBeans.addAll(list);
        return list;
    }

    /** The config's wallpapers, leaving sWallpaperBeans as it is (safe off the main thread). */
    public static ArrayList<WallpaperDataBean> readWallpaperList(String data) {
        ArrayList<WallpaperDataBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(data).getJSONArray("wallpapers");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null || item.optString("name").length() == 0) {
                    continue;
                }
                WallpaperDataBean bean = new WallpaperDataBean();
                bean.wallpaperName = item.optString("name");
                bean.uri = item.optString("uri");
                bean.thumbUri = item.optString("thumb_uri");
                bean.wallpaperCategory = item.optString("category");
                bean.categoryName = item.optString("category_name");
                bean.categoryIndex = item.optInt("category_index");
                bean.likeNum = item.optInt("like_num");
                // A like stored here adds one to the server count, as LiveWallpaperFeedView shows it.
                if (isWallpaperLiked(LauncherApplication.getContext(), bean.wallpaperName)) {
                    bean.likeNum++;
                }
                bean.isLatest = item.optBoolean("is_latest");
                bean.description = item.optString("description");
                JSONArray tags = item.optJSONArray("tags");
                if (tags != null) {
                    for (int j = 0; j < tags.length(); j++) {
                        bean.categoryTags.add(tags.optString(j));
                    }
                }
                bean.thumbPath = wallpaperDir + bean.wallpaperName + ".png";
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static ArrayList<WallpaperDataBean> parseWallpaperData(String data) {
        return parseWallpaperList(data);
    }

    public static ArrayList<WallpaperDataBean> parseWallpapers(String data) {
        return parseWallpaperList(data);
    }

    // ---- liked state ----

    public static boolean isWallpaperLiked(Context context, String name) {
        return LikeStore.isWallpaperLiked(context, name);
    }

    public static void updateLikeState(Context context, String name, boolean like) {
        LikeStore.setWallpaperLiked(context, name, like);
    }

    /**
     * Adds the wallpaper to the set of liked wallpapers; the like count is not changed.
     */
    public static void like(Context context, WallpaperDataBean bean) {
        Set<String> names = new HashSet<>(LikeStore.getPreferences(context).getStringSet(PREF_LIKED_WALLPAPERS, new HashSet<String>()));
        names.add(bean.wallpaperName);
        LikeStore.getPreferences(context).edit().putStringSet(PREF_LIKED_WALLPAPERS, names).apply();
    }

    public static void unlike(Context context, WallpaperDataBean bean) {
        Set<String> names = new HashSet<>(LikeStore.getPreferences(context).getStringSet(PREF_LIKED_WALLPAPERS, new HashSet<String>()));
        names.remove(bean.wallpaperName);
        LikeStore.getPreferences(context).edit().putStringSet(PREF_LIKED_WALLPAPERS, names).apply();
    }

    // ---- files ----

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * True when the file is there and not empty (a download in progress starts empty).
     */
    public static boolean isFileReady(String path) {
        return path != null && new File(path).length() > 0;
    }

    /**
     * The downloaded wallpapers (.jpg, .jpeg) in wallpaperDir, newest first.
     */
    public static List<String> getLocalWallpaperPaths() {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(wallpaperDir).listFiles();
        if (files == null) {
            return paths;
        }
        java.util.Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                paths.add(file.getPath());
            }
        }
        return paths;
    }

    public static List<String> getWallpaperPaths() {
        return getLocalWallpaperPaths();
    }

    public static List<String> scanLocalPaths() {
        return getLocalWallpaperPaths();
    }

    /**
     * Deletes name in wallpaperDir; returns whether a file was deleted.
     */
    public static boolean deleteFile(String name) {
        File file = new File(wallpaperDir + name);
        return file.exists() && file.delete();
    }

    public static void deleteFileQuietly(String name) {
        try {
            deleteFile(name);
        } catch (Exception ignored) {
        }
    }

    public static boolean deleteWallpaper(String name) {
        return deleteFile(name);
    }

    public static boolean deleteThumbnail(String name) {
        return deleteFile(name);
    }

    /**
     * Saves the bitmap as PNG under wallpaperDir with the given file name.
     */
    public static void saveBitmap(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return;
        }
        File file = new File(wallpaperDir + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the uri (content, file or http); the caller reads the stream and then disconnects the
     * connection.
     */
    public static Pair<InputStream, HttpURLConnection> openConnection(Context context, Uri uri) {
        return WallpaperUtil.readWallpaper(context, uri);
    }
}
