package com.model.creative.notificationtoolbar;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the notification centre's handle drag the panel: its touches go to the panel's own drag
 * handling.
 */
final class CenterTouchListener implements View.OnTouchListener {
    private final NotificationCenterView centerView;

    CenterTouchListener(NotificationCenterView centerView) {
        this.centerView = centerView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return centerView.handleTouch(event);
    }
}
