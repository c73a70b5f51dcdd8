/*
 * On a click of the rating dialog's bestIcons view, calls LauncherHelper.apply with the settings
 * activity and then dismisses the dialog.
 */
package com.model.creative.launcher;

import android.content.Context;
import android.view.View;

import com.model.creative.launcher.dialog.MaterialDialog;
import helper.LauncherHelper;

final class RateDialogFeedbackClickListener implements View.OnClickListener {
    final Context context;
    final MaterialDialog dialog;

    RateDialogFeedbackClickListener(LauncherSetting launcherSetting, MaterialDialog materialDialog) {
        this.context = launcherSetting;
        this.dialog = materialDialog;
    }

    @Override
    public final void onClick(View view) {
        LauncherHelper.apply(this.context);
        this.dialog.dismiss();
    }
}
