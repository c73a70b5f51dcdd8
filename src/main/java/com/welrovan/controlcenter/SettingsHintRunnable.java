package com.welrovan.controlcenter;

import android.view.ViewGroup;

/** After layout, the hint's divider is made as wide as the measured hint text. */
final class SettingsHintRunnable implements Runnable {
    final ControlCenterPanel panel;

    SettingsHintRunnable(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        ViewGroup.LayoutParams lp = panel.settingsHintDivider.getLayoutParams();
        if (lp != null) {
            lp.width = panel.settingsHintText.getWidth();
            panel.settingsHintDivider.setLayoutParams(lp);
        }
    }
}
