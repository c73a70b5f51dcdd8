/*
 * Maps the chosen desktop search style to a search page value and stores it through
 * SettingData.setDesktopSearchPage instead of in the list preference itself.
 */
package com.model.creative.launcher;

import android.preference.Preference;
import android.text.TextUtils;

import com.model.creative.launcher.setting.data.SettingData;

final class DesktopSearchStyleChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    DesktopSearchStyleChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting launcherSetting = this.launcherSetting;
        // Each of the three known style values has its own page value; for example
        // "native_search_style" stores "native_search_page". Any other value stores nothing.
        if (TextUtils.equals((CharSequence) newValue, "enhanced_search_style")) {
            SettingData.setDesktopSearchPage(launcherSetting, "enhanced_search_page");
            // Every path returns false, so the list preference never persists the new value; only
            // the SettingData write records the choice.
            return false;
        }
        if (TextUtils.equals((CharSequence) newValue, "native_search_style")) {
            SettingData.setDesktopSearchPage(launcherSetting, "native_search_page");
            return false;
        }
        if (!TextUtils.equals((CharSequence) newValue, "google_search_style")) {
            return false;
        }
        SettingData.setDesktopSearchPage(launcherSetting, "google_search_page");
        return false;
    }
}
