/*
 * On a dialog button press, sends a storage-request broadcast within the app; the button pressed
 * is not checked.
 */
package com.welrovan.theme.store;

import android.content.DialogInterface;
import android.content.Intent;

final class ThemeStorageClickListener implements DialogInterface.OnClickListener {
    private final ThemeTabActivity activity;

    ThemeStorageClickListener(ThemeTabActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ThemeTabActivity activity = this.activity;
        Intent intent = new Intent("com.welrovan.theme.REQUEST_STORAGE_INTENT");
        // Delivery is limited to this app's own receivers.
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }
}
