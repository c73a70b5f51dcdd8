package com.model.creative.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.model.creative.launcher.util.AppUtil;

/**
 * The about screen's feedback entry: opens the launcher's own feedback page, the same
 * "<package>://feedback/" intent that the edit-mode toolbox item starts.
 */
final class FeedbackClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    FeedbackClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = AppUtil.getIntentURI(launcherSetting.getPackageName(), "feedback");
        try {
            launcherSetting.startActivity(intent);
        } catch (Exception e) {
        }
        return false;
    }
}
