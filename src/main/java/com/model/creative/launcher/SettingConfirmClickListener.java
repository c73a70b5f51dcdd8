package com.model.creative.launcher;

import android.content.DialogInterface;

/**
 * The "yes" of the restore confirmation: restores the backup the user picked (its position in
 * the restore list) and restarts.
 */
final class SettingConfirmClickListener implements DialogInterface.OnClickListener {
    final LauncherSetting launcherSetting;
    final int which;

    SettingConfirmClickListener(LauncherSetting launcherSetting, int which) {
        this.launcherSetting = launcherSetting;
        this.which = which;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        LauncherSetting.restoreBackupAt(launcherSetting, which, dialog);
    }
}
