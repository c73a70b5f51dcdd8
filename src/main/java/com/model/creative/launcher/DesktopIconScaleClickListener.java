/*
 * Opens the icon scale dialog when the desktop icon scale preference is clicked. It passes the
 * settings activity twice, along with pref_desktop_icon_scale, the preference the dialog edits,
 * and returns false so the click is not consumed.
 */
package com.model.creative.launcher;

import android.preference.Preference;

final class DesktopIconScaleClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DesktopIconScaleClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.showIconScaleDialog(this.launcherSetting, this.launcherSetting.pref_desktop_icon_scale, this.launcherSetting);
        return false;
    }
}
