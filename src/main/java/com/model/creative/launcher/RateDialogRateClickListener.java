/*
 * Calls LauncherSetting.rate with the stored context and then dismisses the rating dialog.
 * RateDialogClickListener attaches it to the notanytime view.
 */
package com.model.creative.launcher;

import android.content.Context;
import android.view.View;

import com.model.creative.launcher.dialog.MaterialDialog;

final class RateDialogRateClickListener implements View.OnClickListener {
    final Context context;
    final MaterialDialog dialog;

    RateDialogRateClickListener(LauncherSetting launcherSetting, MaterialDialog materialDialog) {
        this.context = launcherSetting;
        this.dialog = materialDialog;
    }

    @Override
    public final void onClick(View view) {
        LauncherSetting.rate(this.context);
        this.dialog.dismiss();
    }
}
