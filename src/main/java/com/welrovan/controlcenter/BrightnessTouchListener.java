/*
 * Watches touches on a control bar and, if the finger lifts in place after at least the long-press
 * timeout, hides the main page and shows the brightness page.
 */
package com.welrovan.controlcenter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/** A long press on the bar (held without moving) opens its detail page. */
final class BrightnessTouchListener implements View.OnTouchListener {
    final ControlCenterPanel panel;
    private float downY;
    private long downTime;
    private boolean moved;

    BrightnessTouchListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downTime = event.getEventTime();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only vertical travel beyond the touch slop counts as moving; sideways drift is
                // ignored.
                if (Math.abs(event.getY() - downY) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The hold is judged only at release, so the page changes when the finger lifts,
                // not while it is held.
                if (!moved && event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout()) {
                    panel.mainPagePanel.setVisibility(View.GONE);
                    panel.brightnessPagePanel.setVisibility(View.VISIBLE);
                    return true;
                }
                break;
            default:
                break;
        }
        // Returning false lets the bar still handle every other event, including the drag itself.
        return false;
    }
}
