package com.welrovan.controlcenter;

import controlbar.ControlSlideView;

import util.BrightnessHelper;

/** The brightness page's big bar sets the screen brightness and moves the main page's bar and the page's slider. */
final class BrightnessTotalListener implements ControlSlideView.SeekListener {
    final ControlCenterPanel panel;

    BrightnessTotalListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onProgressChanged(int progress) {
        panel.brightnessControl.setProgress(progress);
        panel.updateBrightnessIcon(progress);
    }

    @Override
    public final void onStopTrackingTouch(int progress) {
        if (ControlCenterPanel.requestWriteSettings(panel)) {
            return;
        }
        BrightnessHelper.setBrightness(panel.appContext, progress);
        panel.brightnessSeekBar.setProgress(progress * 255 / 100);
    }
}
