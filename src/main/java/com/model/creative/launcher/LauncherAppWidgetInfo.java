package com.model.creative.launcher;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.ContentValues;

/** A widget on the desktop: a system app widget, or one of the launcher's own kinds by its id. */
public class LauncherAppWidgetInfo extends ItemInfo {
    /** The host's id of the widget; the launcher's own widgets carry their kind here (8087, 8090 …). */
    public int appWidgetId = -1;
    public AppWidgetHostView hostView = null;

    public LauncherAppWidgetInfo(int appWidgetId, int itemType) {
        this.appWidgetId = appWidgetId;
        this.itemType = itemType;
        spanX = -1;
        spanY = -1;
    }

    public LauncherAppWidgetInfo(int appWidgetId, ComponentName providerName) {
        this.appWidgetId = appWidgetId;
        this.componentName = providerName;
        itemType = 4;
        spanX = -1;
        spanY = -1;
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put("appWidgetId", appWidgetId);
        if (componentName != null) {
            values.put("appWidgetProvider", componentName.flattenToString());
        }
    }

    @Override
    public void unbind() {
        super.unbind();
        hostView = null;
    }

    @Override
    public String toString() {
        return "AppWidget(id=" + Integer.toString(appWidgetId) + ")";
    }
}
