/*
 * Keeps a ClockWidgetView's hands moving: each run posts the view's handsUpdater to its handler
 * when both exist, then reposts itself on the view 1000 ms later.
 */
package app.clockwidget;

final class ClockRefreshTask implements Runnable {
    final ClockWidgetView clockView;

    ClockRefreshTask(ClockWidgetView widget) {
        this.clockView = widget;
    }

    @Override
    public final void run() {
        if (clockView.handsUpdater != null && clockView.handler != null) {
            clockView.handler.post(clockView.handsUpdater);
        }
        try {
            clockView.postDelayed(this, 1000);
        } catch (Exception e) {
        }
    }
}
