package com.model.creative.cleanupwidget;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Every broadcast the widget receives starts the update service, and deleting a widget instance
 * stops it, so the service lives only while a widget exists.
 */
public class CleanupWidget extends AppWidgetProvider {
    @Override public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        context.stopService(new Intent(context, UpdateWidgetService.class));
    }

    @Override public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Start is called on every broadcast; a running service is not recreated, so its timer is
        // not doubled.
        // From the background (Android 8+) only a foreground service may be started.
        ContextCompat.startForegroundService(context, new Intent(context, UpdateWidgetService.class));
    }
}
