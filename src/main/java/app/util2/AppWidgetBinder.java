/*
 * Keeps a process-wide list of listeners held only through weak references, so being registered
 * does not keep a listener alive. addListener records the application context, prunes cleared
 * entries and any earlier entry for the same listener, then appends it. removeListener deletes the
 * first entry that holds the listener. Both methods lock the list itself while changing it.
 */
package app.util2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.z_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

@Deprecated
public final class AppWidgetBinder {

    /**
     * Holds the application context rather than the caller's context, so no activity is retained;
     * it is overwritten on each addListener call with a non-null context.
     */
    private static Context appContext;
    private static final ArrayList<WeakReference<Listener>> listeners = new ArrayList<>();

    public interface Listener {
    }

    public static void addListener(Context context, Listener listener) {
        // With a null context the call does nothing and the listener is not added.
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper());
        appContext = context.getApplicationContext();
        android.support.v4.media.MonthWeekHelper.callToString(listener);
        synchronized (listeners) {
            // Drop cleared references and any earlier registration of the same listener.
            for (int size = listeners.size() - 1; size >= 0; size--) {
                // Walking from the end means removing an entry never shifts entries not yet
                // visited.
                WeakReference<Listener> weakReference = listeners.get(size);
                if (weakReference.get() == null || weakReference.get() == listener) {
                    listeners.remove(weakReference);
                }
            }
            // Because earlier copies were just pruned, the list holds at most one entry per
            // listener.
            listeners.add(new WeakReference<>(listener));
        }
    }

    public static void removeListener(Listener listener) {
        android.support.v4.media.MonthWeekHelper.callToString(listener);
        synchronized (listeners) {
            Iterator<WeakReference<Listener>> it = listeners.iterator();
            while (it.hasNext()) {
                WeakReference<Listener> next = it.next();
                if (next.get() == listener) {
                    listeners.remove(next);
                    // Stopping at the first identity match is enough, since addListener never
                    // leaves a second entry for the same listener.
                    break;
                }
            }
        }
        z_2.c(listeners);
    }
}
