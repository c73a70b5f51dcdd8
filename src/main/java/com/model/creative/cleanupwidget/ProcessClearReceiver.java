/*
 * Runs when the widget is tapped. It stops the update service, whose onDestroy cancels its timer,
 * so timer refreshes do not mix with the animation frames. It starts ClearTask on a new thread,
 * then animates the progress bar down from the fraction the service last stored and back up to the
 * newly measured free fraction. Last, it restarts the service, writes the free and used memory
 * text, and shows a toast with the memory freed. All of this, including the 20 ms sleeps, runs
 * inside onReceive.
 */
package com.model.creative.cleanupwidget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import memory.MemoryInfo;

import util.NetworkUtils;

public class ProcessClearReceiver extends BroadcastReceiver {

    private ComponentName widgetName;
    private AppWidgetManager appWidgetManager;
    private RemoteViews remoteViews;

    @Override public void onReceive(Context context, Intent intent) {

        context.stopService(new Intent(context, UpdateWidgetService.class));
        new Thread(new ClearTask(context)).start();
        widgetName = new ComponentName(context, CleanupWidget.class);
        appWidgetManager = AppWidgetManager.getInstance(context);
        remoteViews = new RemoteViews(context.getPackageName(), 2131558525);
        // Run the progress bar down from the last stored value
        float process = context.getSharedPreferences("cleanup_widget_pref",
                0).getFloat("progress", 0);
        // A stored fraction of 0.42 becomes 42, and the loop draws 42, 41, … 0, which is 43 frames
        // 20 ms apart. With nothing stored, the default 0 gives one frame at 0.
        int process_fixed = Math.round(process * 100);
        while (process_fixed >= 0) {
            remoteViews.setProgressBar(2131362933, 100, process_fixed, false);
            appWidgetManager.updateAppWidget(widgetName, remoteViews);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            process_fixed--;
        }
        // Then run it up to the current value
        long totalSize = MemoryInfo.getTotalMemory();
        long RemainingMemorySize = totalSize - MemoryInfo.getUsedMemory(context);
        // This is free memory as a fraction of total memory. The next loop climbs from 0 up to its
        // rounded percentage, inclusive.
        process = (float) RemainingMemorySize / (float) totalSize;
        for (int i = 0; i <= Math.round(process * 100); i++) {
            remoteViews.setProgressBar(2131362933, 100, i, false);
            appWidgetManager.updateAppWidget(widgetName, remoteViews);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Restarting the service brings back the periodic refresh, which also stores the figures
        // that the next tap compares against.
        ContextCompat.startForegroundService(context, new Intent(context, UpdateWidgetService.class));
        remoteViews.setTextViewText(2131364035, context.getString(2131886318,
                NetworkUtils.formatSize(MemoryInfo.getTotalMemory() - MemoryInfo.getUsedMemory(context))));
        remoteViews.setTextViewText(2131362825,
                context.getString(2131886317, NetworkUtils.formatSize(MemoryInfo.getUsedMemory(context))));
        SharedPreferences shPrefs = context.getSharedPreferences("cleanup_widget_pref", 0);
        // The shift binds after the subtraction, so this is free memory in whole mebibytes; for
        // example, 3,221,225,472 free bytes give 3072.
        float mUsedRamSize = MemoryInfo.getTotalMemory() - MemoryInfo.getUsedMemory(context) >> 20;
        // Freed amount is the free memory now minus the free memory stored by the service before
        // the clean, in mebibytes; zero or less picks the first message.
        int mMemReleaseSizeInt = (int) (mUsedRamSize - (shPrefs.getLong("RemainMemorySize", 0L) >> 20));
        Toast mToast = null;
        if (mMemReleaseSizeInt <= 0) {
            mToast = Toast.makeText(context, 2131886320, Toast.LENGTH_SHORT);
        } else {
            mToast = Toast.makeText(context,
                    context.getString(2131886321, mMemReleaseSizeInt),
                    Toast.LENGTH_SHORT);
        }
        mToast.show();
        appWidgetManager.updateAppWidget(widgetName, remoteViews);
    }
}
