/*
 * Dialog button handler that dismisses the dialog and then opens the system Settings screen from
 * the activity passed to the constructor.
 */
package com.model.creative.launcher.setting.pref;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

public final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    public final Activity owner;

    public OpenSettingsClickListener(Activity owner) {
        this.owner = owner;
    }

    /**
     * The which argument is ignored, so every button this listener is attached to opens Settings.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity owner = this.owner;
        dialog.dismiss();
        Intent intent = new Intent("android.settings.SETTINGS");
        owner.startActivity(intent);
    }
}
