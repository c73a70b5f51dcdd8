/*
 * Tracks connectivity on older platforms by listening for the connectivity-change broadcast. On
 * each broadcast the receiver recomputes availability from the active network and then calls every
 * non-null ChangeListener in the inherited list. isEnabled only reads the last stored value.
 * register and unregister attach and detach this single receiver, printing any failure instead of
 * passing it on.
 */
package app.util2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

final class BroadcastNetworkMonitor extends NetworkMonitor {
    private boolean available;
    private BroadcastReceiver receiver;

    public BroadcastNetworkMonitor() {
        // The monitor reports connected until the first broadcast arrives.
        boolean initiallyAvailable = true;
        this.receiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE")) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                    if (connectivityManager != null) {
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        if (activeNetworkInfo != null) {
                            BroadcastNetworkMonitor.this.available = activeNetworkInfo.isAvailable();
                        } else {
                            // When there is no active network, the monitor counts as offline.
                            BroadcastNetworkMonitor.this.available = false;
                        }
                        // The listeners run on the thread that delivers the broadcast, which is
                        // the main thread for a receiver registered without a handler.
                        for (int i = 0; i < BroadcastNetworkMonitor.this.listeners.size(); i++) {
                            ChangeListener changeListener = (ChangeListener) BroadcastNetworkMonitor.this.listeners.get(i);
                            if (changeListener != null) {
                                changeListener.onChange();
                            }
                        }
                    }
                }
            }
        };
        this.available = initiallyAvailable;
    }

    @Override
    public final boolean isEnabled() {
        return this.available;
    }

    @Override
    public final void register(Context context) {
        context.getApplicationContext();
        try {
            context.registerReceiver(this.receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void unregister(Context context) {
        context.getApplicationContext();
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // which is caught and printed here.
            context.unregisterReceiver(this.receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
