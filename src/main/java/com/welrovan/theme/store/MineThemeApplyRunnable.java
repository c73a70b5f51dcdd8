/*
 * Applies the theme at list position 1 of a MineThemeView once the view no longer reports a
 * pending wallpaper step. Each pass that finds one pending sets skipWallpaper and reposts itself
 * 500 ms later. The final pass broadcasts the apply action within the app's own package when the
 * theme changes, moves the applied flag from the old theme to this one, and calls finishApplying.
 */
package com.welrovan.theme.store;

import android.content.Intent;

import app.model2.ThemeDataBean;

final class MineThemeApplyRunnable implements Runnable {
    final int position;
    final MineThemeView view;

    MineThemeApplyRunnable(MineThemeView mineThemeView) {
        this.view = mineThemeView;
        // The position is fixed at 1 for every instance.
        position = 1;
    }

    @Override
    public final void run() {
        MineThemeView mineThemeView = view;
        ThemeDataBean theme = (ThemeDataBean) mineThemeView.themes.get(position);
        // Returning here skips finishApplying, so only the pass that gets false reaches it.
        if (mineThemeView.applyWallpaperFrom(theme.themePackageName)) {
            mineThemeView.skipWallpaper = true;
            mineThemeView.postDelayed(MineThemeApplyRunnable.this, 500);
            return;
        }
        mineThemeView.skipWallpaper = false;
        try {
            // With no current package the event is logged and the flag update below is skipped,
            // but finishApplying still runs.
            if (mineThemeView.currentPackage == null) {
                MobclickThemeReceiver.logEvent(mineThemeView.context, "applyTheme_mApplyThemePkg_is_null");
            }
            // Inside this block the previously applied theme is found through themeIndexMap, with
            // index 1 as the fallback, and is cleared before the new one is marked. For example, a
            // current package mapped to 3 clears themes[3], and an unmapped one clears themes[1].
            if (mineThemeView.currentPackage != null) {
                if (!mineThemeView.currentPackage.equals(theme.themePackageName)) {
                    Intent intent = new Intent(mineThemeView.context.getPackageName() + ".ACTION_APPLY_THEME");
                    intent.putExtra("EXTRA_THEME_PKG", theme.themePackageName);
                    intent.putExtra("EXTRA_THEME_NAME", theme.themeName);
                    intent.setPackage(mineThemeView.context.getPackageName());
                    mineThemeView.context.sendBroadcast(intent);
                }
                ((ThemeDataBean) mineThemeView.themes.get(mineThemeView.themeIndexMap.get(mineThemeView.currentPackage) == null ? 1 : (Integer) mineThemeView.themeIndexMap.get(mineThemeView.currentPackage))).isApply = false;
                mineThemeView.currentPackage = theme.themePackageName;
                theme.isApply = true;
            }
        } catch (Exception unused) {
            // Exceptions from the broadcast or the list lookups are logged, not rethrown, so
            // finishApplying below still runs.
            MobclickThemeReceiver.logEvent(mineThemeView.context, "applyTheme_run_ex");
        }
        MineThemeView.finishApplying(mineThemeView);
    }
}
