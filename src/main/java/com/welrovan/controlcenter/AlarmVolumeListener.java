package com.welrovan.controlcenter;

import android.content.Intent;

import controlbar.ControlSlideView;

import util.BrightnessHelper;

/** The alarm bar sets stream 5 (the stream the panel shows on it) as it moves. */
final class AlarmVolumeListener implements ControlSlideView.SeekListener {
    final ControlCenterPanel panel;

    AlarmVolumeListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onProgressChanged(int progress) {
        BrightnessHelper.setStreamVolume(panel.appContext, 5, progress);
    }

    @Override
    public final void onStopTrackingTouch(int progress) {
        BrightnessHelper.setStreamVolume(panel.appContext, 5, progress);
        // The panel's receiver refreshes every bar and icon from the new volumes.
        panel.appContext.sendBroadcast(new Intent("VOLUME_CHANGE").setPackage(panel.appContext.getPackageName()));
    }
}
