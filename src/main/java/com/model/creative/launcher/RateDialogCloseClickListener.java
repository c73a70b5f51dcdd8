/*
 * Dismisses the MaterialDialog it was built with when its view is clicked. RateDialogClickListener
 * sets it on the rating dialog's cancel image.
 */
package com.model.creative.launcher;

import android.view.View;

import com.model.creative.launcher.dialog.MaterialDialog;

final class RateDialogCloseClickListener implements View.OnClickListener {
    final MaterialDialog dialog;

    RateDialogCloseClickListener(MaterialDialog materialDialog) {
        this.dialog = materialDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
