/*
 * Forwards the system clock broadcasts to listeners held through weak references. The first
 * register call with a non-null context creates a main-thread handler and registers one receiver
 * on the application context, and nothing here unregisters it; later calls only add listeners. On
 * each broadcast, every live listener gets onTimeTick for a minute tick and onTimeChange for a
 * time or time zone change. register, unregister and the receiver each lock the listener list
 * while changing or walking it.
 */
package app.util2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.z_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class TimeChangeMonitor {
    /**
     * Built on the main looper, so every listener callback runs on the main thread.
     */
    private static Handler handler;
    /**
     * Assigned before registerReceiver is attempted, so a failed registration still leaves it set
     * and is not tried again.
     */
    private static TimeChangeReceiver receiver;

    private static boolean registered;
    private static final ArrayList<WeakReference<TimeChangeListener>> listeners = new ArrayList<>();

    public interface TimeChangeListener {
        /**
         * An empty default, so implementers need only the other two methods; the receiver here
         * never calls it.
         */
        default void onTimeUpdate() {
        }

        void onTimeChange();

        void onTimeTick();
    }

    public static void register(Context context, TimeChangeListener timeChangeListener) {
        if (context == null) {
            return;
        }
        if (receiver == null) {
            handler = new Handler(Looper.getMainLooper());
            if (receiver == null) {
                // Registering on the application context ties the receiver to the process rather
                // than to the caller's activity.
                context = context.getApplicationContext();
                receiver = new TimeChangeReceiver();
                IntentFilter intentFilter = new IntentFilter();
                // The minute ticks, and manual time and time zone changes.
                intentFilter.addAction("android.intent.action.TIME_TICK");
                intentFilter.addAction("android.intent.action.TIME_SET");
                intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
                try {
                    context.registerReceiver(receiver, intentFilter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        android.support.v4.media.MonthWeekHelper.callToString(timeChangeListener);
        synchronized (listeners) {
            // Walking backwards keeps indexes valid while removing; the loop prunes cleared
            // references and any earlier entry for the same listener.
            for (int size = listeners.size() - 1; size >= 0; size--) {
                WeakReference<TimeChangeListener> weakReference = listeners.get(size);
                if (weakReference.get() == null || weakReference.get() == timeChangeListener) {
                    listeners.remove(weakReference);
                }
            }
            listeners.add(new WeakReference<>(timeChangeListener));
        }
        if (!registered) {
            registered = true;
        }

    }

    public static void unregister(TimeChangeListener timeChangeListener) {
        android.support.v4.media.MonthWeekHelper.callToString(timeChangeListener);
        synchronized (listeners) {
            Iterator<WeakReference<TimeChangeListener>> it = listeners.iterator();
            while (it.hasNext()) {
                WeakReference<TimeChangeListener> next = it.next();
                // Matching is by identity, and only the first match is removed; register keeps at
                // most one entry per listener.
                if (next.get() == timeChangeListener) {
                    listeners.remove(next);
                    break;
                }
            }
        }
        if (z_2.c(listeners)) {
            registered = false;
        }
    }

    static final class TimeChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            intent.getAction();
            synchronized (listeners) {
                Iterator<WeakReference<TimeChangeListener>> it = listeners.iterator();
                while (it.hasNext()) {
                    // Cleared references are skipped here but stay in the list until the next
                    // register call prunes them.
                    TimeChangeListener timeChangeListener = it.next().get();
                    if (timeChangeListener != null) {
                        timeChangeListener.toString();
                        intent.getAction();
                        // Notify each live listener on the main thread.
                        if ("android.intent.action.TIME_TICK".equals(intent.getAction())) {
                            // Posting defers each call until this loop has finished, so a listener
                            // that registers or unregisters cannot change the list mid-iteration;
                            // the method reference keeps the listener reachable until it runs.
                            handler.post(timeChangeListener::onTimeTick);
                        } else {
                            handler.post(timeChangeListener::onTimeChange);
                        }
                    }
                }
            }
        }
    }
}
