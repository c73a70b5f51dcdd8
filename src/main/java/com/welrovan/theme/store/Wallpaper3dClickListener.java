/*
 * Turns a click into a broadcast with the open_wallpaper3d action, limited by setPackage to this
 * app's package so only its own receivers get it.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class Wallpaper3dClickListener implements View.OnClickListener {
    final WallpaperTabActivity activity;

    Wallpaper3dClickListener(WallpaperTabActivity wallpaperTabActivity) {
        this.activity = wallpaperTabActivity;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.activity;
        Intent intent = new Intent();
        intent.setAction("open_wallpaper3d");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
