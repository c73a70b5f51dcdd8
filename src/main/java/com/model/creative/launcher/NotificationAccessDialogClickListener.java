/*
 * Dialog button handler for two cases. Type 0 hands the dialog to Launcher.handleDialogConfirm.
 * Any other type opens the system notification listener settings from a LauncherSetting activity
 * and then closes the dialog.
 */
package com.model.creative.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;

public final class NotificationAccessDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Activity activity;

    public NotificationAccessDialogClickListener(Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                Launcher.handleDialogConfirm((Launcher) activity, dialog);
                break;
            default:
                LauncherSetting ls = (LauncherSetting) activity;
                CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task, and no result
                // is requested from it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ls.startActivity(intent);
                dialog.dismiss();
                break;
        }
    }
}
