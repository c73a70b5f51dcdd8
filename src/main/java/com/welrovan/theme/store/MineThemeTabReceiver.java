/*
 * Handles three actions in order, and each returns once matched. Uninstall passes the package and
 * position to the view's uninstallTheme, and an install triggers a refresh. The app-scoped apply
 * action updates the current package and recomputes every theme's applied flag before notifying
 * the adapter. Actions matching none of these are ignored.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Iterator;

import app.model2.ThemeDataBean;

/**
 * Keeps the theme list's applied flags in step with uninstall and apply broadcasts, and lists a
 * theme once it is downloaded.
 */
final class MineThemeTabReceiver extends BroadcastReceiver {
    final MineThemeTabView view;

    MineThemeTabReceiver(MineThemeTabView mineThemeTabView) {
        this.view = mineThemeTabView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        MineThemeTabView mineThemeTabView = this.view;
        if (TextUtils.equals(action, "uninstall_theme")) {
            int position = intent.getIntExtra("uninstall_position", 0);
            String packageName = intent.getStringExtra("uninstall_pkg");
            intent.getStringExtra("uninstall_name");
            // The position defaults to 0 when the extra is missing.
            MineThemeTabView.uninstallTheme(mineThemeTabView, packageName, position);
            return;
        }
        if (TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")) {
            mineThemeTabView.refresh();
            return;
        }
        if (!TextUtils.equals(action, mineThemeTabView.getContext().getPackageName() + ".ACTION_APPLY_THEME")) {
            return;
        }
        // A theme file name wins over a package name; the package extra is read only when the file
        // name is null or empty.
        String stringExtra = intent.getStringExtra("EXTRA_THEME_FILE_NAME");
        if (TextUtils.isEmpty(stringExtra)) {
            stringExtra = intent.getStringExtra("EXTRA_THEME_PKG");
        }
        // When both extras are empty the current package stays as it was, yet the flags below are
        // still recomputed against it.
        if (!TextUtils.isEmpty(stringExtra)) {
            mineThemeTabView.setCurrentPackage(stringExtra);
        }
        if (mineThemeTabView.themeList != null) {
            Iterator<ThemeDataBean> it = mineThemeTabView.themeList.iterator();
            while (it.hasNext()) {
                ThemeDataBean next = it.next();
                boolean applied = true;
                // A theme counts as applied when either its name or its package name equals the
                // current value. For example, a current value of "x" marks a theme named "x" even
                // if its package differs.
                if (!TextUtils.equals(next.themeName, mineThemeTabView.currentPackage) && !TextUtils.equals(next.themePackageName, mineThemeTabView.currentPackage)) {
                    applied = false;
                }
                next.isApply = applied;
            }
        }
        MineThemeTabView.notifyAdapterChanged(mineThemeTabView);
    }
}
