/*
 * Forwards two broadcasts to a MineThemeView. An uninstall request goes to its uninstallTheme with
 * the package, list position and name from the extras. The app's own apply-theme action hands a
 * serialized theme and a position to the adapter when one is set.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.model2.ThemeDataBean;

final class MineThemeReceiver extends BroadcastReceiver {
    final MineThemeView view;

    MineThemeReceiver(MineThemeView mineThemeView) {
        this.view = mineThemeView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        MineThemeView mineThemeView = this.view;
        if (TextUtils.equals(action, "uninstall_theme")) {
            MineThemeView.uninstallTheme(mineThemeView, intent.getStringExtra("uninstall_pkg"), intent.getIntExtra("uninstall_position", 0), intent.getStringExtra("uninstall_name"));
        }
        if (TextUtils.equals(action, mineThemeView.context.getPackageName() + ".ACTION_APPLY_THEME")) {
            ThemeDataBean themeDataBean = (ThemeDataBean) intent.getSerializableExtra("theme_data");
            // Absent extras give null for the theme and 0 for the position, and both are passed on
            // unchanged.
            int intExtra = intent.getIntExtra("position", 0);
            if (mineThemeView.adapter != null) {
                mineThemeView.adapter.updateTheme(intExtra, themeDataBean);
            }
        }
    }
}
