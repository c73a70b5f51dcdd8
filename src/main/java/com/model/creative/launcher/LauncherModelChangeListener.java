/*
 * Accepts a new launcher model only if it equals launcher_model_normal, launcher_model_s10 or
 * launcher_model_ios. An accepted value sets the restart flag and is applied through
 * SettingData.switchLauncherModel.
 */
package com.model.creative.launcher;

import android.preference.Preference;
import android.text.TextUtils;

import com.model.creative.launcher.setting.data.SettingData;

final class LauncherModelChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    LauncherModelChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        CharSequence charSequence = (CharSequence) newValue;
        boolean validModel = true;
        if (!TextUtils.equals(charSequence, "launcher_model_normal") && !TextUtils.equals(charSequence, "launcher_model_s10") && !TextUtils.equals(charSequence, "launcher_model_ios")) {
            validModel = false;
        }
        if (validModel) {
            LauncherSetting.mRestartLauncher = true;
            SettingData.switchLauncherModel(this.launcherSetting, (String) newValue);
        }
        // Returning false rejects the value, so the preference keeps its old one. For example,
        // "launcher_model_ios" returns true and is stored, while any other string, or null,
        // returns false.
        return validModel;
    }
}
