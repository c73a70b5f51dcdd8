package com.model.creative.launcher;

import android.content.Context;
import android.view.View;

/**
 * Makes the launcher's own widgets (the clock, weather, battery … views that extend
 * LauncherKKWidgetHostView) by their kind.
 */
public class LauncherKKWidgetHost {
    private final Launcher mLauncher;

    public LauncherKKWidgetHost(Launcher launcher) {
        mLauncher = launcher;
    }

    /**
     * Makes the view of the widget kind kkWidgetId for the host id appWidgetId; null for a kind
     * this launcher does not know.
     */
    public View createView(Context context, int kkWidgetId, LauncherAppWidgetInfo info, int appWidgetId) {
        return null;
    }
}
