package com.model.creative.launcher;

import android.app.Activity;
import android.os.Bundle;

import com.model.creative.launcher.setting.data.SettingData;

/**
 * Base of the launcher's own list screens (the app pickers): takes the setting theme of the
 * launcher model and night mode before the window is made, as the setting screens do.
 */
public class BaseThemeActivity extends Activity {
    protected String launcherModel = "launcher_model_normal";
    protected boolean isNightMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        launcherModel = SettingData.getLauncherModel(this);
        isNightMode = SettingData.getNightModeEnable(this);
        switch (launcherModel) {
            case "launcher_model_ios":
                setTheme(isNightMode ? R.style.BaseIOSSettingActivity_dark : R.style.SettingsBaseTheme_DarkBar);
                break;
            case "launcher_model_s10":
                setTheme(isNightMode ? R.style.BaseS10SettingActivity_dark : R.style.BaseS10SettingActivity);
                break;
            default:
                setTheme(isNightMode ? R.style.BaseDefaultSettingActivity_dark : R.style.SettingsBaseTheme_DarkBar);
                break;
        }
        super.onCreate(savedInstanceState);
    }
}
