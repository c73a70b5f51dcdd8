/*
 * Opens the theme store through KKStoreTabHostActivity.startThemeStore with "MINE", true and 1 as
 * arguments, using the settings activity as context. It returns false.
 */
package com.model.creative.launcher;

import android.preference.Preference;

import com.welrovan.theme.store.KKStoreTabHostActivity;

final class MineStoreClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    MineStoreClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        KKStoreTabHostActivity.startThemeStore("MINE", this.launcherSetting, true, 1);
        return false;
    }
}
