/*
 * Long-press handler that opens a confirmation dialog on the launcher with a plain TextView as its
 * message. The positive button uses DialogTargetClickListener type 1, which confirms the desktop
 * search. The negative button uses LauncherDialogClickListener type 1, which logs the cancel and
 * dismisses.
 */
package com.model.creative.launcher;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ironsource.sdk.mediation.R;
import com.model.creative.launcher.setting.data.SettingData;

public final class LauncherLongClickListener implements View.OnLongClickListener {
    public final Launcher launcher;

    public LauncherLongClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final boolean onLongClick(View view) {
        BitmapDrawable sunIcon = Launcher.sBackgroundIconBelow;
        Launcher launcher = this.launcher;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(launcher, 2131951933);
        builder.setTitle(2131887712);
        TextView tv = new TextView(launcher);
        tv.setText(launcher.getResources().getString(2131887710));
        tv.setTextSize(15.0F);
        // Padding is in pixels: 20 left, 10 top, 10 right and 20 bottom.
        tv.setPadding(20, 10, 10, 20);
        // In night mode the text keeps the theme's default color; otherwise it is forced to black.
        if (!SettingData.getNightModeEnable(launcher)) {
            tv.setTextColor(Color.BLACK);
        }
        builder.setView(tv);
        builder.setPositiveButton(2131887711,
                new DialogTargetClickListener(launcher, 1));
        builder.setNegativeButton(R.string.cancel,
                new LauncherDialogClickListener(1, launcher)).show();
        // Returning false reports the long press as not consumed, even though the dialog was
        // shown.
        return false;
    }
}
