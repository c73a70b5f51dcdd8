/*
 * Shares the launcher app through AppUtil.shareApp when the preference is clicked, returning false
 * so default preference click handling still runs.
 */
package com.model.creative.launcher;

import android.preference.Preference;

import com.model.creative.launcher.util.AppUtil;

final class ShareAppClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting owner;

    ShareAppClickListener(LauncherSetting launcherSetting) {
        owner = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        AppUtil.shareApp(owner);
        return false;
    }
}
