/*
 * Snaps the desktop title size seek bar with LauncherSetting.snapProgress and mTitlePart, stores
 * the result in mDesktopTitleSize and moves the bar to it.
 */
package com.model.creative.launcher;

import android.widget.SeekBar;

final class DesktopTitleSizeListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting launcherSetting;

    DesktopTitleSizeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // If setProgress moves the bar, this callback runs again with the value just stored, and
        // this check lets that call through without snapping a second time.
        if (this.launcherSetting.mDesktopTitleSize != progress) {
            this.launcherSetting.mDesktopTitleSize = LauncherSetting.snapProgress(this.launcherSetting, seekBar, this.launcherSetting.mTitlePart);
            seekBar.setProgress(this.launcherSetting.mDesktopTitleSize);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
