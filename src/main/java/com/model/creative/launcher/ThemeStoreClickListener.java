/*
 * Clears the theme cache through LauncherSetting.clearThemeCache and only then opens the theme
 * store. The store is started with a null first argument, false and 0, using the settings activity
 * as context. It returns false.
 */
package com.model.creative.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.welrovan.theme.store.KKStoreTabHostActivity;

final class ThemeStoreClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    ThemeStoreClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CheckBoxPreference missedCallCount = LauncherSetting.mMissedCallCount;
        LauncherSetting launcherSetting = this.launcherSetting;
        LauncherSetting.clearThemeCache(launcherSetting);
        KKStoreTabHostActivity.startThemeStore(null, launcherSetting, false, 0);
        return false;
    }
}
