package com.welrovan.controlcenter;

import controlbar.ControlSlideView;

/** The brightness icon follows the main page's brightness bar. */
final class BrightnessChangeListener implements ControlSlideView.ValueListener {
    final ControlCenterPanel panel;

    BrightnessChangeListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onValueChanged(int progress) {
        panel.updateBrightnessIcon(progress);
    }
}
