package com.model.creative.launcher;

/** One of the launcher's own widgets (kind in info.appWidgetId) waiting to be placed. */
public class PendingAddKKWidgetInfo extends PendingAddItemInfo {
    public LauncherAppWidgetInfo info;

    public PendingAddKKWidgetInfo(LauncherAppWidgetInfo info) {
        this.info = info;
        itemType = 5;
        if (info != null) {
            componentName = info.componentName;
            title = info.title;
            spanX = info.spanX;
            spanY = info.spanY;
            minSpanX = info.minSpanX;
            minSpanY = info.minSpanY;
        }
    }
}
