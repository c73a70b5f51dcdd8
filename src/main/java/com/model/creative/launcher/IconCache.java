package com.model.creative.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.model.creative.launcher.compat.LauncherActivityInfoCompat;
import com.model.creative.launcher.compat.UserHandleCompat;
import com.model.creative.launcher.util.ComponentKey;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * Titles and icons of activities, kept a process long. The icon of an activity comes from the icon
 * theme that the settings pick (pref_theme_package_name) when that theme maps the activity, else
 * from the app itself.
 */
public class IconCache {
    /** The launcher's own look; it maps no icons of other apps. */
    static final String DEFAULT_THEME = "com.model.creative.launcher.androidL";

    private final HashMap<ComponentKey, CacheEntry> mCache = new HashMap<>(50);
    private final Context mContext;
    private final PackageManager mPackageManager;
    private final int mIconDpi;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Bitmap mDefaultIcon;
    private final ThemeUtil mThemeUtil = new ThemeUtil();
    /** The icon theme's calendar apps, whose icons change with the date. */
    private final java.util.HashSet<String> mThemeCalendars = new java.util.HashSet<>();
    /** The icon theme's drawable drawn under icons it does not map (appfilter iconback). */
    private String mThemeIconBack;

    private String mThemePackage;
    /** The applied theme downloaded from the store (icons in its folder), or null. */
    private app.util.IconPackLoader mStoreTheme;
    private Resources mThemeResources;
    /** The icon theme's map: flattened component name to the theme's drawable name. */
    private final HashMap<String, String> mThemeIcons = new HashMap<>();

    private static class CacheEntry {
        Bitmap icon;
        CharSequence title;
        boolean isLowResIcon;
    }

    public IconCache(Context context) {
        mContext = context;
        mPackageManager = context.getPackageManager();
        mIconDpi = context.getResources().getDisplayMetrics().densityDpi;
        loadIconTheme();
    }

