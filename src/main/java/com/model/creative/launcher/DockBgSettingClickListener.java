/*
 * Starts the dock background settings screen when its preference is tapped, using the settings
 * activity as the launching context.
 */
package com.model.creative.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.preference.Preference;

import com.model.creative.launcher.setting.dock.DockBgSettingActivity;

final class DockBgSettingClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DockBgSettingClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        int i = DockBgSettingActivity.INIT_VALUE;
        Intent intent = new Intent();
        LauncherSetting launcherSetting = this.launcherSetting;
        intent.setComponent(new ComponentName(launcherSetting, (Class<?>) DockBgSettingActivity.class));
        // FLAG_ACTIVITY_NEW_TASK lets the system place the screen in a task matching its affinity,
        // instead of always stacking it on the settings task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failed launch, such as a component that cannot be resolved, is swallowed. The click
        // still returns false and the settings screen stays as it was.
        try {
            launcherSetting.startActivity(intent);
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
