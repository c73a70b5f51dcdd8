/*
 * Keeps the brightness page's big bar in step while dragging and applies the brightness only on
 * release.
 */
package com.welrovan.controlcenter;

import controlbar.ControlSlideView;

import util.BrightnessHelper;

/** The main page's brightness bar sets the screen brightness; it is saved on release. */
final class BrightnessControlListener implements ControlSlideView.SeekListener {
    final ControlCenterPanel panel;

    BrightnessControlListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onProgressChanged(int progress) {
        panel.brightnessTotalView.setProgress(progress);
    }

    @Override
    public final void onStopTrackingTouch(int progress) {
        if (ControlCenterPanel.requestWriteSettings(panel)) {
            return;
        }
        BrightnessHelper.setBrightness(panel.appContext, progress);
        // The seek bar takes the value scaled by 255/100 with integer division, so 40 gives 102
        // and 50 gives 127.
        panel.brightnessSeekBar.setProgress(progress * 255 / 100);
    }
}
