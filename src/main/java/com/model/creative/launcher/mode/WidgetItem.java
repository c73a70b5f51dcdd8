/*
 * One entry of the widget list, backed by either a system provider or a launcher widget; the
 * constructor used sets one of widgetInfo and launcherWidgetInfo and leaves the other null, so
 * callers can tell the kind by which one is non-null.
 */
package com.model.creative.launcher.mode;

import android.appwidget.AppWidgetProviderInfo;

import com.model.creative.launcher.LauncherAppWidgetInfo;

/** One widget of the widget list: a system provider or one of the launcher's own widgets. */
public class WidgetItem {
    public final AppWidgetProviderInfo widgetInfo;
    public final LauncherAppWidgetInfo launcherWidgetInfo;
    public final String label;
    public final int spanX;
    public final int spanY;

    public WidgetItem(AppWidgetProviderInfo info, String label, int spanX, int spanY) {
        this.widgetInfo = info;
        this.launcherWidgetInfo = null;
        this.label = label;
        this.spanX = spanX;
        this.spanY = spanY;
    }

    public WidgetItem(LauncherAppWidgetInfo info, String label) {
        this.widgetInfo = null;
        this.launcherWidgetInfo = info;
        this.label = label;
        // The spans are copied once here, so later changes to info.spanX or info.spanY do not
        // reach this item.
        this.spanX = info.spanX;
        this.spanY = info.spanY;
    }
}
