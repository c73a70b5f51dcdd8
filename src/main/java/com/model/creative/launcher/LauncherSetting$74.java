package com.model.creative.launcher;

import android.view.View;

import com.model.creative.launcher.dialog.MaterialDialog;

/**
 * Close button that only dismisses the dialog and takes no other action.
 */
final class LauncherSetting$74 implements View.OnClickListener {
    final MaterialDialog dialog;

    LauncherSetting$74(MaterialDialog materialDialog) {
        this.dialog = materialDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
