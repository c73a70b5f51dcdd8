/*
 * Dialog button handler that saves a size setting from the dialog: type 0 saves the desktop grid,
 * type 1 the desktop text size, and any other type the landscape drawer grid. The settingActivity
 * field is cast to LauncherSetting for types 0 and 1 and to ABCDrawerPrefActivity otherwise.
 */
package com.model.creative.launcher;

import android.app.Activity;
import android.content.DialogInterface;

import com.model.creative.launcher.setting.pref.BaseSettingActivity;

public final class SettingSizeDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final BaseSettingActivity settingActivity;
    public final Activity activity;

    /**
     * The first argument is stored in settingActivity and the second in activity, the reverse of
     * the parameter names.
     */
    public SettingSizeDialogClickListener(BaseSettingActivity activity, BaseSettingActivity settingActivity, int type) {
        this.type = type;
        this.settingActivity = activity;
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                LauncherSetting.saveDesktopGridFromDialog((LauncherSetting) settingActivity, activity, dialog);
                break;
            case 1:
                LauncherSetting.saveDesktopTextSizeFromDialog((LauncherSetting) settingActivity, activity, dialog);
                break;
            default:
                ABCDrawerPrefActivity.saveLandscapeGrid((ABCDrawerPrefActivity) settingActivity, activity, dialog);
                break;
        }
    }
}
