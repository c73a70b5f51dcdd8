/*
 * Dialog button handler that opens the system app-details settings page for this app's own
 * package, then closes the control-center panel and dismisses the dialog.
 */
package com.welrovan.controlcenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.util2.ActivityLauncher;

public final class AppSettingsClickListener implements DialogInterface.OnClickListener {
    public final PermissionDialog dialog;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Calling getClass() throws NullPointerException if the dialog is null, before any intent
        // is built.
        dialog.getClass();
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", dialog.panel.appContext.getPackageName(), null));
        ActivityLauncher.startIntentSafely(dialog.panel.appContext, intent);
        dialog.panel.closePanel();
        dialogInterface.dismiss();
    }

    public AppSettingsClickListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }
}
