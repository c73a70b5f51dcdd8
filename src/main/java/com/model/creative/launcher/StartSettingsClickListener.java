/*
 * Click listener that opens the launcher settings screen and then dismisses the dialog it belongs
 * to; settings are started before the dismiss call.
 */
package com.model.creative.launcher;

import android.view.View;

import com.model.creative.launcher.dialog.MaterialDialog;

final class StartSettingsClickListener
    implements android.view.View.OnClickListener
{
    final Launcher launcher;
    final MaterialDialog dialog;

    StartSettingsClickListener(Launcher launcher, MaterialDialog dialog)
    {
        this.launcher = launcher;
        this.dialog = dialog;
    }

    public final void onClick(View view)
    {
        LauncherSetting.startLauncherSetting(launcher);
        dialog.dismiss();
    }
}
