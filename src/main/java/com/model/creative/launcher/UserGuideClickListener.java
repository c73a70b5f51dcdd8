/*
 * Marks the user guide as done by writing true under pref_user_guide through the tracked boolean
 * setter, then closes the settings activity with finish().
 */
package com.model.creative.launcher;

import android.app.Activity;
import android.net.Uri;
import android.preference.Preference;

import app.prefs.PrefsManager;
import com.model.creative.launcher.setting.data.SettingData;

final class UserGuideClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    UserGuideClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
        Activity activity = this.launcherSetting;
        PrefsManager.getInstance(this.launcherSetting).setBooleanTracked(PrefsManager.prefsName(activity), "pref_user_guide", true);
        this.launcherSetting.finish();
        return false;
    }
}
