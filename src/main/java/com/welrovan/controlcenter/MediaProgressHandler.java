/*
 * Handler that, on message code 0, updates the music page's progress bar and elapsed-time label
 * from the remote controller's estimated position. Nothing here reposts the message.
 */
package com.welrovan.controlcenter;

import android.os.Handler;
import android.os.Message;

final class MediaProgressHandler extends Handler {
    final ControlCenterPanel panel;

    @Override
    public final void handleMessage(Message msg) {
        // Visibility 0 is View.VISIBLE. A positive duration is required because it is the divisor
        // below.
        if (msg.what == 0
                && panel.musicPagePanel.getVisibility() == 0
                && panel.remoteController != null
                && panel.trackDuration != null
                && panel.trackDuration > 0) {
            long position = panel.remoteController.getEstimatedMediaPosition();
            if (panel.isPlaying && position >= 0) {
                // Maps the position onto a 0–255 bar, e.g. position 30000 of duration 120000 gives
                // 7650000 / 120000 = 63.
                panel.musicProgressSeekBar.setProgress(
                        (int) ((255 * position) / panel.trackDuration));
                // A zero position shows the placeholder instead of a formatted time.
                panel.elapsedTimeText.setText(position > 0
                        ? ControlCenterPanel.getStartTimeText(panel, position) : "--:--");
            }
        }
    }

    MediaProgressHandler(ControlCenterPanel panel) {
        this.panel = panel;
    }
}
