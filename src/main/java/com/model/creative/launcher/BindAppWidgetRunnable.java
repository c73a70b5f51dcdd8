package com.model.creative.launcher;

/**
 * Defers binding of one app widget so it can be posted to a handler or queue instead of running
 * inline.
 */
final class BindAppWidgetRunnable implements Runnable
{
    final Launcher launcher;
    final LauncherAppWidgetInfo item;

    BindAppWidgetRunnable(Launcher launcher, LauncherAppWidgetInfo launcherappwidgetinfo)
    {
        this.launcher = launcher;
        item = launcherappwidgetinfo;
    }

    public final void run()
    {
        launcher.bindAppWidget(item);
    }
}
