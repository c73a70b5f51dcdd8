/*
 * Sends a next-track media key through the listener service. The adapter posts it 400 ms after a
 * skipToNext call.
 */
package com.model.creative.notificationtoolbar;

import android.view.KeyEvent;

import com.model.creative.launcher.notificationbadge.ShowBadgeListenerService;

final class NextTrackTask implements Runnable {
    NextTrackTask() {
    }

    @Override
    public final void run() {
        ShowBadgeListenerService.myService
                .sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_NEXT);
    }
}
