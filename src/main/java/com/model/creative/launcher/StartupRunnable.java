/*
 * Runs startup work chosen by kind, casting target to match. Kind 0 initializes the analytics SDK
 * with the application context of the launcher behind a terms view's listener. Any other kind
 * loads recommended themes, picks up to six random wallpapers flagged latest, copies both as
 * display items into the toolbox's shared static lists and broadcasts a change notice within the
 * package.
 */
package com.model.creative.launcher;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import app.model2.ThemeDataBean;
import app.model2.WallpaperDataBean;
import app.util.AppInit;

import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.toolboxlib.ToolboxActivity;
import com.welrovan.toolboxlib.views.ToolboxThemeView;
import com.welrovan.toolboxlib.views.ToolboxWallpaperView;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class StartupRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public StartupRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                LauncherLoadingTermsView launcherLoadingTermsView = ((LauncherLoadingTermsView.TermsAgreeListener) obj).termsView;
                UMConfigure.init(launcherLoadingTermsView.mLauncher.getApplicationContext(), 1, null);
                return;
            default:
                Launcher launcher = (Launcher) obj;
                BitmapDrawable bitmapDrawable = Launcher.sBackgroundIconBelow;
                launcher.suggestThemeDataBeans = ThemeConfigService.loadRecommendedThemes();
                int configState = WpaperConfigService.configState;
                ArrayList wallpapers = new ArrayList();
                String wallpaperConfig = AppInit.getWallpaperConfig();
                // A null or empty wallpaper config leaves the suggestion list empty, yet the
                // toolbox lists are still replaced and the broadcast still sent.
                if (!(wallpaperConfig == null || wallpaperConfig.length() == 0)) {
                    ArrayList candidates = new ArrayList(AppInit.parseWallpapers(wallpaperConfig));
                    Iterator iterator = candidates.iterator();
                    while (iterator.hasNext()) {
                        // Only wallpapers flagged latest remain candidates.
                        if (!((WallpaperDataBean) iterator.next()).isLatest) {
                            iterator.remove();
                        }
                    }
                    // Shuffling before taking from the front gives a random pick: ten candidates
                    // yield six, four yield all four in random order.
                    Collections.shuffle(candidates);
                    // Suggest at most six random wallpapers.
                    for (int index = 0; index < candidates.size() && index < 6; index++) {
                        wallpapers.add((WallpaperDataBean) candidates.get(index));
                    }
                }
                launcher.suggestWallpaperBeans = wallpapers;
                ArrayList themeItems = new ArrayList();
                // Theme items carry only name and image URL; wallpaper items below carry name and
                // thumbnail URI.
                for (ThemeDataBean themeBean : launcher.suggestThemeDataBeans) {
                    themeItems.add(new ToolboxThemeView.ThemeItem(themeBean.themeName, themeBean.imgUrl));
                }
                ArrayList wallpaperItems = new ArrayList();
                Iterator<WallpaperDataBean> wallpaperIterator = launcher.suggestWallpaperBeans.iterator();
                while (wallpaperIterator.hasNext()) {
                    WallpaperDataBean wallpaper = wallpaperIterator.next();
                    wallpaperItems.add(new ToolboxWallpaperView.WallpaperItem2(wallpaper.wallpaperName, wallpaper.thumbUri));
                }
                // Clearing before addAll replaces the shared static lists instead of appending to
                // them.
                ToolboxActivity.themeItems.clear();
                ToolboxActivity.themeItems.addAll(themeItems);
                ToolboxActivity.wallpaperItems.clear();
                ToolboxActivity.wallpaperItems.addAll(wallpaperItems);
                Intent intent = new Intent("theme_wallpaper_items_change");
                // Setting the package limits the broadcast to receivers in this package.
                intent.setPackage("com.model.creative.launcher");
                launcher.sendBroadcast(intent);
                return;
        }
    }
}
