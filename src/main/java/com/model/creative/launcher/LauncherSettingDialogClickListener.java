/*
 * Dialog button handler that passes both stored LauncherSetting references and the dialog to
 * LauncherSetting.saveFolderTextSizeFromDialog. It does not dismiss the dialog itself.
 */
package com.model.creative.launcher;

import android.app.Activity;
import android.content.DialogInterface;

public final class LauncherSettingDialogClickListener implements DialogInterface.OnClickListener {
    public final LauncherSetting settings;
    public final Activity activity;

    /**
     * Both parameters are LauncherSetting, but the second is kept only as an Activity.
     */
    public LauncherSettingDialogClickListener(LauncherSetting settings, LauncherSetting activity) {
        this.settings = settings;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LauncherSetting.saveFolderTextSizeFromDialog(settings, activity, dialog);
    }
}
