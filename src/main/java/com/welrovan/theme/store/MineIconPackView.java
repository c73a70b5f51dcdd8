/*
 * Lists icon packs by asking the package manager for activities that answer a set of theme intent
 * actions, plus main activities in a set of theme categories, and keeps one entry per package in a
 * three-column grid. Which pack is applied is held in each entry's isApply flag, set while loading
 * from currentPackage and recomputed by setCurrentPackage. A tap saves the pack in the prefs,
 * broadcasts the apply action to this app only and marks the pack current. setCurrentPackage
 * should be called before initView, because loading reads currentPackage to mark the applied pack.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.ads.IconPackAdapter;
import app.model2.ThemeDataBean;
import prefs.ThemePrefs;

/**
 * The mine screen's icon-pack page: the installed icon packs of other launchers' themes. A tap
 * applies the pack as the launcher's theme.
 */
public class MineIconPackView extends TabView implements AdapterView.OnItemClickListener {
    /**
     * Each action is queried as a bare intent.
     */
    static final String[] THEME_ACTIONS = {"com.gau.go.launcherex.theme", "org.adw.launcher.THEMES",
            "com.oplus.launcher.themes"};
    /**
     * Each category is queried together with ACTION_MAIN.
     */
    static final String[] THEME_CATEGORIES = {"com.fede.launcher.THEME_ICONPACK", "com.anddoes.launcher.THEME"};

    final ArrayList<ThemeDataBean> packs = new ArrayList<>();
    private String currentPackage;
    private GridView grid;
    private IconPackAdapter adapter;

    public MineIconPackView(Context context) {
        super(context);
    }

    public void initView(Bundle savedInstanceState) {
        grid = new GridView(getContext());
        grid.setNumColumns(3);
        addView(grid);
        loadPacks();
        adapter = new IconPackAdapter(getContext(), packs);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
    }

    @Override
    public void setCurrentPackage(String packageName) {
        currentPackage = packageName;
        for (ThemeDataBean pack : packs) {
            pack.isApply = TextUtils.equals(pack.themePackageName, packageName);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadPacks() {
        packs.clear();
        PackageManager pm = getContext().getPackageManager();
        // A package found under several actions or categories is listed once, at its first match;
        // the list order follows the actions and then the categories.
        HashSet<String> seen = new HashSet<>();
        ArrayList<ResolveInfo> found = new ArrayList<>();
        for (String action : THEME_ACTIONS) {
            found.addAll(pm.queryIntentActivities(new Intent(action), 0));
        }
        for (String category : THEME_CATEGORIES) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(category);
            found.addAll(pm.queryIntentActivities(intent, 0));
        }
        for (ResolveInfo info : found) {
            String pkg = info.activityInfo.packageName;
            if (!seen.add(pkg)) {
                continue;
            }
            ThemeDataBean pack = new ThemeDataBean();
            pack.themePackageName = pkg;
            pack.themeName = String.valueOf(info.loadLabel(pm));
            pack.isApply = TextUtils.equals(pkg, currentPackage);
            packs.add(pack);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ThemeDataBean pack = packs.get(position);
        ThemePrefs.saveThemePackage(getContext(), pack.themePackageName);
        ThemePrefs.saveThemeName(getContext(), pack.themeName);
        // The name is also written to the default shared preferences under pref_theme_app_name,
        // besides the ThemePrefs copy.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("pref_theme_app_name", pack.themeName).commit();
        Intent intent = new Intent(getContext().getPackageName() + ".ACTION_APPLY_THEME");
        intent.putExtra("EXTRA_THEME_PKG", pack.themePackageName);
        intent.putExtra("EXTRA_THEME_NAME", pack.themeName);
        // Restricting the broadcast to this app's package keeps it from reaching other apps.
        intent.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intent);
        // Refreshes the flags so only the tapped pack shows as applied.
        setCurrentPackage(pack.themePackageName);
    }
}
