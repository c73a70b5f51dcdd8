/*
 * Drives a ClockView's second hand: each run queues the view's HandsRotator on its handler, then
 * reposts itself on the view 1000 ms later, looping until its callback is removed.
 */
package com.model.creative.widget.clock;

final class TickRunnable implements Runnable {
    final ClockView clockView;

    TickRunnable(ClockView clockView) {
        this.clockView = clockView;
    }

    @Override
    public final void run() {
        if (clockView.handsRotator != null && clockView.handler != null) {
            clockView.handler.post(clockView.handsRotator);
        }

        try {
            clockView.postDelayed(this, 1000);
        } catch (Exception ignored) {}
    }
}
