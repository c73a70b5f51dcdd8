/*
 * Dialog button handler with no state of its own. It closes the dialog it belongs to, whichever
 * button index was pressed.
 */
package com.model.creative.launcher;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;

public final class BitmapDismissDialogClickListener implements DialogInterface.OnClickListener {
    public BitmapDismissDialogClickListener() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BitmapDrawable sBackgroundIconBelow = Launcher.sBackgroundIconBelow;
        dialog.dismiss();
    }
}
