/*
 * A settings entry that, on click, calls the settings screen's theme cache clearing and then opens
 * the theme store.
 */
package com.model.creative.launcher;

import android.preference.Preference;

import com.welrovan.theme.store.KKStoreTabHostActivity;

final class IconPacksClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    IconPacksClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    /** Opens the theme store's "MINE" section on its icon-pack page (page 3). */
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.clearThemeCache(this.launcherSetting);
        KKStoreTabHostActivity.startThemeStore("MINE", this.launcherSetting, true, 3);
        // False reports the click as not handled, so the preference's own default handling still
        // runs.
        return false;
    }
}
