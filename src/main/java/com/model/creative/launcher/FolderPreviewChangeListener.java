/*
 * Keeps the folder preview background preference enabled only while the chosen folder preview
 * style is something other than "clip".
 */
package com.model.creative.launcher;

import android.preference.Preference;
import android.text.TextUtils;

final class FolderPreviewChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    FolderPreviewChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // String.valueOf turns a null value into the text "null", which is not "clip", so a null
        // value enables the background option.
        boolean equals = TextUtils.equals(String.valueOf(newValue), "clip");
        LauncherSetting launcherSetting = this.launcherSetting;
        if (equals) {
            // The background preference may be absent, so both branches check it for null before
            // toggling it.
            if (launcherSetting.pref_key_folder_preview_background != null) {
                launcherSetting.pref_key_folder_preview_background.setEnabled(false);
            }
        } else if (launcherSetting.pref_key_folder_preview_background != null) {
            launcherSetting.pref_key_folder_preview_background.setEnabled(true);
        }
        // Returning true lets the list preference save the chosen style.
        return true;
    }
}
