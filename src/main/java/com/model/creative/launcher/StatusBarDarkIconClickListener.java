/*
 * Copies the dark status icon checkbox into SettingData on each click. Because the box toggles
 * before this listener runs, the value written (true if checked, false if not) is the new state.
 */
package com.model.creative.launcher;

import android.preference.Preference;

import com.model.creative.launcher.setting.data.SettingData;

final class StatusBarDarkIconClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    StatusBarDarkIconClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (this.launcherSetting.pref_desktop_status_dark_icon.isChecked()) {
            SettingData.setDesktopStatusDarkIcon(this.launcherSetting, true);
            return false;
        }
        SettingData.setDesktopStatusDarkIcon(this.launcherSetting, false);
        return false;
    }
}
