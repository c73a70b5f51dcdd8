package com.model.creative.launcher.setting.pref;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog button handler that closes the dialog and opens the system Settings screen from the
 * owner's enclosing activity.
 */
public final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    public final ABCCommonSecurityAndPrivacyPrefActivity$1 owner;

    public OpenSettingsClickListener(ABCCommonSecurityAndPrivacyPrefActivity$1 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        ABCCommonSecurityAndPrivacyPrefActivity$1 owner = this.owner;
        // Dismissed first so the dialog does not stay attached while the settings activity starts.
        dialog.dismiss();
        Intent intent = new Intent("android.settings.SETTINGS");
        owner.this$0.startActivity(intent);
    }
}
