/*
 * Snaps the dock icon size seek bar with LauncherSetting.snapProgress and mIconPart, keeps the
 * result in mDockIconSize and sets the bar to it.
 */
package com.model.creative.launcher;

import android.widget.SeekBar;

final class DockIconSizeListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting launcherSetting;

    DockIconSizeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any callback caused by the setProgress below arrives with the stored value and is
        // skipped here, so snapping does not repeat.
        if (this.launcherSetting.mDockIconSize != progress) {
            this.launcherSetting.mDockIconSize = LauncherSetting.snapProgress(this.launcherSetting, seekBar, this.launcherSetting.mIconPart);
            seekBar.setProgress(this.launcherSetting.mDockIconSize);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
