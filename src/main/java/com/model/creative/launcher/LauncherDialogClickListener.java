/*
 * Dialog button handler for a Launcher. Type 0 hands the dialog to Launcher.handleDialogAction,
 * and any other type logs a click_desktop_search_cancel event and closes the dialog.
 */
package com.model.creative.launcher;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;

public final class LauncherDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Launcher launcher;

    public LauncherDialogClickListener(int type, Launcher launcher) {
        this.type = type;
        this.launcher = launcher;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                Launcher.handleDialogAction(launcher, dialog);
                break;
            default:
                BitmapDrawable sBackgroundIconBelow = Launcher.sBackgroundIconBelow;
                // The event is logged with the application context rather than the activity
                // itself.
                com.android.billingclient.api.AppHelpers.logEvent(launcher.getApplicationContext(), "click_desktop_search_cancel");
                dialog.dismiss();
                break;
        }
    }
}
