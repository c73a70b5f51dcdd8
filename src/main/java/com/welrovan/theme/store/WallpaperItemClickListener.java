/*
 * Handles taps on wallpaper grid cells according to a type fixed at construction. Type 1 starts
 * image picking, type 2 opens the system wallpaper chooser, and any other type opens
 * WallpaperSetActivity for the tapped local wallpaper with request code 1.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

final class WallpaperItemClickListener implements View.OnClickListener {
    WallpaperItemClickListener(MineWallpaperView.WallpaperAdapter adapter, int type, int position) {
        this.adapter = adapter;
        this.type = type;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (type == 1) {
            MineWallpaperView.pickImages(adapter.wallpaperView);
        } else if (type == 2) {
            MineWallpaperView.chooseSystemWallpaper(adapter.wallpaperView);
        } else {
            // Adapter positions are two ahead of the items list, so the item index is position
            // minus 2. Only items of type "normal" open the set screen.
            MineWallpaperView.WallpaperItem2 item = (MineWallpaperView.WallpaperItem2) adapter.wallpaperView.items.get(position - 2);
            if (item.type.equals("normal")) {
                Intent intent = new Intent(adapter.wallpaperView.getContext(), WallpaperSetActivity.class);
                // The full image path is built from the thumbnail path. For example,
                // "/w/thumb/a.png" becomes "/w/a.jpg". Every ".png" in the path is replaced, not
                // only the last one.
                String path = item.path.replace("thumb/", "").replace(".png", ".jpg");
                intent.setData(Uri.fromFile(new File(path)));
                adapter.wallpaperView.activity.startActivityForResult(intent, 1);
            }
        }
    }

    final MineWallpaperView.WallpaperAdapter adapter;
    final int type;
    final int position;
}
