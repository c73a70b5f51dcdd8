package com.model.creative.launcher;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

/** Platform calls the item database makes while it places the default widgets. */
final class CompatUtils {
    private CompatUtils() {
    }

    /** Binds the widget to its provider when the launcher may do so without asking the user. */
    static boolean bindWidgetIfAllowed(AppWidgetManager appWidgetManager, int appWidgetId, ComponentName provider) {
        return appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, provider);
    }
}
