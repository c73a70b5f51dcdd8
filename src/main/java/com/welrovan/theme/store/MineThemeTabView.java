/*
 * Shows the locally available themes in a grid and lets the user apply, share, rate or uninstall
 * them. loadThemes builds themeList from a JSON config, keeping only themes whose files exist on
 * disk, and adds built-in entries. It then reverses the list so the built-ins come first and
 * downloaded themes run from newest to oldest, and rebuilds packageToIndex to match. A tap opens
 * either the apply screen or a menu that leads to applyTheme, which marks one entry applied,
 * broadcasts an apply action limited to this app and sets a wallpaper. currentPackage, themeList
 * and packageToIndex are shared state that the apply and uninstall paths read and update together.
 * onStart must load the data before a click can index into the list.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.ads.IconPackAdapter;
import app.model2.ThemeDataBean;
import prefs.ThemePrefs;
import app.util.DeviceUtils;
import app.util.ThemeDataHelper;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.model.creative.launcher.LauncherApplication;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.AppUtil;
import com.model.creative.launcher.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class MineThemeTabView extends TabView implements AdapterView.OnItemClickListener {

    private GridView themeGrid;
    private IconPackAdapter themeAdapter;
    /**
     * ThemeDataBean entries in display order; loadThemes clears and refills this same list object,
     * and click positions index straight into it.
     */
    ArrayList themeList;
    Context context;
    /**
     * Package of the applied theme, which may be a full "com.welrovan.theme." name or a short name
     * (isCurrentTheme accepts both); null until setCurrentTheme or an apply sets it.
     */
    String currentPackage;
    private ProgressDialog progressDialog;
    private BroadcastReceiver themeReceiver;
    /**
     * Maps each package name to its position in themeList; loadThemes rebuilds it on every reload,
     * and a package listed twice keeps the later position.
     */
    private HashMap<String, Integer> packageToIndex;
    /**
     * Starts true so that the first onStart loads the data and creates the adapter.
     */
    private boolean needsReload = true;
    /**
     * True between the wallpaper step and the apply step of setWallpaperFromThemeChain; while it
     * is set, setWallpaperFromTheme reports false without touching the wallpaper.
     */
    private boolean waitingForWallpaper = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.themeGrid = findViewById(R.id.themes_tab);
        this.themeGrid.setOnItemClickListener(this);
        this.packageToIndex = new HashMap<>();
        // One receiver instance serves all three actions (a theme downloaded lists it), so
        // onDestroy unregisters it once. Registration failures are only logged.
        MineThemeTabReceiver receiver = new MineThemeTabReceiver(this);
        this.themeReceiver = receiver;
        try {
            this.context.registerReceiver(receiver, new IntentFilter("uninstall_theme"));
            this.context.registerReceiver(receiver, new IntentFilter("com.welrovan.themeaction_installed_theme"));
            Context viewContext = this.getContext();
            // The apply action is prefixed with this app's package name, the same action that
            // applyTheme and setWallpaperFromThemeChain broadcast.
            this.context.registerReceiver(this.themeReceiver, new IntentFilter(viewContext.getPackageName() + ".ACTION_APPLY_THEME"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onStart() {
        // Only the first start builds the list and the adapter; later starts leave the grid as it
        // is, and refresh() is the path that reloads data afterwards.
        if (this.needsReload) {
            this.loadThemes();
            IconPackAdapter oldAdapter = this.themeAdapter;
            // The previous adapter is released before the new one replaces it on the grid.
            if (oldAdapter != null) {
                oldAdapter.release();
            }

            this.themeAdapter = new IconPackAdapter(this.context, this.themeList);
            this.themeGrid.setAdapter(this.themeAdapter);
            this.themeGrid.setOnItemClickListener(this);
            this.needsReload = false;
        }

        Activity activity = (Activity) this.context;
    }

    @Override
    public final void refresh() {
        // Reloads into the same list object and notifies the existing adapter instead of building
        // a new one; if onStart has not created an adapter yet, only the list changes.
        this.loadThemes();
        IconPackAdapter adapter = this.themeAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Off the window the grid hears no notify; this lays it out when its page is added back.
        this.themeGrid.requestLayout();

    }

    @Override
    protected final void onStop() {
        Activity activity = (Activity) this.context;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Only positions below the list size are handled, so a tap cannot index past the end of
        // the list.
        if (position < this.themeList.size()) {
            ThemeDataBean theme = (ThemeDataBean) this.themeList.get(position);
            // New-style themes open the apply screen, whose uninstall names this position back.
            // Other themes get a three-item menu whose order (apply, share, rate) must match the
            // cases in handleMenuChoice.
            if (theme.isNewStyleTheme) {
                this.context.startActivity(new Intent(this.context, ThemeApplyActivity.class).putExtra("theme_data", theme).putExtra("position", position));
            } else {
                // The name is captured here so that the menu callback uses the tapped theme's name
                // when a choice is made later.
                final String themeName = ((ThemeDataBean) this.themeList.get(position)).themeName;
                ArrayList items = new ArrayList();
                items.add(this.context.getString(2131887911));
                items.add(this.context.getString(R.string.share));
                items.add(this.context.getString(R.string.play_launcher_rate));
                (new MaterialAlertDialogBuilder(this.context, R.style.MyMaterialAlertDialog)).setItems((CharSequence[]) items.toArray(new String[0]),
                        (dialog, which) -> handleMenuChoice(this, position, themeName, dialog, which)).show();
            }
        }
    }

    /**
     * Inflates theme_activity into this view with attachToRoot set, so onCreate can find the grid
     * among its children.
     */
    public MineThemeTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.theme_activity, this, true);
    }

    public MineThemeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Rebuilds themeList and packageToIndex from scratch. If reading the config fails, json stays
     * null and only the built-in entries are listed. Example without XDroid: config themes A
     * (older) and B (newer) give [A, B, native, default] before the reverse and [default, native,
     * B, A] after it, so packageToIndex ends as default 0, native 1, B 2, A 3.
     */
    private void loadThemes() {
        if (this.themeList != null) {
            this.themeList.clear();
        } else {
            this.themeList = new ArrayList();
        }

        if (this.packageToIndex == null) {
            this.packageToIndex = new HashMap<>();
        } else {
            this.packageToIndex.clear();
        }

        // Load from JSON Config Service
        String json = null;
        try {
            json = ThemeConfigService.readThemeConfig();
        } catch (Exception e) {
        }

        if (json != null) {
            ArrayList configThemes = new ArrayList();
            try {
                org.json.JSONObject root = new org.json.JSONObject(json);
                org.json.JSONArray themesArray = root.getJSONArray("themes");

                // Each config entry becomes a new-style theme, but it is listed only if its file
                // is found on disk below.
                for (int i = 0; i < themesArray.length(); i++) {
                    org.json.JSONObject themeObj = themesArray.getJSONObject(i);
                    ThemeDataBean config = new ThemeDataBean();
                    config.themeName = themeObj.optString("theme_name");
                    // Each config theme starts with the root theme directory as its file location;
                    // the pre-Q fallback below may replace it.
                    config.imgFilePath = ThemeDataHelper.themeRootDir;
                    config.themeId = themeObj.optInt("theme_id");
                    config.themeLike = themeObj.optInt("theme_like");

                    // Previews
                    config.themePreviews.clear();
                    // A missing "theme_preview" or "category_name" array throws.
                    // The outer catch then ends parsing, and themes already read are kept.
                    org.json.JSONArray previewsArray = themeObj.getJSONArray("theme_preview");
                    for (int k = 0; k < previewsArray.length(); k++) {
                        // Each preview entry is passed through resolvePreviewUrl, and the first
                        // result also becomes the cover image URL.
                        String previewUrl = ThemePrefs.resolvePreviewUrl(previewsArray.getString(k));
                        config.themePreviews.add(previewUrl);
                    }
                    if (!config.themePreviews.isEmpty()) {
                        config.imgUrl = (String) config.themePreviews.get(0);
                    }

                    // Categories
                    config.categoryNames.clear();
                    org.json.JSONArray categoryArray = themeObj.getJSONArray("category_name");
                    for (int k = 0; k < categoryArray.length(); k++) {
                        config.categoryNames.add(categoryArray.getString(k));
                    }
                    // The first category becomes the primary categoryName; an empty array leaves
                    // that field unset.
                    if (!config.categoryNames.isEmpty()) {
                        config.categoryName = (String) config.categoryNames.get(0);
                    }

                    config.imgZipUrl = themeObj.optString("zip_url");

                    config.isNewStyleTheme = true;
                    // The package name is derived from the theme name. For example, "Ocean"
                    // becomes "com.welrovan.theme.Ocean".
                    config.themePackageName = "com.welrovan.theme." + config.themeName;
                    config.isApply = this.isCurrentTheme(config.themePackageName);
                    // The liked state comes from ThemePrefs and is keyed by theme name, not by
                    // package.
                    config.isLike = ThemePrefs.isThemeLiked(this.context, config.themeName);

                    // Index 19 is the length of "com.welrovan.theme.", so this yields the bare
                    // theme name, such as "Ocean".
                    String themeFileName = config.themePackageName.substring(19);
                    // The file is looked up by the bare theme name under imgFilePath, and its
                    // modification time is what the comparator later sorts on.
                    File themeFile = new File(config.imgFilePath + themeFileName);
                    if (themeFile.exists()) {
                        config.themeFileLastModified = themeFile.lastModified();
                        configThemes.add(config);
                    } else {
                        // Before Android Q, fall back to the SD card theme path
                        if (!Utilities.ATLEAST_Q) {
                            try {
                                // A failure to get the SD card path drops only this theme; the
                                // loop goes on with the next one.
                                config.imgFilePath = FileUtil.getSDCardThemePath();
                                File sdCardThemeFile = new File(config.imgFilePath + themeFileName);
                                if (sdCardThemeFile.exists()) {
                                    config.themeFileLastModified = sdCardThemeFile.lastModified();
                                    configThemes.add(config);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }

            // Sort config themes by last modified
            try {
                // The ascending sort puts the oldest theme first, and the final reverse turns that
                // into newest first.
                Collections.sort(configThemes, new LastModifiedComparator());

                for (int i = 0; i < configThemes.size(); i++) {
                    // These indices are the positions before the final reverse, remapped after it.
                    this.packageToIndex.put(((ThemeDataBean) configThemes.get(i)).themePackageName, this.themeList.size());
                    ThemeDataBean b = (ThemeDataBean) configThemes.get(i);
                    this.themeList.add(b);
                }
                configThemes.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Add Native Theme
        ThemeDataBean L = new ThemeDataBean();
        L.themeName = this.context.getString(R.string.restore_to_native_theme);
        L.themePackageName = "native";
        L.isApply = this.isCurrentTheme(L.themePackageName);
        L.position = this.themeList.size();
        this.themeList.add(L);
        this.packageToIndex.put(L.themePackageName, L.position);

        // Add XDroid Launcher Theme (if applicable)
        if (Utilities.IS_XDROID_LAUNCHER) {
            ThemeDataBean xdroid = new ThemeDataBean();
            xdroid.themeName = this.context.getString(R.string.xdroid_launcher_theme);
            xdroid.themePackageName = "com.model.creative.launcher.wallpaper_adapter";
            xdroid.isApply = this.isCurrentTheme(xdroid.themePackageName);
            xdroid.position = this.themeList.size();
            this.themeList.add(xdroid);
            this.packageToIndex.put(xdroid.themePackageName, xdroid.position);
        }

        // Add Default Model Theme
        ThemeDataBean w = new ThemeDataBean();
        w.themeName = this.context.getString(R.string.launcher_default_theme);
        // The hash switch followed by equals maps the model setting to 0 for normal, 1 for ios, 2
        // for s10 and -1 for anything else.
        String launcherModel = SettingData.getLauncherModel(this.context);
        int modelIndex;
        switch (launcherModel.hashCode()) {
            case -499036932:
                if (!launcherModel.equals("launcher_model_normal")) {
                    modelIndex = -1;
                    break;
                }

                modelIndex = 0;
                break;
            case -164231144:
                if (launcherModel.equals("launcher_model_ios")) {
                    modelIndex = 1;
                    break;
                }

                modelIndex = -1;
                break;
            case -164223523:
                if (launcherModel.equals("launcher_model_s10")) {
                    modelIndex = 2;
                    break;
                }

                modelIndex = -1;
                break;
            default:
                modelIndex = -1;
        }

        // Normal and unrecognised models both fall back to the androidL package; for example,
        // "launcher_model_s10" gives index 2 and the s8.unity package.
        String defaultPackage = switch (modelIndex) {
            case 1 -> "com.model.creative.launcher.ios";
            case 2 -> "com.model.creative.launcher.s8.unity";
            default -> "com.model.creative.launcher.androidL";
        };
        w.themePackageName = defaultPackage;
        w.isApply = this.isCurrentTheme(w.themePackageName);
        w.position = this.themeList.size();
        this.themeList.add(w);
        this.packageToIndex.put(w.themePackageName, w.position);

        // Reversing puts the default model entry first and the newest downloaded theme right after
        // the built-ins; the loop then rewrites each package's index to its final position.
        Collections.reverse(this.themeList);
        for (int i = 0; i < this.themeList.size(); i++) {
            this.packageToIndex.put(((ThemeDataBean) this.themeList.get(i)).themePackageName, i);
        }
    }

    private boolean isCurrentTheme(String packageName) {
        // Matches either the full package name or a short theme name stored without the
        // "com.welrovan.theme." prefix.
        return TextUtils.equals(packageName, this.currentPackage) || TextUtils.equals(packageName, "com.welrovan.theme." + this.currentPackage);
    }

    @Override
    public final void onDestroy() {
        // With needsReload false, a later onStart will not reload the data or recreate the
        // adapter.
        this.needsReload = false;
        this.themeAdapter.release();
        this.themeList.clear();
        this.packageToIndex.clear();
        try {
            // Unregistering a receiver that is not registered throws; here that is only logged.
            this.context.unregisterReceiver(this.themeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void setCurrentTheme(String packageName) {
        // A null name is replaced with this app's own package name, so currentPackage is non-null
        // after this call.
        this.currentPackage = packageName;
        if (packageName == null) {
            this.currentPackage = this.context.getPackageName();
        }

    }

    /**
     * Ends an apply: hides the progress dialog if one was shown and redraws the grid from the
     * current isApply flags, skipping either step whose object is null.
     */
    static void dismissAndRefresh(MineThemeTabView tabView) {
        if (tabView.progressDialog != null) {
            tabView.progressDialog.dismiss();
        }

        if (tabView.themeAdapter != null) {

            tabView.themeAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Runs the menu choice built in onItemClick: 0 applies, 1 shares, 2 opens the store page for
     * this app's package. The dialog is dismissed after any index, including one with no case.
     */
    static void handleMenuChoice(MineThemeTabView tabView, int position, String themeName, DialogInterface dialog, int which) {
        switch (which) {
            case 0 -> tabView.applyTheme(position);
            case 1 -> {
                Context shareContext = tabView.context;
                String packageName = shareContext.getPackageName();

                try {
                    // The share text is formatted with the theme name and this app's package name;
                    // failures, such as no activity to handle the chooser, are swallowed.
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra("android.intent.extra.SUBJECT", shareContext.getString(R.string.share_themes_title));
                    sendIntent.putExtra("android.intent.extra.TEXT", shareContext.getString(R.string.share_themes_text, themeName, packageName));
                    shareContext.startActivity(Intent.createChooser(sendIntent, shareContext.getString(2131886242)));
                } catch (Exception e) {
                }
            }

            // Rating opens this app's own store listing, not a listing for the theme.
            case 2 -> AppUtil.gotoGooglePlay(tabView.context, tabView.context.getPackageName());
        }

        dialog.dismiss();
    }

    /**
     * Does nothing if the entry is already applied, so no dialog appears in that case. New-style
     * themes are applied at once by broadcast; other themes go through setWallpaperFromThemeChain
     * after a 100 ms delay posted on this view.
     */
    public final void applyTheme(final int position) {
        ThemeDataBean e = (ThemeDataBean) this.themeList.get(position);
        if (!e.isApply) {
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setMessage(this.context.getString(R.string.set_theme));
            this.progressDialog.show();
            if (e.isNewStyleTheme) {
                // The entry applied now is found through packageToIndex. When currentPackage is
                // not in the map, index 1 is used, which after loadThemes is the native entry, or
                // the XDroid entry when that one is present.
                int index = this.packageToIndex.get(this.currentPackage) == null ? 1 : this.packageToIndex.get(this.currentPackage);
                ((ThemeDataBean) this.themeList.get(index)).isApply = false;
                this.currentPackage = e.themePackageName;
                e.isApply = true;
                // The part after the 19-character prefix is the bare file name; for example,
                // "com.welrovan.theme.Ocean" sends "Ocean".
                String themeFileName = e.themePackageName.substring(19);
                Intent applyIntent;
                applyIntent = new Intent(this.context.getPackageName() + ".ACTION_APPLY_THEME");
                applyIntent.putExtra("EXTRA_THEME_FILE_NAME", themeFileName);
                applyIntent.putExtra("EXTRA_THEME_PKG", e.themePackageName);
                applyIntent.putExtra("EXTRA_THEME_NAME", e.themeName);
                // setPackage confines the broadcast to this app, where onCreate registered a
                // receiver for the same action.
                applyIntent.setPackage(this.context.getPackageName());
                this.context.sendBroadcast(applyIntent);

                // Spaces are stripped from the theme name before it goes into the wallpaper path,
                // so "Blue Sky" contributes "BlueSky".
                String wallpaperPath = android.support.v4.media.MonthWeekHelper.appendThree(new StringBuilder(), ThemeDataHelper.themeRootDir, e.themeName.replace(" ", "").trim(), "/wallpaper.jpg");
                if (ThemeDataHelper.fileExists(wallpaperPath)) {
                    // When a wallpaper file exists, the task runs on the thread pool and the open
                    // dialog is left to it; otherwise the dialog is closed and the grid redrawn
                    // right here.
                    new MineThemeTabWallpaperTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wallpaperPath);
                } else {
                    if (this.progressDialog != null) {
                        this.progressDialog.dismiss();
                    }
                    if (this.themeAdapter != null) {
                        this.themeAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                postDelayed(new Runnable() {
                    public void run() {
                        MineThemeTabView.this.setWallpaperFromThemeChain(position);
                    }
                }, 100L);
            }

        }
    }

    /**
     * Runs at most twice per apply. On the first call, if the theme package names a wallpaper
     * drawable and no wait is pending, the wallpaper is set, waitingForWallpaper becomes true, and
     * the call repeats after 500 ms. On the second call, setWallpaperFromTheme returns false
     * because of the flag, so the flag is cleared and the apply step runs. A theme with no
     * wallpaper resource goes straight to the apply step on the first call.
     */
    private void setWallpaperFromThemeChain(final int position) {
        ThemeDataBean theme = (ThemeDataBean) this.themeList.get(position);
        if (this.setWallpaperFromTheme(theme.themePackageName)) {
            this.waitingForWallpaper = true;
            postDelayed(new Runnable() {
                public void run() {
                    MineThemeTabView.this.setWallpaperFromThemeChain(position);
                }
            }, 500L);
        } else {
            this.waitingForWallpaper = false;
            Intent applyIntent;
            try {
                // With currentPackage null, nothing is broadcast, marked or saved, though the
                // dialog is still dismissed below.
                if (this.currentPackage != null) {
                    // Reapplying the same package skips the broadcast but still updates the flags
                    // and saved preferences.
                    if (!this.currentPackage.equals(theme.themePackageName)) {
                        applyIntent = new Intent(MineThemeTabView.this.context.getPackageName() + ".ACTION_APPLY_THEME");
                        applyIntent.putExtra("EXTRA_THEME_PKG", theme.themePackageName);
                        applyIntent.putExtra("EXTRA_THEME_NAME", theme.themeName);
                        applyIntent.setPackage(MineThemeTabView.this.context.getPackageName());
                        this.context.sendBroadcast(applyIntent);
                    }

                    int index = this.packageToIndex.get(this.currentPackage) == null ? 1 : this.packageToIndex.get(this.currentPackage);
                    ((ThemeDataBean) this.themeList.get(index)).isApply = false;
                    this.currentPackage = theme.themePackageName;
                    // The new package and name are saved through ThemePrefs as well as kept in
                    // memory.
                    ThemePrefs.saveCurrentThemePackage(this.context, theme.themePackageName);
                    ThemePrefs.saveCurrentThemeName(this.context, theme.themeName);
                    theme.isApply = true;
                    this.themeAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }

            // Runs after success or after any swallowed exception, so the progress dialog from
            // applyTheme is closed either way.
            dismissAndRefresh(this);
        }

    }

    /**
     * Returns true only when it actually sets a wallpaper. For that, the theme package must exist
     * and carry a string resource "theme_wallpaper" whose value names a drawable in that package,
     * and waitingForWallpaper must be false. getIdentifier returns 0 for a missing name, hence the
     * > 0 checks; an unknown package throws and yields false.
     */
    protected final boolean setWallpaperFromTheme(String themePackageName) {
        try {
            Context themeContext;
            themeContext = this.context.createPackageContext(themePackageName, Context.CONTEXT_IGNORE_SECURITY);
            Resources resources = themeContext.getResources();
            int resId = resources.getIdentifier("theme_wallpaper", "string", themePackageName);
            if (resId > 0) {
                resId = resources.getIdentifier(resources.getString(resId), "drawable", themePackageName);
                if (resId > 0 && !this.waitingForWallpaper) {
                    AppUtil.setWallpaperByResId(LauncherApplication.getContext(), resources, resId);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * If the theme is the current one, the entry at index 1 is applied first. An installed package
     * is handed to the system uninstall screen; otherwise the theme is treated as downloaded files
     * and deleted from disk. The uninstall event is reported at the end, whichever branch ran.
     */
    static void uninstallTheme(MineThemeTabView tabView, String themePackageName, int themeIndex) {
        if (tabView.isCurrentTheme(themePackageName)) {
            tabView.applyTheme(1);
        }

        Context context = tabView.context;
        boolean atLeastO = DeviceUtils.atLeastO;
        boolean installed = true;

        try {
            // A failed lookup counts as the package not being installed.
            context.getPackageManager().getPackageInfo(themePackageName, 1);
        } catch (Exception e) {
            installed = false;
        }

        if (installed) {
            Context themeContext = tabView.context;
            try {
                Uri packageURI = Uri.parse("package:" + themePackageName);
                themeContext.startActivity(new Intent("android.intent.action.DELETE", packageURI));
            } catch (Exception e) {
            }
        } else {
            // themeIndex is read against the list as it stands now, before the refresh below
            // reorders it.
            String themePackage = ((ThemeDataBean) tabView.themeList.get(themeIndex)).themePackageName;
            // The listed built-in packages are skipped, and the length check requires at least
            // four characters after the 19-character prefix; "com.welrovan.theme.Ocean" has 24 and
            // yields "Ocean".
            if (!TextUtils.equals("native", themePackage) && !TextUtils.equals("com.model.creative.launcher.androidL", themePackage) && !TextUtils.equals("com.model.creative.launcher.s8", themePackage) && !TextUtils.equals("com.model.creative.launcher.s8.unity", themePackage) && !TextUtils.equals("com.model.creative.launcher.colortheme", themePackage) && themePackage.length() > 22) {
                String src = themePackage.substring(19);
                // Builds a folder path and a ".zip" path from the entry's imgFilePath and that
                // bare name.
                File themeDir = new File(android.support.v4.media.ConcatHelper.appendTwo(new StringBuilder(), ((ThemeDataBean) tabView.themeList.get(themeIndex)).imgFilePath, src));
                File zipFile = new File(android.support.v4.media.MonthWeekHelper.appendThree(new StringBuilder(), ((ThemeDataBean) tabView.themeList.get(themeIndex)).imgFilePath, src, ".zip"));
                // Deletion happens only if the folder or the zip exists; the zip is deleted
                // separately, and a failure there is ignored.
                if (themeDir.exists() || zipFile.exists()) {
                    ThemeDataHelper.deleteFileRecursive(themeDir.getPath());
                    String zipPath = zipFile.getPath();

                    try {
                        File zip;
                        zip = new File(zipPath);
                        zip.delete();
                    } catch (Exception e) {
                    }

                    // The list is reloaded before the broadcast; with its files gone, the theme
                    // fails the existence check in loadThemes and drops out.
                    tabView.refresh();
                    Intent uninstalledIntent;
                    uninstalledIntent = new Intent();
                    // The uninstalled action is limited to this app's package, like the apply
                    // broadcasts.
                    uninstalledIntent.setAction("com.welrovan.themeaction_uninstalled_theme");
                    uninstalledIntent.setPackage(tabView.context.getPackageName());
                    tabView.context.sendBroadcast(uninstalledIntent);
                }
            }
        }

        MobclickThemeReceiver.onEvent(tabView.context, "uninstall");
    }

    /**
     * Redraws the grid from the current list without reloading it.
     */
    static void notifyAdapterChanged(MineThemeTabView tabView) {
        if (tabView.themeAdapter != null) {
            tabView.themeAdapter.notifyDataSetChanged();
        }

    }
}
