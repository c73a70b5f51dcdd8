package com.model.creative.launcher;

import android.view.View;

import com.model.creative.launcher.dialog.MaterialDialog;

final class Workspace$25$3 implements View.OnClickListener {
    final MaterialDialog val$dialog;

    Workspace$25$3(MaterialDialog materialDialog) {
        this.val$dialog = materialDialog;
    }

    @Override
    public final void onClick(View view) {
        // Cancel only closes the dialog; nothing is removed.
        this.val$dialog.dismiss();
    }
}
