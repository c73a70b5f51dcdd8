/*
 * Each time the icon theme preference becomes visible, its widget is filled with an icon for the
 * theme package stored in SettingData.
 */
package com.model.creative.launcher;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.setting.sub.CustomPreference;

final class ThemeIconVisibleListener implements CustomPreference.OnPreferenceVisibleListener {
    final LauncherSetting launcherSetting;

    ThemeIconVisibleListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final void onPreferenceVisible() {
        LauncherSetting LauncherSetting = this.launcherSetting;
        ImageView widget = new ImageView(LauncherSetting);
        String pkgName = SettingData.getThemePackageName(LauncherSetting);
        try {
            // The four listed package names, including "native", show the bundled block icon. Any
            // other name is looked up as an installed app's icon through PackageManager.
            if (TextUtils.equals(pkgName, "com.model.creative.launcher.androidL") || TextUtils.equals(pkgName, "native") || TextUtils.equals(pkgName, "com.model.creative.launcher.colortheme") || TextUtils.equals(pkgName, "com.model.creative.launcher")) {
                widget.setImageResource(R.mipmap.ic_launcher_block);
            } else {
                widget.setImageDrawable(LauncherSetting.getPackageManager().getApplicationIcon(pkgName));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A new ImageView is built on every call, so the widget reflects the theme stored at the
        // moment the preference appears.
        LauncherSetting.pref_icon_theme.setWidgetLayout(widget);
    }
}
