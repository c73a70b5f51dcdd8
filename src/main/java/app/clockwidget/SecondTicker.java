/*
 * Redraws a ClockWidgetIos4x4 every second: each run posts its hands updater, then reschedules
 * itself 1000 ms later until removed from the widget's queue.
 */
package app.clockwidget;

final class SecondTicker implements Runnable {
    final ClockWidgetIos4x4 widget;

    SecondTicker(ClockWidgetIos4x4 clockWidget) {
        this.widget = clockWidget;
    }

    @Override public final void run() {
        if(widget.handsUpdater != null && widget.handler != null) {
            widget.handler.post(widget.handsUpdater);
        }
        try {
            widget.postDelayed(this, 1000);
        } catch ( Exception ignored) {
        }
    }
}
