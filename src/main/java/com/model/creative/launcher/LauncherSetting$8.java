package com.model.creative.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

final class LauncherSetting$8 implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    LauncherSetting$8(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CheckBoxPreference unused = LauncherSetting.mMissedCallCount;
        LauncherSetting.rate(this.launcherSetting);
        return false;
    }
}
