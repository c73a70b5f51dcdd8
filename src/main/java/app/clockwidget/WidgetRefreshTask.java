/*
 * Drives a ClockWidgetIos4x2 once per second: it posts that widget's handsUpdater to its handler
 * when both exist, then reposts itself on the widget 1000 ms later.
 */
package app.clockwidget;

final class WidgetRefreshTask implements Runnable {
    final ClockWidgetIos4x2 widgetRefresher;

    WidgetRefreshTask(ClockWidgetIos4x2 widget) {
        this.widgetRefresher = widget;
    }

    @Override
    public final void run() {
        if (widgetRefresher.handsUpdater != null && widgetRefresher.handler != null) {
            widgetRefresher.handler.post(widgetRefresher.handsUpdater);
        }
        try {
            widgetRefresher.postDelayed(this, 1000);
        } catch (Exception e) {
        }
    }
}
