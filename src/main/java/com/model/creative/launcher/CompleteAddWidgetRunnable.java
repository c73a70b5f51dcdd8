/*
 * Finishes adding an app widget later: it places the widget with the given id and host view into
 * the container and screen held in the launcher's pending-add info, then leaves spring-loaded drag
 * mode.
 */
package com.model.creative.launcher;

import android.appwidget.AppWidgetHostView;

final class CompleteAddWidgetRunnable implements Runnable
{
    final int appWidgetId;
    final AppWidgetHostView layout;
    final int resultCode;
    final Launcher launcher;

    CompleteAddWidgetRunnable(int appWidgetId, int resultCode, AppWidgetHostView layout, Launcher launcher)
    {
        this.launcher = launcher;
        this.appWidgetId = appWidgetId;
        this.layout = layout;
        this.resultCode = resultCode;
    }

    public final void run()
    {
        int i = appWidgetId;
        Launcher launcher1 = launcher;
        launcher1.completeAddAppWidget(i, launcher1.mPendingAddInfo.container, launcher1.mPendingAddInfo.screenId, layout, launcher1.mPendingAddWidgetInfo);
        // Any non-zero result code counts as success here, e.g. -1 gives true and 0 gives false.
        launcher.exitSpringLoadedDragModeDelayed(resultCode != 0, false);
    }
}