    /** Reads the map of the icon theme the settings pick; the launcher's own theme has none. */
    private void loadIconTheme() {
        String theme = PreferenceManager.getDefaultSharedPreferences(mContext)
                .getString("pref_theme_package_name", DEFAULT_THEME);
        mThemeIcons.clear();
        mThemeCalendars.clear();
        mThemeIconBack = null;
        mThemeResources = null;
        mStoreTheme = null;
        mThemePackage = theme;
        if (TextUtils.isEmpty(theme) || DEFAULT_THEME.equals(theme) || mContext.getPackageName().equals(theme)) {
            return;
        }
        try {
            Resources res = mPackageManager.getResourcesForApplication(theme);
            int id = res.getIdentifier("appfilter", "xml", theme);
            if (id == 0) {
                return;
            }
            XmlResourceParser parser = res.getXml(id);
            try {
                int type;
                while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                    if (type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                        String component = parser.getAttributeValue(null, "component");
                        String drawable = parser.getAttributeValue(null, "drawable");
                        ComponentName cn = parseThemeComponent(component);
                        if (cn != null && !TextUtils.isEmpty(drawable)) {
                            mThemeIcons.put(cn.flattenToString(), drawable);
                        }
                    } else if (type == XmlPullParser.START_TAG && "calendar".equals(parser.getName())) {
                        ComponentName cn = parseThemeComponent(parser.getAttributeValue(null, "component"));
                        if (cn != null) {
                            mThemeCalendars.add(cn.getPackageName());
                        }
                    } else if (type == XmlPullParser.START_TAG && "iconback".equals(parser.getName())) {
                        mThemeIconBack = parser.getAttributeValue(null, "img1");
                    }
                }
            } finally {
                parser.close();
            }
            mThemeResources = res;
        } catch (PackageManager.NameNotFoundException e) {
            // No such app: a theme from the store, unpacked into the folder of its name
            String name = prefs.ThemePrefs.getThemeName(mContext).trim();
            if (!name.isEmpty() && new java.io.File(app.util.ThemeDataHelper.themeRootDir + name).isDirectory()) {
                mStoreTheme = new app.util.IconPackLoader(mContext, true);
                mStoreTheme.loadTheme(mContext, name);
            }
        } catch (Exception e) {
            android.util.Log.w("IconCache", "Could not read the icon theme " + theme, e);
            mThemeIcons.clear();
            mThemeCalendars.clear();
            mThemeIconBack = null;
            mThemeResources = null;
        }
    }

    /** An icon theme names components as "ComponentInfo{pkg/cls}". */
    private static ComponentName parseThemeComponent(String component) {
        if (component == null) {
            return null;
        }
        int start = component.indexOf('{');
        int end = component.indexOf('}');
        if (start >= 0 && end > start) {
            component = component.substring(start + 1, end);
        }
        return ComponentName.unflattenFromString(component);
    }

    private Drawable getThemeIcon(ComponentName cn) {
        if (mThemeResources == null || cn == null) {
            return null;
        }
        return getThemeDrawable(mThemeIcons.get(cn.flattenToString()));
    }

    /** The icon as the store theme in use draws it: its own picture for an app it maps, else the app's icon. */
    private Drawable storeThemed(ComponentName cn, Drawable icon) {
        return mStoreTheme == null ? icon : mStoreTheme.getDrawableForComponent(mContext, icon, null, cn);
    }

    private Drawable getThemeDrawable(String name) {
        if (mThemeResources == null || name == null) {
            return null;
        }
        int id = mThemeResources.getIdentifier(name, "drawable", mThemePackage);
        if (id == 0) {
            return null;
        }
        try {
            return mThemeResources.getDrawableForDensity(id, mIconDpi, null);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** The look of the icon theme in use (folder and icon backgrounds, calendar icons). */
    public ThemeUtil getThemeUtil() {
        return mThemeUtil;
    }

    /** The icon theme's backgrounds and calendar apps; all null or false with no icon theme. */
    public class ThemeUtil {
        /** The theme's folder background (drawable "folder_background"), or null. */
        public Drawable getFolderIconBackground() {
            return getThemeDrawable("folder_background");
        }

        /** The theme's background under icons: the named drawable, or its iconback when null. */
        public Drawable getIconBackgroundDrawable(String name) {
            return getThemeDrawable(name != null ? name : mThemeIconBack);
        }

        /** Whether the theme draws this app's icon as a calendar showing the date. */
        public boolean isCalendarComponentName(ComponentName cn) {
            return cn != null && mThemeCalendars.contains(cn.getPackageName());
        }
    }

    public Drawable getFullResDefaultActivityIcon() {
        return getFullResIcon(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
    }

    private Drawable getFullResIcon(Resources resources, int iconId) {
        Drawable d;
        try {
            d = resources.getDrawableForDensity(iconId, mIconDpi, null);
        } catch (Resources.NotFoundException e) {
            d = null;
        }
        return d != null ? d : getFullResDefaultActivityIcon();
    }

    /** The drawable resId of the package, or the default activity icon. */
    public Drawable getFullResIcon(int iconId, String packageName) {
        Resources resources;
        try {
            resources = mPackageManager.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            resources = null;
        }
        if (resources != null && iconId != 0) {
            return getFullResIcon(resources, iconId);
        }
        return getFullResDefaultActivityIcon();
    }

    public Drawable getFullResIcon(ActivityInfo info) {
        Resources resources;
        try {
            resources = mPackageManager.getResourcesForApplication(info.applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            resources = null;
        }
        if (resources != null) {
            int iconId = info.getIconResource();
            if (iconId != 0) {
                return getFullResIcon(resources, iconId);
            }
        }
        return getFullResDefaultActivityIcon();
    }

    /** Draws the icon into a bitmap of the launcher's icon size (Utilities' texture size). */
    Bitmap createIconBitmap(Drawable icon, Context context) {
        return Utilities.createIconBitmap(icon, context);
    }

    private Bitmap makeDefaultIcon() {
        return createIconBitmap(getFullResDefaultActivityIcon(), mContext);
    }

    public synchronized Bitmap getDefaultIcon(UserHandleCompat user) {
        if (mDefaultIcon == null) {
            mDefaultIcon = makeDefaultIcon();
        }
        return mDefaultIcon;
    }

    public boolean isDefaultIcon(Bitmap icon) {
        return mDefaultIcon == icon;
    }

    /** Forgets an activity, after its package changed or went. */
    public synchronized void remove(ComponentName componentName, UserHandleCompat user) {
        mCache.remove(new ComponentKey(componentName, user));
    }

    public synchronized void removeIconsForPkg(String packageName, UserHandleCompat user) {
        java.util.Iterator<ComponentKey> it = mCache.keySet().iterator();
        while (it.hasNext()) {
            ComponentKey key = it.next();
            if (key.componentName.getPackageName().equals(packageName) && key.user.equals(user)) {
                it.remove();
            }
        }
    }

    /** Empties the cache and reads the icon theme again, as after the theme was changed. */
    public synchronized void clear() {
        mCache.clear();
        mDefaultIcon = null;
        loadIconTheme();
    }

    /** The colour schemes of the wallpaper that the wallpaper-adapted icon theme paints with. */
    public final java.util.ArrayList<palette.ColorScheme> colorSchemes = new java.util.ArrayList<palette.ColorScheme>();

    /**
     * The wallpaper colours changed: the scheme is made again from the wallpaper's main colour and
     * the icons are made again so their adapted colours follow.
     */
    public synchronized void updateColorAdapter() {
        colorSchemes.clear();
        try {
            android.app.WallpaperColors colors = android.app.WallpaperManager.getInstance(mContext)
                    .getWallpaperColors(android.app.WallpaperManager.FLAG_SYSTEM);
            if (colors != null) {
                colorSchemes.add(new palette.ColorScheme(colors.getPrimaryColor().toArgb()));
            }
        } catch (RuntimeException e) {
            // No wallpaper colours: the icons keep the theme's own colours
        }
        mCache.clear();
    }

    /** The background of the adapted icons: the light tone of the wallpaper's scheme. */
    public int getColorBg() {
        return colorSchemes.isEmpty() ? android.graphics.Color.WHITE : palette.ColorScheme.getColorList().get(1);
    }

    /** The foreground of the adapted icons: the dark tone of the wallpaper's scheme. */
    public int getColorFg() {
        return colorSchemes.isEmpty() ? android.graphics.Color.BLACK : palette.ColorScheme.getColorList().get(8);
    }

    /** Drops every icon so the next binding reads the theme the settings now pick. */
    public static void refreshIcons(Context context, IconCache iconCache) {
        if (iconCache != null) {
            iconCache.clear();
        }
    }

    /** Puts an icon and a title of the user's choice for the activity. */
    public synchronized void resetComponentNameCache(ComponentKey key, Bitmap icon, String title) {
        CacheEntry entry = mCache.get(key);
        if (entry == null) {
            entry = new CacheEntry();
            mCache.put(key, entry);
        }
        if (icon != null) {
            entry.icon = icon;
        }
        if (title != null) {
            entry.title = title;
        }
        entry.isLowResIcon = false;
    }

    public synchronized CharSequence getLabel(ComponentKey key) {
        CacheEntry entry = mCache.get(key);
        if (entry != null && entry.title != null) {
            return entry.title;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(key.componentName);
        ResolveInfo info = mPackageManager.resolveActivity(intent, 0);
        return info != null ? info.loadLabel(mPackageManager) : key.componentName.getClassName();
    }

    /** Fills the app's title and icon from a launcher-apps entry. */
    public synchronized void getTitleAndIcon(AppInfo application, LauncherActivityInfoCompat info, boolean useLowResIcon) {
        UserHandleCompat user = info == null ? application.user : info.getUser();
        CacheEntry entry = cacheLocked(application.componentName, info, user);
        application.title = entry.title;
        application.iconBitmap = entry.icon;
        application.usingLowResIcon = entry.isLowResIcon;
    }

    /** Fills the app's title and icon from a package-manager entry. */
    public synchronized void getTitleAndIcon(AppInfo application, ResolveInfo info) {
        ComponentKey key = new ComponentKey(application.componentName, application.user);
        CacheEntry entry = mCache.get(key);
        if (entry == null) {
            entry = new CacheEntry();
            entry.title = info.loadLabel(mPackageManager);
            if (entry.title == null) {
                entry.title = info.activityInfo.name;
            }
            Drawable d = getThemeIcon(application.componentName);
            entry.icon = createIconBitmap(d != null ? d : storeThemed(application.componentName, getFullResIcon(info.activityInfo)), mContext);
            mCache.put(key, entry);
        }
        application.title = entry.title;
        application.iconBitmap = entry.icon;
    }

    /** Fills a shortcut's title and icon for the component; a component that does not resolve gets the default icon. */
    public synchronized void getTitleAndIcon(ShortcutInfo shortcutInfo, ComponentName component,
            LauncherActivityInfoCompat info, UserHandleCompat user, boolean useLowResIcon) {
        if (info == null && component == null) {
            shortcutInfo.mIcon = getDefaultIcon(user);
            shortcutInfo.usingFallbackIcon = true;
            shortcutInfo.usingLowResIcon = false;
            return;
        }
        CacheEntry entry = cacheLocked(component, info, user);
        shortcutInfo.mIcon = entry.icon;
        shortcutInfo.title = entry.title;
        shortcutInfo.usingFallbackIcon = isDefaultIcon(entry.icon);
        shortcutInfo.usingLowResIcon = entry.isLowResIcon;
    }

    private CacheEntry cacheLocked(ComponentName componentName, LauncherActivityInfoCompat info, UserHandleCompat user) {
        ComponentKey key = new ComponentKey(componentName, user);
        CacheEntry entry = mCache.get(key);
        if (entry == null || entry.isLowResIcon) {
            entry = new CacheEntry();
            mCache.put(key, entry);
            if (info != null) {
                Drawable d = getThemeIcon(componentName);
                entry.icon = createIconBitmap(d != null ? d : storeThemed(componentName, info.getIcon(mIconDpi)), mContext);
                entry.title = info.getLabel();
            } else {
                entry.icon = getDefaultIcon(user);
            }
            if (TextUtils.isEmpty(entry.title) && componentName != null) {
                entry.title = componentName.getShortClassName();
            }
            if (componentName != null) {
                // The label and icon the user gave the app in the icon editor (EditItemInfo)
                iconstore.IconDatabaseHelper custom = iconstore.IconDatabaseHelper.getInstance(mContext);
                String label = custom.getLabel(componentName.getPackageName(), componentName.getClassName());
                Bitmap icon = custom.getIcon(componentName.getPackageName(), componentName.getClassName());
                if (label != null) {
                    entry.title = label;
                }
                if (icon != null) {
                    entry.icon = icon;
                }
            }
        }
        return entry;
    }

    /** Loads the full icon of a low-resolution item on the worker thread and hands it back on the main thread. */
    public IconLoadRequest updateIconInBackground(final ReapplyItemInfo caller, final ItemInfo info) {
        Runnable request = new Runnable() {
            @Override
            public void run() {
                if (info instanceof AppInfo) {
                    AppInfo app = (AppInfo) info;
                    synchronized (IconCache.this) {
                        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(app.componentName);
                        ResolveInfo ri = mCache.containsKey(new ComponentKey(app.componentName, app.user))
                                ? null : mPackageManager.resolveActivity(intent, 0);
                        if (ri != null) {
                            getTitleAndIcon(app, ri);
                        } else {
                            CacheEntry entry = cacheLocked(app.componentName, null, app.user);
                            app.iconBitmap = entry.icon;
                        }
                        app.usingLowResIcon = false;
                    }
                } else if (info instanceof ShortcutInfo) {
                    ((ShortcutInfo) info).usingLowResIcon = false;
                    ((ShortcutInfo) info).updateIcon(IconCache.this);
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        caller.reapplyItemInfo(info);
                    }
                });
            }
        };
        Handler worker = new Handler(LauncherModel.sWorkerThread.getLooper());
        worker.post(request);
        return new IconLoadRequest(request, worker);
    }

    /** A pending background icon load. */
    public static class IconLoadRequest {
        private final Runnable mRunnable;
        private final Handler mHandler;

        IconLoadRequest(Runnable runnable, Handler handler) {
            mRunnable = runnable;
            mHandler = handler;
        }

        public void cancel() {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /** A view that shows an item and takes its icon again once the full one is loaded. */
    public interface ReapplyItemInfo {
        void reapplyItemInfo(ItemInfo info);
    }
}
