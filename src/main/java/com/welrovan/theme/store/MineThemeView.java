/*
 * Shows the user's stored themes in a grid and lets them be applied or removed. loadThemes
 * rebuilds the shared themes list and themeIndexMap from the theme config JSON: the native entry
 * first, then configured themes whose folder exists under the theme root, newest first. onShow
 * builds the adapter on its first call only, and refresh reloads the same list in place.
 * uninstallTheme switches away from the theme in use before removing it, and finishApplying closes
 * the progress dialog and redraws the grid. The isApply flags are computed from currentPackage at
 * load time, so setCurrentPackage needs to run before loading.
 */
package com.welrovan.theme.store;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import app.ads.ThemeListAdapter;
import app.model2.ThemeDataBean;
import app.util.DeviceUtils;
import app.util.ThemeDataHelper;
import prefs.ThemePrefs;

import com.welrovan.theme.store.config.ThemeConfigService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineThemeView extends TabView {

    private GridView gridView;
    ThemeListAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * ThemeDataBean entries. Index 0 is always the native entry and installed themes follow;
     * uninstallTheme and themeIndexMap both rely on this order.
     */
    ArrayList themes;
    /**
     * Package of the theme in use. Each entry's isApply is set by comparing its themePackageName
     * with this value.
     */
    String currentPackage;
    HashMap<String, Integer> themeIndexMap; // store the index of the theme in the themes and key is the theme package name of it
    /**
     * True until onShow's first load. onDetach also clears it, so a later onShow does not reload.
     */
    private boolean needsLoad = true;
    private BroadcastReceiver themeReceiver; // receives the uninstall and apply-theme broadcasts
    private ThemeDataBean nativeTheme;
    /**
     * When true, applyWallpaperFrom finds the drawable but never sets it and returns false.
     */
    boolean skipWallpaper = false;
    Context context;

    /*
     * Removes a theme. If it is the theme in use, the theme at position 1 is applied first.
     */
    static void uninstallTheme(MineThemeView view, String pkg, int position, String themeName) {
        boolean isCurrent = TextUtils.equals(view.currentPackage, pkg);
        boolean installed = false;
        // The size test needs at least two entries, so index 1 exists. The fallback is the first
        // installed theme after the native entry. If the theme being removed is itself at index 1,
        // its isApply is true and nothing is applied.
        if (isCurrent && view.themes.size() - 1 >= 1) {
            ThemeDataBean theme = (ThemeDataBean) view.themes.get(1);
            if (!theme.isApply) {
                MobclickThemeReceiver.logEvent(view.getContext(), "theme_mine_click_apply_theme");
                view.progressDialog = new ProgressDialog(view.context);
                view.progressDialog.setMessage(view.context.getString(2131886198));
                view.progressDialog.show();
                if (theme.isNewStyleTheme) {
                    // Finds the index of the theme in use, defaulting to 1 when it is unmapped,
                    // and clears its flag before the fallback is marked. For example, a current
                    // theme at index 3 gets themes[3].isApply = false.
                    int current = view.themeIndexMap.get(view.currentPackage) == null ? 1 : view.themeIndexMap.get(view.currentPackage).intValue();
                    ((ThemeDataBean) view.themes.get(current)).isApply = false;
                    view.currentPackage = theme.themePackageName;
                    theme.isApply = true;
                    String fileName = theme.themeName;
                    // The action is the app package name plus ".ACTION_APPLY_THEME", the same
                    // action onCreate registers. This view's own receiver therefore hears it too.
                    // setPackage limits delivery to this app.
                    String action = android.support.v4.media.ValueHelper.appendPackageName(view.context, new StringBuilder(), ".ACTION_APPLY_THEME");
                    Intent intent = new Intent(action);
                    intent.putExtra("EXTRA_THEME_FILE_NAME", fileName);
                    intent.putExtra("EXTRA_THEME_PKG", theme.themePackageName);
                    intent.putExtra("EXTRA_THEME_NAME", theme.themeName);
                    intent.setPackage(view.context.getPackageName());
                    view.context.sendBroadcast(intent);
                    // The wallpaper sits under the theme root, in the theme name with spaces
                    // removed, then "/wallpaper.jpg". For example, "Blue Sky" gives root +
                    // "BlueSky/wallpaper.jpg".
                    String dirName = theme.themeName.replace(" ", "").trim();
                    String wallpaperPath = android.support.v4.media.MonthWeekHelper.appendThree(new StringBuilder(), ThemeDataHelper.themeRootDir, dirName, "/wallpaper.jpg");
                    if (ThemeDataHelper.fileExists(wallpaperPath)) {
                        // The wallpaper is set off the UI thread. With no wallpaper file,
                        // finishApplying runs straight away so the progress dialog still closes.
                        new MineThemeWallpaperTask(view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{wallpaperPath});
                    } else {
                        finishApplying(view);
                    }
                } else {
                    // Older-style themes are applied by a runnable posted 100 ms later instead of
                    // by broadcast.
                    view.postDelayed(new MineThemeApplyRunnable(view), 100L);
                }
            }
        }
        try {
            // getPackageInfo throws when the package is not installed. installed then stays false,
            // and the theme is treated as a downloaded folder instead.
            view.context.getPackageManager().getPackageInfo(pkg, 1);
            installed = true;
        } catch (Exception e) {
        }
        if (installed) {
            DeviceUtils.uninstallPackage(view.context, pkg);
        } else {
            // position must index this view's themes list, since the package and paths are read
            // from that entry.
            String themePkg = ((ThemeDataBean) view.themes.get(position)).themePackageName;
            // Built-in entries are never deleted. The length test requires more than the
            // 19-character "com.welrovan.theme." prefix, i.e. a non-empty theme name.
            if (!TextUtils.equals("com.oro.launcher.Native", themePkg)
                    && !TextUtils.equals("com.oro.launcher.color_theme", themePkg) && themePkg.length() > 19) {
                // The folder is imgFilePath + themeName. The zip name encodes spaces as %20, so
                // "Blue Sky" gives imgFilePath + "Blue%20Sky.zip".
                String dirPath = android.support.v4.media.ConcatHelper.appendTwo(new StringBuilder(), ((ThemeDataBean) view.themes.get(position)).imgFilePath, themeName);
                File themeDir = new File(dirPath);
                String zipPath = ((ThemeDataBean) view.themes.get(position)).imgFilePath + themeName.replace(" ", "%20") + ".zip";
                File zipFile = new File(zipPath);
                // Deletion, refresh and the broadcast all depend on the folder existing. If the
                // folder is missing, the zip is left in place.
                if (themeDir.exists()) {
                    ThemeDataHelper.deleteFileRecursive(themeDir.getPath());
                    String path = zipFile.getPath();
                    try {
                        new File(path).delete();
                    } catch (Exception e) {
                    }
                    // Reloading drops the deleted theme, because loadThemes lists only themes
                    // whose folder still exists.
                    view.refresh();
                    Intent intent = new Intent();
                    intent.setAction("com.welrovan.themeaction_uninstalled_theme");
                    intent.setPackage(view.context.getPackageName());
                    view.context.sendBroadcast(intent);
                }
            }
        }
        // Logged on every call, whichever branch ran.
        MobclickThemeReceiver.logThemeAction(view.context, "uninstall");
    }

    /**
     * Ends an apply. The toast appears only when a progress dialog was created, and the grid
     * redraw updates each cell's applied state.
     */
    static void finishApplying(MineThemeView view) {
        Dialog dialog = view.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
            Toast.makeText(view.context, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show();
        }
        BaseAdapter listAdapter = view.adapter;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /*
     * Build the theme list
     */
    private synchronized void loadThemes() {
        // Reuses the existing list and map instead of replacing them. The adapter built in onShow
        // holds this same list, so refresh only needs notifyDataSetChanged.
        if (themes != null) themes.clear();
        else themes = new ArrayList();
        if (themeIndexMap != null) themeIndexMap.clear();
        else themeIndexMap = new HashMap<String, Integer>();
        String s = null;
        JSONObject style = null, json = null;
        try {
            // If reading fails, s stays null and only the native entry is listed.
            s = ThemeConfigService.readThemeConfig();
        } catch (Exception e) {
        }
        if (s != null) {
            try {
                style = new JSONObject(s);
                // third_party_themes maps a package name to a like count. optInt gives 0 for a
                // package that is absent.
                json = style.optJSONObject("third_party_themes");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 列表第一个是原生主题，后面是已安装主题
        nativeTheme = new ThemeDataBean();
        nativeTheme.themeName = context.getString(R.string.native_theme);
        nativeTheme.themePackageName = "com.oro.launcher.Native";
        nativeTheme.isApply = TextUtils.equals("com.oro.launcher.Native", currentPackage);
        nativeTheme.isNewStyleTheme = true;
        // The list was just cleared, so the native entry always gets position 0.
        nativeTheme.position = themes.size();
        themeIndexMap.put(nativeTheme.themePackageName, themes.size());
        if (json != null) {
            nativeTheme.thirdPartyThemeLikeNum = json.optInt(nativeTheme.themePackageName);
        }
        themes.add(nativeTheme);
        if (style != null) {
            // Candidates are collected apart from themes so they can be sorted before being
            // appended after the native entry.
            ArrayList modifiedThemes = new ArrayList();
            try {
                JSONArray themeArr = style.optJSONArray("themes");
                // A missing "themes" array throws inside the try. That leaves just the native
                // entry.
                for (int l = 0; l < themeArr.length(); l++) {
                    JSONObject theme = themeArr.optJSONObject(l);
                    ThemeDataBean themeData = new ThemeDataBean();
                    themeData.themeName = theme.optString("theme_name");
                    themeData.imgFilePath = ThemeDataHelper.themeRootDir;
                    themeData.themeId = theme.optInt("theme_id");
                    themeData.themeLike = theme.optInt("theme_like");
                    themeData.themePreviews.clear();
                    JSONArray arr = theme.optJSONArray("theme_preview");
                    // A missing "theme_preview" array makes arr null; the theme is then kept
                    // without previews.
                    for (int i = 0; arr != null && i < arr.length(); i++) {
                        String url = ThemePrefs.resolveUrl(arr.optString(i));
                        themeData.themePreviews.add(url);
                    }
                    if (!themeData.themePreviews.isEmpty()) {
                        // An empty preview list leaves imgUrl unset.
                        themeData.imgUrl = (String) themeData.themePreviews.get(0);
                    }
                    themeData.categoryNames.clear();
                    arr = theme.optJSONArray("category_name");
                    for (int i = 0; arr != null && i < arr.length(); i++) {
                        themeData.categoryNames.add(arr.optString(i));
                    }
                    if (!themeData.categoryNames.isEmpty()) {
                        themeData.categoryName = (String) themeData.categoryNames.get(0);
                    }
                    themeData.imgZipUrl = ThemePrefs.resolveUrl(theme.optString("zip_url"));
                    themeData.isNewStyleTheme = true;
                    // The package name is built from the fixed prefix plus theme_name rather than
                    // read from the JSON. The entry counts as applied when it equals
                    // currentPackage.
                    themeData.isApply = TextUtils.equals((themeData.themePackageName = ("com.welrovan.theme." + themeData.themeName)), currentPackage);
                    // Strips the 19-character "com.welrovan.theme." prefix, leaving the theme
                    // name, e.g. "com.welrovan.theme.Blue" gives "Blue".
                    String idx = themeData.themePackageName.substring(19);
                    File themeFile = new File(themeData.imgFilePath + idx);
                    // Configured themes with no folder on disk are skipped, so only themes present
                    // locally are listed.
                    if (themeFile.exists()) {
                        themeData.themeFileLastModified = themeFile.lastModified();
                        modifiedThemes.add(themeData);
                    }
                }
                // 按文件最后修改时间排序，最新的在前
                Collections.sort(modifiedThemes, new ModifiedTimeComparator());
                for (int k = 0; k < modifiedThemes.size(); k++) {
                    // Records each theme's final position after sorting. For example, the newest
                    // theme maps to 1, right after the native entry at 0.
                    themeIndexMap.put(((ThemeDataBean) modifiedThemes.get(k)).themePackageName, themes.size());
                    ThemeDataBean themeData = (ThemeDataBean) modifiedThemes.get(k);
                    themes.add(themeData);
                }
                modifiedThemes.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The grid exists because the constructor already inflated the layout into this view.
        gridView = (GridView) findViewById(R.id.gridView);
        themeIndexMap = new HashMap<String, Integer>();
        themeReceiver = new MineThemeReceiver(this);
        try {
            // One receiver is registered for both the uninstall and the apply-theme actions.
            // onDetach unregisters it.
            context.registerReceiver((BroadcastReceiver) themeReceiver, new IntentFilter("uninstall_theme"));
            context.registerReceiver((BroadcastReceiver) themeReceiver, new IntentFilter(context.getPackageName() + ".ACTION_APPLY_THEME"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onShow() {
        // Loads only on the first show. Later shows reuse the list until refresh runs, and the old
        // adapter is released before it is replaced.
        if (needsLoad) {
            loadThemes();
            if (adapter != null) adapter.release();
            adapter = new ThemeListAdapter(context, themes);
            gridView.setAdapter(adapter);
            needsLoad = false;
        }
    }

    @Override
    public final void refresh() {
        // Reloads into the same list object that the adapter already holds, then tells the adapter
        // to redraw.
        loadThemes();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public MineThemeView(Context paramContext, AttributeSet paramAttrs) {
        this(paramContext, paramAttrs, 0);
    }

    public MineThemeView(Context paramContext, AttributeSet paramAttrs, int defStyleAttr) {
        super(paramContext, paramAttrs, defStyleAttr);
        context = paramContext;
        // Inflates activity_theme straight into this view, which onCreate's findViewById depends
        // on.
        LayoutInflater.from(paramContext).inflate(R.layout.activity_theme, this, true);
    }

    @Override
    protected final void onHide() {
    }

    @Override
    public final void setCurrentPackage(String pkg) {
        currentPackage = pkg;
        // A null package is replaced by the app's own package name.
        if (pkg == null) currentPackage = context.getPackageName();
    }

    @Override
    public final void onDetach() {
        // Releases the adapter, empties the shared list and map, and unregisters the receiver
        // registered in onCreate.
        needsLoad = false;
        adapter.release();
        themes.clear();
        themeIndexMap.clear();
        try {
            context.unregisterReceiver((BroadcastReceiver) themeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the theme package's "theme_wallpaper" string and uses its value as a drawable name in
     * the same package. For example, the value "bg_blue" selects drawable bg_blue. Returns true
     * only when the wallpaper was set. A missing resource, skipWallpaper or any exception gives
     * false.
     */
    protected final boolean applyWallpaperFrom(String pkg) {
        try {
            Context context = this.context.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
            Resources res = context.getResources();
            int ws = res.getIdentifier("theme_wallpaper", "string", pkg);
            if (ws > 0) {
                String wallpaper = res.getString(ws);
                int id = res.getIdentifier(wallpaper, "drawable", pkg);
                if (id > 0 && !skipWallpaper) {
                    DeviceUtils.setWallpaperFromResource(this.context, res, id);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
