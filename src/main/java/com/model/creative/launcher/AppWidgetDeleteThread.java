/*
 * Frees a widget's app widget id on a background thread: the constructor stores the host and the
 * widget info, and run reads the widget's id and asks the host to delete it.
 */
package com.model.creative.launcher;

final class AppWidgetDeleteThread extends Thread {
    final LauncherAppWidgetInfo launcherAppWidgetInfo;
    final LauncherAppWidgetHost appWidgetHost;

    AppWidgetDeleteThread(LauncherAppWidgetHost launcherAppWidgetHost, LauncherAppWidgetInfo launcherAppWidgetInfo) {
        super("deleteAppWidgetId");
        this.appWidgetHost = launcherAppWidgetHost;
        this.launcherAppWidgetInfo = launcherAppWidgetInfo;
    }

    /**
     * The id is read when the thread runs, not when it is built, so it reflects the widget info at
     * that moment.
     */
    public void run() {
        int appWidgetId = this.launcherAppWidgetInfo.appWidgetId;
        this.appWidgetHost.deleteAppWidgetId(appWidgetId);
    }
}
