/*
 * Click listener that dismisses its stored MaterialDialog on any click, whichever view was tapped,
 * so it can be attached to any dialog button.
 */
package com.model.creative.launcher;

import android.view.View;

import com.model.creative.launcher.dialog.MaterialDialog;

final class DismissDialogOnClickListener
    implements android.view.View.OnClickListener
{
    final MaterialDialog dialog;

    DismissDialogOnClickListener(MaterialDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
