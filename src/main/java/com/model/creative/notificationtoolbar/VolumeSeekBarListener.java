/*
 * Moves playback from the media header's seek bar. Only drags by the user on API 21 or later, with
 * a service and a controller present, become a seek on the session's transport controls. The bar's
 * progress is read as seconds. Touch start and stop do nothing.
 */
package com.model.creative.notificationtoolbar;

import android.os.Build;
import android.widget.SeekBar;

import com.model.creative.launcher.notificationbadge.ShowBadgeListenerService;

final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean
            fromUser) {
        // setProgress calls from code arrive with fromUser false, so updating the bar from code
        // never seeks.
        if (fromUser && Build.VERSION.SDK_INT >= 21) {
            if (ShowBadgeListenerService.myService != null
                    && ShowBadgeListenerService.myService.getMediaController() != null) {
                // seekTo takes milliseconds, so progress 90 seeks to 90000 ms. A null service
                // is skipped.
                ShowBadgeListenerService.myService
                        .getMediaController().getTransportControls()
                        .seekTo(progress * 1000);
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
