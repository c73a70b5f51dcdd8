package com.model.creative.launcher;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;

/** Geometry the grid takes from the platform. */
final class ThemeUtils {
    private ThemeUtils() {
    }

    /** The padding the platform gives a widget of the provider inside its cells. */
    static Rect getWidgetPadding(Context context, ComponentName component) {
        return AppWidgetHostView.getDefaultPaddingForWidget(context, component, null);
    }
}
