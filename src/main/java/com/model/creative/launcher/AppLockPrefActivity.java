package com.model.creative.launcher;

import android.os.Bundle;
import android.preference.Preference;

import com.model.creative.launcher.locker.ChooseLockPattern;
import com.model.creative.launcher.setting.pref.BaseSettingActivity;

/**
 * The app lock settings (from the picker's menu): app lock on or off and a new app lock pattern
 * (ChooseLockPattern, request code 1107).
 */
public class AppLockPrefActivity extends BaseSettingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.app_lock_prefs);
        Preference changePattern = findPreference("pref_app_lock_change_pattern");
        if (changePattern != null) {
            changePattern.setOnPreferenceClickListener(preference -> {
                ChooseLockPattern.startChooseLockActivity(1107, this);
                return true;
            });
        }
    }
}
