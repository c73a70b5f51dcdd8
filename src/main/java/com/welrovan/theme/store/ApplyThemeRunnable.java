/*
 * Runs on the activity's window handler, waiting until the package's wallpaper step reports it is
 * done and then sending the theme-apply broadcast. Each run either reposts itself or finishes by
 * sending a broadcast at most once per theme and closing the progress indicator.
 */
package com.welrovan.theme.store;

import android.content.Intent;

import app.model2.ThemeDataBean;

final class ApplyThemeRunnable implements Runnable {
    private final ThemeApplyActivity activity;
    final int position;

    ApplyThemeRunnable(ThemeApplyActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public final void run() {
        ThemeApplyActivity activity = this.activity;
        ThemeDataBean themeDataBean = activity.themeData;
        // While this call returns true, the runnable reposts itself every 500 ms and keeps
        // wallpaperDisabled set, so nothing after it runs until the call returns false.
        if (activity.applyWallpaperFromPackage(themeDataBean.themePackageName)) {
            activity.wallpaperDisabled = true;
            activity.getWindow().getDecorView().getHandler().postDelayed(this, 500);
            return;
        }
        activity.wallpaperDisabled = false;
        try {
            // isApply guards the broadcast, so repeated runs for a theme already marked applied
            // skip sending and only close the progress.
            if (!themeDataBean.isApply) {
                Intent intent = new Intent(activity.getPackageName() + ".ACTION_APPLY_THEME");
                intent.putExtra("EXTRA_THEME_PKG", themeDataBean.themePackageName);
                intent.putExtra("EXTRA_THEME_NAME", themeDataBean.themeName);
                // Setting the package limits delivery to receivers inside this app.
                intent.setPackage(activity.getPackageName());
                intent.putExtra("theme_data", activity.themeData);
                intent.putExtra("position", this.position);
                activity.sendBroadcast(intent);
            }
            themeDataBean.isApply = true;
        } catch (Exception e) {
            // If sending throws, isApply stays unset and the event is reported; progress is still
            // dismissed below.
            MobclickThemeReceiver.reportEvent(activity, "applyTheme_run_ex");
        }
        activity.dismissProgress();
    }
}
