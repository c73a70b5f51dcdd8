/*
 * Brightness slider listener. While dragging, raw progress is shown as a percentage on two panel
 * views. The value is written to the system through the helper only when the touch ends.
 */
package com.welrovan.controlcenter;

import android.widget.SeekBar;

import util.BrightnessHelper;

final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ControlCenterPanel panel;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Integer division rounds down, e.g. progress 128 gives 12800 / 255 = 50.
        int pct = 100 * progress / 255;
        panel.brightnessTotalView.setProgress(pct);
        panel.brightnessControl.setProgress(pct);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Applies the same percentage formula as above, not the raw seek bar progress.
        BrightnessHelper.setBrightness(panel.appContext, 100 * seekBar.getProgress() / 255);
    }

    BrightnessSeekListener(ControlCenterPanel panel) {
        this.panel = panel;
    }
}
