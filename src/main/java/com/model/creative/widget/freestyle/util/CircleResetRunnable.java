/*
 * Posted by CircleTouchListener 100 ms after a release or cancel; it re-arms the listener's flag
 * so the next press animates.
 */
package com.model.creative.widget.freestyle.util;

final class CircleResetRunnable implements Runnable {
    private final CircleTouchListener touchListener;

    CircleResetRunnable(CircleTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public final void run() {
        touchListener.animating = true;
    }
}
