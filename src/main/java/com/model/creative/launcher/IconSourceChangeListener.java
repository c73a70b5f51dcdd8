/*
 * Reacts to a new icon source selection by marking the launcher for restart and clearing the
 * wallpaper cache. For option 6 it also opens a system image picker.
 */
package com.model.creative.launcher;

import android.content.Intent;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

final class IconSourceChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    IconSourceChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        CheckBoxPreference missedCallCount = LauncherSetting.mMissedCallCount;
        // The home screen's folders take the background as the launcher starts again.
        LauncherSetting.mRestartLauncher = true;
        // The value is a numeric string. The cache is cleared for every value, but only 6 opens
        // the picker.
        int intValue = Integer.parseInt((String) newValue);
        LauncherSetting launcherSetting = this.launcherSetting;
        LauncherSetting.clearWallpaperCache(launcherSetting);
        if (intValue == 6) {
            try {
                Intent intent = new Intent().setType("image/*");
                if (Build.VERSION.SDK_INT < 19) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                } else {
                    intent.setAction(Intent.ACTION_PICK);
                }
                // Request code 1 routes the chosen image back to the settings activity's
                // onActivityResult. A failed launch is ignored, and the selection still returns
                // true, so the list keeps option 6.
                launcherSetting.startActivityForResult(Intent.createChooser(intent, launcherSetting.getString(R.string.select_icon)), 1);
            } catch (Exception e) {
            }
        }
        return true;
    }
}
