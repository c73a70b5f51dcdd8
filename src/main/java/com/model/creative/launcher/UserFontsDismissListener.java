/*
 * Dismiss listener that stops the UserFonts scan whenever the dialog closes, whether by a button,
 * a back press or any other dismiss call.
 */
package com.model.creative.launcher;

import android.content.DialogInterface;

import com.model.creative.launcher.data.UserFonts;

public final class UserFontsDismissListener implements DialogInterface.OnDismissListener {
    public final UserFonts userFonts;

    public UserFontsDismissListener(UserFonts userFonts) {
        this.userFonts = userFonts;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        userFonts.StopScaning();
    }
}
