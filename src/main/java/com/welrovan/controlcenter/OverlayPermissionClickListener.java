/*
 * Dialog button handler that opens the system page for granting this app permission to draw over
 * other apps, then closes the control-center panel and dismisses the dialog.
 */
package com.welrovan.controlcenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.util2.ActivityLauncher;

public final class OverlayPermissionClickListener implements DialogInterface.OnClickListener {
    public final PermissionDialog dialog;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Throws NullPointerException here if the dialog is null, before any intent is built.
        dialog.getClass();
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                Uri.parse("package:" + dialog.panel.appContext.getPackageName()));
        ActivityLauncher.startIntentSafely(dialog.panel.appContext, intent);
        dialog.panel.closePanel();
        dialogInterface.dismiss();
    }

    public OverlayPermissionClickListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }
}
