/*
 * Foreground service that refreshes the cleanup widget every 10 seconds after a 1-second delay,
 * for as long as it lives. Each tick reads total and used memory, writes the free and used text
 * and a free-percentage progress bar, and re-attaches the tap intent that broadcasts to
 * ProcessClearReceiver. Each tick also stores the free byte count and free fraction in
 * cleanup_widget_pref; ProcessClearReceiver reads these to animate from and to compute the freed
 * amount. The Timer is created in onCreate and cancelled in onDestroy.
 */
package com.model.creative.cleanupwidget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import memory.MemoryInfo;

import java.util.Timer;
import java.util.TimerTask;

import util.NetworkUtils;

public class UpdateWidgetService extends Service {
    /**
     * Static, so it is shared across instances. onCreate replaces it, and onDestroy cancels it and
     * sets it to null.
     */
    private static Timer timer;
    public static final int INITIAL_VALUE = 0;
    private ComponentName widgetComponent;
    private AppWidgetManager appWidgetManager;
    private RemoteViews remoteViews;
    private Intent clearIntent;
    private PendingIntent clearPendingIntent;

    /**
     * The service is started and never bound, so it returns no binder.
     */
    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public void onCreate() {
        super.onCreate();
        // Started with startForegroundService, so it must show its notification at once.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel("cleanup_widget", "Memory cleaner", NotificationManager.IMPORTANCE_MIN));
            startForeground(1017, new Notification.Builder(this, "cleanup_widget")
                    .setSmallIcon(getApplicationInfo().icon).build());
        }
        appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        widgetComponent = new ComponentName(getApplicationContext(), CleanupWidget.class);
        remoteViews = new RemoteViews(getApplication().getPackageName(), 2131558525);
        clearIntent = new Intent(UpdateWidgetService.this, ProcessClearReceiver.class);
        clearIntent.setAction("com.model.creative..cleanupwidget_ProcessClear");
        // With request code 0 and the same intent, each onCreate gets back the same PendingIntent.
        // It is immutable because nothing fills the intent in at send time.
        clearPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, clearIntent,
                PendingIntent.FLAG_IMMUTABLE);
        timer = new Timer();
        // Refreshes the memory figures on the widget periodically
        TimerTask task = new TimerTask() {
            @Override public void run() {
                long totalSize = MemoryInfo.getTotalMemory();
                long RemainingMemorySize = totalSize - MemoryInfo.getUsedMemory(getApplicationContext());
                // A fresh RemoteViews is built each tick because every set call appends an action
                // that the RemoteViews carries. Reusing one would let those actions pile up.
                remoteViews = new RemoteViews(getApplication().getPackageName(), 2131558525);
                remoteViews.setTextViewText(2131364035,
                        getString(2131886318, NetworkUtils.formatSize(RemainingMemorySize)));
                remoteViews.setTextViewText(2131362825, getString(2131886317,
                        NetworkUtils.formatSize(MemoryInfo.getUsedMemory(getApplicationContext()))));
                SharedPreferences shPrefs = getApplicationContext().getSharedPreferences(
                        "cleanup_widget_pref", 0);
                // commit writes synchronously on the timer thread. ProcessClearReceiver subtracts
                // this byte count when it computes the freed amount.
                shPrefs.edit()
                        .putLong("RemainMemorySize", RemainingMemorySize)
                        .commit();
                float progress = (float) RemainingMemorySize / (float) totalSize;
                shPrefs.edit()
                        .putFloat("progress", progress)
                        .commit();
                remoteViews.setOnClickPendingIntent(2131362487, clearPendingIntent);
                // For example, 2 GiB free of 8 GiB gives 0.25, which becomes a bar value of 25 out
                // of 100.
                int process = (int) Math.round(progress * 100.0f);
                remoteViews.setProgressBar(2131362933, 100, process, false);
                try {
                    appWidgetManager.updateAppWidget(widgetComponent, remoteViews);
                } catch (Exception e) {
                }
            }
        };
        // The first tick comes after 1 s, then one every 10 s, timed from the scheduled start
        // times.
        timer.scheduleAtFixedRate(task, 1000, 10000);
    }

    @Override public void onDestroy() {
        timer.cancel();
        timer = null;
        super.onDestroy();
    }
}
