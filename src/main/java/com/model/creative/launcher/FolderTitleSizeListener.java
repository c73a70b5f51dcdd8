/*
 * Seek bar listener for the folder title size: each progress change that differs from the stored
 * size is replaced by LauncherSetting.snapProgress's result, saved and written back to the bar.
 */
package com.model.creative.launcher;

import android.widget.SeekBar;

final class FolderTitleSizeListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting owner;

    FolderTitleSizeListener(LauncherSetting owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Writing the snapped value back fires this callback again; once progress equals the
        // stored size, this check ends the cycle.
        if (owner.mFolderTitleSize != progress) {
            this.owner.mFolderTitleSize = LauncherSetting.snapProgress(owner, seekBar, owner.mTitlePart);
            seekBar.setProgress(owner.mFolderTitleSize);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
