/*
 * Defers binding one app widget: when run, it hands the stored widget item to the launcher's
 * bindAppWidget, so the bind can be posted to happen later.
 */
package com.model.creative.launcher;

final class BindAppWidgetRunnable implements Runnable
{
    final Launcher launcher;
    final LauncherAppWidgetInfo item;

    BindAppWidgetRunnable(Launcher launcher, LauncherAppWidgetInfo item)
    {
        this.launcher = launcher;
        this.item = item;
    }

    public final void run()
    {
        launcher.bindAppWidget(item);
    }
}
