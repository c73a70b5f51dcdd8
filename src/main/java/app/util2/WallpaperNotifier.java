/*
 * Passes the system wallpaper-changed broadcast on to registered listeners. The first addListener
 * call with a non-null context creates a main-thread Handler and registers one receiver on the
 * application context; nothing in this class unregisters it. Listeners are held weakly in a set
 * guarded by its own lock, so a collected listener silently stops receiving. On each broadcast,
 * the receiver posts a TaskRunner for each live listener to the main thread.
 */
package app.util2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import app.adconfig.TaskRunner;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public final class WallpaperNotifier {
    /**
     * WeakReference compares by identity, so adding one listener twice makes two entries and two
     * notifications; cleared references are skipped, not removed.
     */
    private static final HashSet<WeakReference<WallpaperListener>> listeners = new HashSet<>();
    private static WallpaperChangeReceiver wallpaperReceiver;
    private static Handler mainHandler;

    public static void addListener(final Context context, final WallpaperListener listener) {
        // With a null context the listener is not added at all.
        if (context == null) {
            return;
        }
        // Set up only once; even when registration throws, the field is already set, so later
        // calls do not try again.
        if (wallpaperReceiver == null) {
            mainHandler = new Handler(Looper.getMainLooper());
            wallpaperReceiver = new WallpaperChangeReceiver();
            final IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
            try {
                context.getApplicationContext().registerReceiver(wallpaperReceiver, filter);
            } catch (final Throwable ignored) {
            }
        }
        android.support.v4.media.MonthWeekHelper.callToString(listener);
        synchronized (listeners) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    public static void removeListener(final WallpaperListener listener) {
        android.support.v4.media.MonthWeekHelper.callToString(listener);
        synchronized (listeners) {
            for (final WeakReference<WallpaperListener> listenerRef : listeners) {
                // Matches by identity, and the break is needed because removing during the
                // for-each would make the next iteration throw ConcurrentModificationException.
                if (listenerRef.get() == listener) {
                    listeners.remove(listenerRef);
                    break;
                }
            }
        }
    }

    public interface WallpaperListener {
        void onWallpaperChanged();
    }

    static final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // The lock is held only while posting; each listener's work runs later on the main
            // looper, outside this lock.
            synchronized (listeners) {
                for (final WeakReference<WallpaperListener> listenerRef : listeners) {
                    final WallpaperListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.toString();
                        intent.getAction();
                        // mainHandler is created before the receiver is registered, so it is set
                        // by the time a broadcast arrives.
                        mainHandler.post(new TaskRunner(listener, 2));
                    }
                }
            }
        }
    }
}
