/*
 * Forwards each button of the small music card to the panel's onClick with the matching music-page
 * view, so both cards run through one click handler.
 */
package com.welrovan.controlcenter;

import com.model.creative.launcher.R;

import musicplayer.MusicControlView;

/** The small music card's buttons do what the music page's buttons do. */
final class MusicControlListener implements MusicControlView.Listener {
    final ControlCenterPanel panel;

    MusicControlListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPrevious() {
        panel.onClick(panel.findViewById(R.id.btn_last));
    }

    @Override
    public final void onPlayPause() {
        panel.onClick(panel.findViewById(R.id.btn_play));
    }

    @Override
    public final void onNext() {
        panel.onClick(panel.findViewById(R.id.btn_next));
    }

    @Override
    public final void onOpenApp() {
        // Opening the app goes through the album-art view's click.
        panel.onClick(panel.findViewById(R.id.iv_album_art));
    }
}
