/*
 * Runs one of two jobs picked by kind, casting target and payload to the types that job expects,
 * so callers must pair them correctly or the cast fails. Kind 0 gathers the shortcuts for one
 * component from workspace items and from non-empty folders other than the most-used folder, keeps
 * one and deletes the rest from their folder or the workspace and from the database. Any other
 * kind parses cached weather JSON for a place and posts the result to the sidebar.
 */
package com.model.creative.launcher;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.model.creative.launcher.util.ComponentKey;
import com.model.creative.slidingmenu.lib.SidebarLayoutCustom;
import com.weather.widget.WeatherData;
import com.weather.widget.WeatherData.PlaceWeather;
import com.weather.widget.WeatherForecast;
import com.weather.widget.WidgetWeatherActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final KeyEvent.Callback target;
    public final Object payload;

    public ActionRunnable(KeyEvent.Callback target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.payload;
        KeyEvent.Callback callback = this.target;
        switch (i) {
            case 0:
                Launcher launcher = (Launcher) callback;
                ComponentKey componentKey = (ComponentKey) obj;
                BitmapDrawable bitmapDrawable = Launcher.sBackgroundIconBelow;
                // Sorts by descending container and returns 0 only for the same object, so
                // distinct shortcuts never merge into one key; on equal containers a newly put key
                // sorts after earlier ones. Example: containers put as 7, 3, then 3 order as 7,
                // first 3, second 3, so the second 3 is the last key.
                TreeMap treeMap = new TreeMap(new Comparator<ShortcutInfo>() {
                    @Override
                    public final int compare(ShortcutInfo first, ShortcutInfo second) {
                        if (first == second) {
                            return 0;
                        }
                        if (first.container > second.container) {
                            return -1;
                        }
                        return 1;
                    }
                });
                for (ItemInfo itemInfo : new ArrayList<>(LauncherModel.sBgDataModel.workspaceItems)) {
                    if (itemInfo instanceof ShortcutInfo && componentKey.equals(itemInfo.toComponentKey())) {
                        // A null value marks a shortcut placed directly on the workspace rather
                        // than inside a folder.
                        treeMap.put((ShortcutInfo) itemInfo, null);
                    }
                    if (itemInfo instanceof FolderInfo) {
                        FolderInfo folderInfo = (FolderInfo) itemInfo;
                        // Empty folders are skipped because they cannot hold a matching shortcut; the most-used
                        // folder's entries are copies of apps that stay where they are, not duplicates.
                        if (folderInfo.contents.size() != 0 && !folderInfo.isMostusefolder) {
                            for (ShortcutInfo folderShortcut : folderInfo.contents) {
                                if (componentKey.equals(folderShortcut.toComponentKey())) {
                                    treeMap.put(folderShortcut, folderInfo);
                                }
                            }
                        }
                    }
                }
                // Keep the last shortcut for this component and remove the duplicates.
                if (com.android.billingclient.api.z_2.d(treeMap) && treeMap.size() > 1) {
                    // The last key, with the smallest container value and the latest put among
                    // ties, leaves the map and so survives; each remaining entry is deleted.
                    treeMap.remove((ShortcutInfo) treeMap.lastKey());
                    for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()) {
                        ShortcutInfo duplicate = (ShortcutInfo) entry.getKey();
                        FolderInfo parentFolder = (FolderInfo) entry.getValue();
                        if (parentFolder != null) {
                            parentFolder.remove(duplicate, false);
                        } else {
                            // A workspace shortcut with no view for its tag is skipped entirely,
                            // including the database delete below.
                            View viewForTag = launcher.mWorkspace.getViewForTag(duplicate);
                            if (viewForTag == null) {
                                continue;
                            }
                            launcher.mWorkspace.removeWorkspaceItem(viewForTag);
                        }
                        // Reached for folder entries and for workspace entries whose view was
                        // removed.
                        LauncherModel.deleteItemFromDatabase(launcher, duplicate);
                    }
                }
                return;
            default:
                // Weather branch: the target must be the sidebar and the payload the place to
                // show.
                SidebarLayoutCustom sidebarLayoutCustom = (SidebarLayoutCustom) callback;
                PlaceWeather placeWeather = (PlaceWeather) obj;
                boolean needsRebuild = SidebarLayoutCustom.needsRebuild;
                SharedPreferences weatherCache = WidgetWeatherActivity.getPrefs(sidebarLayoutCustom.getContext());
                String weatherJson = WidgetWeatherActivity.loadWeatherJson(weatherCache);
                // No cached JSON means nothing is parsed or posted; a null parse result likewise
                // leaves the sidebar unchanged.
                if (!TextUtils.isEmpty(weatherJson)) {
                    WeatherForecast forecast = WeatherData.parseForecast(placeWeather, weatherJson);
                    if (forecast != null) {
                        // Posting to the view's message queue makes the update run on the UI
                        // thread.
                        sidebarLayoutCustom.post(() -> SidebarLayoutCustom.updateWeather(sidebarLayoutCustom, forecast, placeWeather));
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
