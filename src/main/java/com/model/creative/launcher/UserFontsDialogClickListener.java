/*
 * Dialog button handler for two cases. Type 0 stops the font scan of a UserFonts target and closes
 * the dialog. Any other type passes an Activity target and the dialog to
 * LauncherSetting.openFloatWindowPermissionSettings without dismissing here.
 */
package com.model.creative.launcher;

import android.app.Activity;
import android.content.DialogInterface;

import com.model.creative.launcher.data.UserFonts;

public final class UserFontsDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public UserFontsDialogClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                ((UserFonts) target).StopScaning();
                dialog.dismiss();
                break;
            default:
                LauncherSetting.openFloatWindowPermissionSettings((Activity) target, dialog);
                break;
        }
    }
}
