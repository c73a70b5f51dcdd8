package com.welrovan.controlcenter;

import controlbar.ControlSlideView;

/** The main page's volume bar keeps the volume page's media bar and icon in step. */
final class VolumeControlListener implements ControlSlideView.ValueListener {
    final ControlCenterPanel panel;

    VolumeControlListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onValueChanged(int progress) {
        panel.mediaVolumeView.setProgress(progress);
        panel.updateVolumeIcon(panel.mediaIcon, progress);
    }
}
