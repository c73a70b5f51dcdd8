package com.model.creative.launcher;

/**
 * Static helpers that forward to framework calls.
 */
public final class AppWidgetBinder {

    // Delegate to AppWidgetManager.bindAppWidgetIdIfAllowed with pass-through args.
    public static void bindWidgetIfAllowed(android.appwidget.AppWidgetManager manager,
                                            int widgetId,
                                            android.content.ComponentName providerName) {
        manager.bindAppWidgetIdIfAllowed(widgetId, providerName);
    }

    // Apply scrollbar size to a view.
    public static void applyScrollBarSize(int size, android.view.View view) {
        view.setScrollBarSize(size);
    }

    // Run ActivityOptions.makeScaleUpAnimation from the view's origin with the given size.
    public static android.app.ActivityOptions makeScaleUpOptions(android.view.View target,
                                                                  int width, int height) {
        // The animation scales up from the view's top-left corner (0, 0) to width by height.
        return android.app.ActivityOptions.makeScaleUpAnimation(
            target, 0, 0, width, height
        );
    }

    // Set buffer info properties for a MediaCodec output (flags variant).
    public static void setBufferInfo(android.media.MediaCodec.BufferInfo info, int flags) {
        // Sets offset 0, size 0 and timestamp 0, keeping only the caller's flags.
        info.set(0, 0, 0L, flags);
    }
}
