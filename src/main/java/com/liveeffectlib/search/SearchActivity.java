package com.liveeffectlib.search;

import android.app.Activity;
import android.text.TextUtils;

import com.liveeffectlib.wallpaper.WallpaperItem;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The live-wallpaper search. The store lists use its preparation step, which the search also
 * needs: entries without a name are dropped and a name listed twice is kept once (the first).
 */
public class SearchActivity extends Activity {

    public static void prepareWallpapers(ArrayList<WallpaperItem> wallpapers) {
        HashSet<String> seen = new HashSet<>();
        for (int i = wallpapers.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(wallpapers.get(i).getName())) {
                wallpapers.remove(i);
            }
        }
        ArrayList<WallpaperItem> kept = new ArrayList<>();
        for (WallpaperItem item : wallpapers) {
            if (seen.add(item.getName())) {
                kept.add(item);
            }
        }
        wallpapers.clear();
        wallpapers.addAll(kept);
    }
}
