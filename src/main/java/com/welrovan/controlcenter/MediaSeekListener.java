/*
 * Music seek bar listener that ignores drag updates. On release it turns the bar's 0–255 position
 * back into a track position and asks the remote controller to seek there.
 */
package com.welrovan.controlcenter;

import android.support.v4.media.RemoteTransitionHelper;
import android.widget.SeekBar;

final class MediaSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ControlCenterPanel panel;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // A duration of -1 is treated as unknown, and no seek is sent.
        if (panel.trackDuration != null && panel.trackDuration != -1) {
            // e.g. duration 200000 at progress 51 seeks to 200000 * 51 / 255 = 40000.
            long seekDuration = (panel.trackDuration * seekBar.getProgress()) / 255;
            RemoteTransitionHelper.seekTo(panel.remoteController, seekDuration);
        }
    }

    MediaSeekListener(ControlCenterPanel panel) {
        this.panel = panel;
    }
}
