/*
 * Drives ClockWidget once a second. Each run posts the widget's clock update to its handler and
 * reschedules itself 1000 ms later, but only while the widget's running flag is true.
 */
package app.weather.widget;

final class SecondTicker implements Runnable {
    final ClockWidget view;

    SecondTicker(final ClockWidget view) {
        this.view = view;
    }

    @Override
    public final void run() {
        final ClockWidget view = this.view;
        if (view.clockRunnable != null && view.handler != null && view.running) {
            view.handler.post(view.clockRunnable);
        }
        try {
            final ClockWidget clockWidget = this.view;
            if (clockWidget.running) {
                clockWidget.postDelayed(this, 1000L);
            }
        } catch (Exception ex) {}
    }
}
