package com.model.creative.launcher.widget;

import android.appwidget.AppWidgetProviderInfo;

import com.model.creative.launcher.LauncherAppWidgetInfo;
import com.model.creative.launcher.PendingAddItemInfo;

/** A widget picked in the widget list (a system one, item type 4, or a launcher kind, 5) waiting to be placed. */
public class PendingAddWidgetInfo extends PendingAddItemInfo {
    public LauncherAppWidgetInfo widgetInfo;
    /** The provider of a system widget (item type 4). */
    public AppWidgetProviderInfo info;

    public PendingAddWidgetInfo(LauncherAppWidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        itemType = widgetInfo.itemType;
        componentName = widgetInfo.componentName;
        title = widgetInfo.title;
        spanX = widgetInfo.spanX;
        spanY = widgetInfo.spanY;
        minSpanX = widgetInfo.minSpanX;
        minSpanY = widgetInfo.minSpanY;
    }
}
