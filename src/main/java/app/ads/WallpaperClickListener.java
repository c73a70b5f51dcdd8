/*
 * Opens WallpaperSetActivity for one wallpaper when its cell is clicked, after passing an event
 * name to trackEvent; WallpaperGridAdapter creates one per bound cell, and its context starts the
 * activity.
 */
package app.ads;

import android.content.Intent;
import android.view.View;

import com.welrovan.theme.store.MobclickThemeReceiver;
import com.welrovan.theme.store.WallpaperSetActivity;

import app.model2.WallpaperDataBean;

final class WallpaperClickListener implements View.OnClickListener {

    final WallpaperDataBean wallpaper;
    /**
     * Only its context is read.
     */
    final WallpaperGridAdapter adapter;

    WallpaperClickListener(WallpaperGridAdapter adapter2, WallpaperDataBean wallpaperDataBean) {
        this.adapter = adapter2;
        this.wallpaper = wallpaperDataBean;
    }

    @Override
    public final void onClick(View view) {
        WallpaperGridAdapter wallpaperGridAdapter = this.adapter;
        MobclickThemeReceiver.trackEvent(wallpaperGridAdapter.context, "theme_wallpaper_click_detail");
        Intent intent = new Intent(wallpaperGridAdapter.context, WallpaperSetActivity.class);
        intent.putExtra("wallpaper_data", this.wallpaper);
        wallpaperGridAdapter.context.startActivity(intent);
    }
}
