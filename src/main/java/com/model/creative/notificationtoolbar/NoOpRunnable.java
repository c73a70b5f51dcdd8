package com.model.creative.notificationtoolbar;

/**
 * Posted after the panel is placed above the screen; it does nothing.
 */
final class NoOpRunnable implements Runnable {

    @Override
    public final void run() {
    }
}
