package com.model.creative.cleanupwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Every broadcast the widget receives, except delete and disable, starts the update service, and removing the last
 * widget instance stops it, so the service lives only while a widget exists.
 */
public class CleanupWidget extends AppWidgetProvider {
    @Override public void onDisabled(Context context) {
        super.onDisabled(context);
        context.stopService(new Intent(context, UpdateWidgetService.class));
    }

    @Override public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)
                || AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
            return;
        }
        // Start is called on every other broadcast; a running service is not recreated, so its timer is
        // not doubled.
        // From the background (Android 8+) only a foreground service may be started.
        ContextCompat.startForegroundService(context, new Intent(context, UpdateWidgetService.class));
    }
}
