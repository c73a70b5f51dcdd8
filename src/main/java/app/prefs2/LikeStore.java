/*
 * Static helpers that read and write the app's settings. Nearly all of them use one
 * SharedPreferences file that getPreferences opens on first use and caches in defaultPrefs, so
 * every later call shares that instance whatever Context it is given. Setters go through putInt
 * and putString, or open their own editor, and per-item keys are formed from a fixed prefix plus
 * an id. Int lists and path lists are stored as ';'-joined strings and split back on read. The two
 * wallpaper-data setters can also broadcast the new value inside the app's own package, and
 * getMinePrimeWallpapers reads a second, separately cached file.
 */
package app.prefs2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.media.ConcatHelper;
import android.support.v4.media.ValueHelper;
import android.text.TextUtils;

import com.liveeffectlib.cyvoto.CyvoToActivity;
import com.liveeffectlib.preview.PreviewActivity;

public final class LikeStore {

    /**
     * Each call opens a new editor for a single key. apply() updates the in-memory map at once and
     * writes to disk in the background, so a read right after sees the new value.
     */
    private static void putInt(SharedPreferences sharedPreferences, String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    private static void putString(SharedPreferences sharedPreferences, String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * Shared by every accessor except getMinePrimeWallpapers. It is assigned only inside
     * getPreferences, which is why every method reaches the file through that call rather than
     * through this field directly.
     */
    private static SharedPreferences defaultPrefs;

    public static SharedPreferences getPreferences(Context context) {
        if (defaultPrefs == null) {
            // The file name is fixed on the first call. Later calls with another Context still get
            // the cached file. When PREFERENCES_NAME is empty, the name is the package name
            // (ValueHelper.appendPackageName) with a "_preferences" suffix.
            String preferencesName = TextUtils.isEmpty(PREFERENCES_NAME) ? ValueHelper.appendPackageName(
                    context, new StringBuilder(), "_preferences") : PREFERENCES_NAME;
            // MODE_PRIVATE keeps the file readable only by this app's user ID.
            defaultPrefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        }
        return defaultPrefs;
    }

    private static final String PREFERENCES_NAME = "";
    /**
     * Public, so other code can read the same key. In this class only recordLastUsing writes it.
     */
    public static final String PREF_LAST_SEND_USING = "pref_last_send_using";

    @SuppressWarnings("WeakerAccess")
    public static void recordLastUsing(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences preferences = getPreferences(context);
        // A missing key reads as -1, so the first call always stores the time. After that, it
        // writes only once more than 7,200,000 ms (two hours) have passed: a stored 1,000,000 and
        // a current time of 8,200,001 differ by 7,200,001, so that time is written.
        if (currentTimeMillis - preferences.getLong(PREF_LAST_SEND_USING, -1) > 7200000) {
            // commit() writes synchronously on the calling thread, unlike the apply() used by the
            // other setters, and its boolean result is not checked.
            preferences.edit().putLong(PREF_LAST_SEND_USING, currentTimeMillis).commit();
        }
    }

    /**
     * A second preferences file, separate from defaultPrefs. It is cached on the first call, and
     * this class only ever reads from it.
     */
    private static SharedPreferences minePrefs;

    public static String getMinePrimeWallpapers(Context context) {
        if (minePrefs == null) {
            minePrefs = context.getSharedPreferences("p_preferences_name", Context.MODE_PRIVATE);
        }
        // Returns an empty string when the key was never written.
        return minePrefs.getString("mine_prime_wallpapers", "");
    }

    private static final String PREF_ANIMALS_LIVE_EFFECT_NAME = "pref_animals_live_effect_name";

    public static void setAnimalsLiveEffectName(Context context, String animalsLiveEffectName) {
        putString(getPreferences(context), PREF_ANIMALS_LIVE_EFFECT_NAME, animalsLiveEffectName);
    }

    @SuppressWarnings("WeakerAccess")
    public static void setBrariZoColors(Context context, int[] brariZoColors) {
        // Each value is followed by ";", so {1, 2} is stored as "1;2;". An empty array stores an
        // empty string, which getBrariZoColors reads back as unset.
        StringBuilder stringBuilder = new StringBuilder();
        // A null array throws NullPointerException here, before anything is stored.
        for (int brariZoColor : brariZoColors) {
            stringBuilder.append(brariZoColor).append(";");
        }
        putString(getPreferences(context), PREF_BREATH_LIGHT_COLORS, stringBuilder.toString());
    }

    @SuppressWarnings("WeakerAccess")
    public static void setBrariZoPresetName(Context context, String brariZoPresetName) {
        putString(getPreferences(context), PREF_BREATH_LIGHT_PRESET_NAME, brariZoPresetName);
    }

    @SuppressWarnings("WeakerAccess")
    public static void setBrariZoWidth(int brariZoWidth, Context context) {
        putInt(getPreferences(context), PREF_BREATH_LIGHT_WIDTH, brariZoWidth);
    }

    public static void setEdgeEffectName(Context context, String edgeEffectName) {
        putString(getPreferences(context), PREF_EDGE_EFFECT_NAME, edgeEffectName);
    }

    @SuppressWarnings("WeakerAccess")
    public static void setFavoriteWallpaperData(Context context, String favoriteWallpaperData, boolean broadcast) {
        // The value is stored before any broadcast. apply() has already updated the in-memory map,
        // so a receiver in this process that reads the key sees the new data.
        putString(getPreferences(context), PREF_FAVORITE_WALLPAPER_DATA, favoriteWallpaperData);
        if (broadcast) {
            Intent intent = new Intent("action_favorite_data_change");
            // setPackage restricts delivery to receivers in this app's own package, and the extra
            // carries the same string that was just stored.
            intent.setPackage(context.getPackageName());
            intent.putExtra("extra_wallpaper_data", favoriteWallpaperData);
            context.sendBroadcast(intent);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static void setFlowerLiveEffectName(Context context, String name) {
        putString(getPreferences(context), "pref_flower_live_effect_name", name);
    }

    public static void setLeavesLiveEffectName(Context context, String name) {
        putString(getPreferences(context), "pref_leaves_live_effect_name", name);
    }

    @SuppressWarnings("WeakerAccess")
    public static void setLiveEffectName(Context context, String name) {
        putString(getPreferences(context), "pref_live_effect_name", name);
    }

    @SuppressWarnings("WeakerAccess")
    public static void setLiveWallpaperName(Context context, String name) {
        putString(getPreferences(context), "pref_live_wallpaper_name", name);
    }

    @SuppressWarnings("WeakerAccess")
    public static void setLiveWallpaperType(int value, Context context) {
        putInt(getPreferences(context), "pref_live_wallpaper_type", value);
    }

    public static void setMarqueeBorderType(int value, Context context) {
        putInt(getPreferences(context), PREF_MARQUEE_BORDER_TYPE, value);
    }

    public static void setMarqueeBorderWidth(int value, Context context) {
        putInt(getPreferences(context), PREF_MARQUEE_BORDER_WIDTH, value);
    }

    public static void setMarqueeBottomRadius(int value, Context context) {
        putInt(getPreferences(context), PREF_MARQUEE_BOTTOM_RADIUS, value);
    }

    @SuppressWarnings("WeakerAccess")
    public static void setMarqueeColors(Context context, int[] iArr) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int aColor : iArr) {
            stringBuilder.append(aColor).append(";");
        }
        // This uses the same "1;2;" format as setBrariZoColors. This class has no reader for this
        // key.
        String value = stringBuilder.toString();
        putString(getPreferences(context), PREF_MARQUEE_COLORS, value);
    }

    public static void setMarqueeCycleTime(int value, Context context) {
        putInt(getPreferences(context), PREF_MARQUEE_CYCLE_TIME, value);
    }

    public static void setMarqueeNotchBottomRadius(int value, Context context) {
        putInt(getPreferences(context), PREF_MARQUEE_NOTCH_BOTTOM_RADIUS, value);
    }

    public static void setMarqueeNotchBottomWidth(int value, Context context) {
        putInt(getPreferences(context), PREF_MARQUEE_NOTCH_BOTTOM_WIDTH, value);
    }

    public static void setMarqueeNotchHeight(int value, Context context) {
        putInt(getPreferences(context), PREF_MARQUEE_NOTCH_HEIGHT, value);
    }

    public static void setMarqueeNotchTopRadius(int value, Context context) {
        putInt(getPreferences(context), PREF_MARQUEE_NOTCH_TOP_RADIUS, value);
    }

    public static void setMarqueeNotchTopWidth(int value, Context context) {
        putInt(getPreferences(context), PREF_MARQUEE_NOTCH_TOP_WIDTH, value);
    }

    public static void setMarqueePresetStyleName(Context context, String value) {
        putString(getPreferences(context), PREF_MARQUEE_PRESET_STYLE_NAME, value);
    }

    public static void setMarqueeTopRadius(int value, Context context) {
        putInt(getPreferences(context), PREF_MARQUEE_TOP_RADIUS, value);
    }

    public static void setMineWallpaperData(Context context, String wallpaperData, boolean broadcast) {
        putString(getPreferences(context), PREF_MINE_WALLPAPER_DATA, wallpaperData);
        if (broadcast) {
            // This mirrors setFavoriteWallpaperData with its own action name, and uses the same
            // extra key for the stored string.
            Intent intent = new Intent("action_mine_data_change");
            intent.setPackage(context.getPackageName());
            intent.putExtra("extra_wallpaper_data", wallpaperData);
            context.sendBroadcast(intent);
        }
    }

    public static void setNeonLightLiveEffectName(Context context, String name) {
        putString(getPreferences(context), "pref_neon_light_live_effect_name", name);
    }

    public static void setPhotoEffectName(Context context, String name) {
        putString(getPreferences(context), PREF_PHOTO_EFFECT_NAME, name);
    }

    /**
     * The activity is used only as a Context to reach the shared file.
     */
    public static void setCyvoToSpeedTime(int value, CyvoToActivity context) {
        putInt(getPreferences(context), PREF_PIC_MOTION_SPEED_TIME, value);
    }

    public static void setWeatherLiveEffectName(Context context, String name) {
        putString(getPreferences(context), PREF_WEATHER_LIVE_EFFECT_NAME, name);
    }

    private static final String PREF_WALLPAPER_VERSION = "pref_wallpaper_version_";

    /**
     * The activity parameter only serves as the Context, and the version is written under a key
     * that is separate for each wallpaper.
     */
    public static void setWallpaperVersion(PreviewActivity activity, int version, String wallpaperId) {
        // The key is per wallpaper, derived by ConcatHelper.concat from the prefix and wallpaperId.
        putInt(getPreferences(activity), ConcatHelper.concat(PREF_WALLPAPER_VERSION, wallpaperId), version);
    }

    @SuppressWarnings("WeakerAccess")
    public static float getParallaxSensitivityX(Context context) {
        // Returns 0.5 until something writes this key. This class has no setter for either
        // parallax key.
        return getPreferences(context).getFloat(PREF_PARALLAX_SENSITIVITY_X, 0.5f);
    }

    public static float getParallaxSensitivityY(Context context) {
        return getPreferences(context).getFloat(PREF_PARALLAX_SENSITIVITY_Y, 0.5f);
    }

    @SuppressWarnings("WeakerAccess")
    public static int[] getBrariZoColors(Context context) {
        // A new array is built on every call, so callers may change the returned one without
        // affecting later results. It is returned whenever the stored value is missing, empty, or
        // cannot be parsed in full.
        int[] defaultColors = new int[]{-39579, -255, -16646399, -16646145, -10133506, -65026};
        String brariZoColors = getPreferences(context).getString(PREF_BREATH_LIGHT_COLORS, "");
        if (TextUtils.isEmpty(brariZoColors)) {
            return defaultColors;
        }
        // split drops trailing empty strings, so "1;2;" gives ["1", "2"]. A stored ";" splits to
        // an empty array, which fails the length check and returns the defaults.
        String[] split = brariZoColors.trim().split(";");
        if (split.length > 0) {
            int[] brariZoColorList = new int[split.length];
            for (int i = 0; i < split.length; i++) {
                try {
                    // Any bad piece throws away the whole list, not just that entry. Because trim
                    // applies only to the whole string, "1; 2" yields " 2", which fails to parse
                    // and returns the defaults.
                    brariZoColorList[i] = Integer.parseInt(split[i]);
                } catch (Exception ignored) {
                    return defaultColors;
                }
            }
            return brariZoColorList;
        }
        return defaultColors;
    }

    private static final String PREF_BREATH_LIGHT_COLORS = "pref_breath_light_colors";

    private static final String PREF_PARALLAX_SENSITIVITY_X = "parallax_wallpaper_sensitivity_x";
    private static final String PREF_PARALLAX_SENSITIVITY_Y = "parallax_wallpaper_sensitivity_y";
    public static final String PREF_PHOTO_EFFECT_NAME = "pref_photo_effect_name";

    public static boolean isWallpaperLiked(Context context, String wallpaperId) {
        // This reader joins prefix and id with +, while setWallpaperLiked builds its key with ConcatHelper.concat.
        // Both must produce the same key or likes read back as false.
        return getPreferences(context).getBoolean(PREF_LIKE_WALLPAPER + wallpaperId, false);
    }

    @SuppressWarnings("WeakerAccess")
    public static String getLiveWallpaperName(Context context) {
        // Returns an empty string when the key is absent; setLiveWallpaperName writes the same key
        // as a literal.
        return getPreferences(context).getString(PREF_LIVE_WALLPAPER_NAME, "");
    }

    private static final String PREF_IS_LIKE_WALLPAPER = "pref_is_like_wallpaper_";
    /**
     * This is an alias for the same prefix string, so keys built from either constant are the
     * same.
     */
    private static final String PREF_LIKE_WALLPAPER = PREF_IS_LIKE_WALLPAPER;
    private static final String PREF_LIVE_WALLPAPER_NAME = "pref_live_wallpaper_name";
    @SuppressWarnings("WeakerAccess")
    public static final String PREF_MARQUEE_COLORS = "pref_marquee_colors";
    private static final String PREF_MARQUEE_BORDER_TYPE = "pref_marquee_border_type";
    private static final String PREF_MARQUEE_BORDER_WIDTH = "pref_marquee_border_width";
    private static final String PREF_MARQUEE_BOTTOM_RADIUS = "pref_marquee_bottom_radius";
    private static final String PREF_MARQUEE_CYCLE_TIME = "pref_marquee_cycle_time";
    private static final String PREF_MARQUEE_NOTCH_BOTTOM_RADIUS = "pref_marquee_notch_bottom_radius";
    private static final String PREF_MARQUEE_NOTCH_BOTTOM_WIDTH = "pref_marquee_notch_bottom_width";
    private static final String PREF_MARQUEE_NOTCH_HEIGHT = "pref_marquee_notch_height";
    private static final String PREF_MARQUEE_NOTCH_TOP_RADIUS = "pref_marquee_notch_top_radius";
    private static final String PREF_MARQUEE_NOTCH_TOP_WIDTH = "pref_marquee_notch_top_width";
    private static final String PREF_MARQUEE_PRESET_STYLE_NAME = "pref_marquee_preset_style_name";
    private static final String PREF_MARQUEE_TOP_RADIUS = "pref_marquee_top_radius";
    private static final String PREF_MINE_WALLPAPER_DATA = "pref_mine_wallpaper_data";
    private static final String PREF_BREATH_LIGHT_PRESET_NAME = "pref_breath_light_preset_name";
    private static final String PREF_BREATH_LIGHT_WIDTH = "pref_breath_light_width";
    private static final String PREF_FAVORITE_WALLPAPER_DATA = "pref_favorite_wallpaper_data";
    private static final String PREF_EDGE_EFFECT_NAME = "pref_edge_effect_name";
    private static final String PREF_PIC_MOTION_SPEED_TIME = "pref_pic_motion_speed_time";

    private static final String PREF_WEATHER_LIVE_EFFECT_NAME = "pref_weather_live_effect_name";
    /**
     * Public prefix. The full key is this text followed by the wallpaper id.
     */
    public static final String PREF_WALLPAPER_FILE_LIST = "pref_wallpaper_file_list_";
    private static final String PREF_PICTURE_EFFECT_PICTURE_PATH_ORIGIN = "pref_picture_effect_picture_path_origin_";
    private static final String PREF_PICTURE_EFFECT_SHAPE = "pref_picture_effect_shape_";
    private static final String PREF_PICTURE_EFFECT_PICTURE_NUMBER = "pref_picture_effect_picture_number_";
    private static final String PREF_PICTURE_EFFECT_PICTURE_PATH = "pref_picture_effect_picture_path_";
    private static final String PREF_PICTURE_EFFECT_SIZE_PAPER = "pref_picture_effect_size_paper";
    private static final String PREF_PICTURE_EFFECT_EDGE = "pref_picture_effect_edge_";
    private static final String PREF_PICTURE_EFFECT_DISPLAY_SCREEN = "pref_picture_effect_display_screen_";
    @SuppressWarnings("WeakerAccess")
    public static final String PREF_WALLPAPER_LIKES_NUMBER = "pref_wallpaper_likes_number_";

    public static String[] getPictureEffectPicturePaths(
            Context context, String id) {
        // The key is prefix plus id. The setter builds it with ConcatHelper.concat, so the two must agree.
        String path = getPreferences(context).getString(PREF_PICTURE_EFFECT_PICTURE_PATH + id, "");
        // Returns null rather than an empty array when nothing is stored, so callers must check
        // for null. A stored value is split like the color lists, with trailing empty pieces
        // dropped.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return path.trim().split(";");
    }

    public static int getPictureEffectSizePaper(Context context, String id) {
        // Returns 1 when the key is missing. This prefix has no trailing underscore, so an id of 7
        // is read from the key pref_picture_effect_size_paper7.
        return getPreferences(context).getInt(
                PREF_PICTURE_EFFECT_SIZE_PAPER + id, 1);
    }

    @SuppressWarnings("WeakerAccess")
    public static String getWallpaperFileList(Context context, String id) {
        // Returns an empty string when no list was stored for the id.
        return getPreferences(context).getString(PREF_WALLPAPER_FILE_LIST + id, "");
    }

    @SuppressWarnings("WeakerAccess")
    public static void setPictureEffectDisplayScreen(
            Context context, int displayScreen, String id) {
        // This class has no reader for the display screen, edge, picture number, shape or origin
        // path keys. Only the picture path, size and file list are read back here.
        putInt(getPreferences(context),
                ConcatHelper.concat(PREF_PICTURE_EFFECT_DISPLAY_SCREEN, id), displayScreen);
    }

    public static void setPictureEffectEdge(Context context, int edge, String id) {
        putInt(getPreferences(context),
                ConcatHelper.concat(PREF_PICTURE_EFFECT_EDGE, id), edge);
    }

    public static void setPictureEffectPictureNumber(Context context, int num, String id) {
        putInt(getPreferences(context),
                ConcatHelper.concat(PREF_PICTURE_EFFECT_PICTURE_NUMBER, id), num);
    }

    public static void setPictureEffectPicturePath(
            Context context, String id, String path) {
        // The path is stored exactly as given. getPictureEffectPicturePaths splits it on ';', so
        // "a.png;b.png" reads back as two paths.
        putString(getPreferences(context),
                ConcatHelper.concat(PREF_PICTURE_EFFECT_PICTURE_PATH, id), path);
    }

    public static void setPictureEffectPicturePathOrigin(
            Context context, String id, String path) {
        putString(getPreferences(context),
                ConcatHelper.concat(PREF_PICTURE_EFFECT_PICTURE_PATH_ORIGIN, id), path);
    }

    public static void setPictureEffectShape(Context context, int shape, String id) {
        putInt(getPreferences(context),
                ConcatHelper.concat(PREF_PICTURE_EFFECT_SHAPE, id), shape);
    }

    public static void setPictureEffectSizePaper(Context context, int size, String id) {
        putInt(getPreferences(context),
                ConcatHelper.concat(PREF_PICTURE_EFFECT_SIZE_PAPER, id), size);
    }

    public static void setWallpaperFileList(Context context, String id, String fileList) {
        putString(getPreferences(context),
                ConcatHelper.concat(PREF_WALLPAPER_FILE_LIST, id), fileList);
    }

    public static void setWallpaperLikesNumber(Context context, int num, String id) {
        // The likes count is only written here; this class has no getter for it.
        putInt(getPreferences(context), ConcatHelper.concat(PREF_WALLPAPER_LIKES_NUMBER, id), num);
    }

    @SuppressWarnings("WeakerAccess")
    public static void setWallpaperLiked(Context context, String id, boolean like) {
        SharedPreferences preferences = getPreferences(context);
        String key = ConcatHelper.concat(PREF_LIKE_WALLPAPER, id);
        // This uses its own editor instead of a put helper, with the same asynchronous apply(),
        // and sends no broadcast.
        preferences.edit().putBoolean(key, like).apply();
    }
}
