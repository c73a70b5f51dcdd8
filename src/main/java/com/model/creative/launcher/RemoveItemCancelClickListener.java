/*
 * Cancel handler for the remove-item dialog: it only dismisses the dialog and leaves the item and
 * its view untouched.
 */
package com.model.creative.launcher;

import android.view.View;

import com.model.creative.launcher.dialog.MaterialDialog;

final class RemoveItemCancelClickListener implements View.OnClickListener {
    final MaterialDialog dialog;

    RemoveItemCancelClickListener(MaterialDialog materialDialog) {
        this.dialog = materialDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
