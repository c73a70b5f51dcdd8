package com.model.creative.launcher;

import android.view.View;

import com.model.creative.launcher.dialog.MaterialDialog;

final class RemoveItemCancelClickListener implements View.OnClickListener {
    final MaterialDialog val$dialog;

    RemoveItemCancelClickListener(MaterialDialog materialDialog) {
        this.val$dialog = materialDialog;
    }

    @Override
    public final void onClick(View view) {
        // Cancel only closes the dialog; nothing is removed.
        this.val$dialog.dismiss();
    }
}
