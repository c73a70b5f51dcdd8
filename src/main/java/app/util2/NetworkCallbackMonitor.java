/*
 * Tracks connectivity on API 21 and newer through a network callback registered for a default
 * NetworkRequest. Each network reported available is added to a set by its string form and removed
 * when it is lost; isEnabled is true while the set is non-empty. Each network is also tagged as
 * mobile or wifi in a map. After every available or lost event, every non-null ChangeListener is
 * called, after the set has been updated.
 */
package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import androidx.annotation.RequiresApi;

import java.util.HashMap;
import java.util.HashSet;

@RequiresApi(21)
final class NetworkCallbackMonitor extends NetworkMonitor {
    private ConnectivityManager connectivityManager;
    /**
     * Keyed by Network.toString(), so a network reported twice stays a single entry; the callback
     * thread and isEnabled callers lock the set before using it.
     */
    private final HashSet<String> connectedNetworks = new HashSet<>();
    /**
     * Maps a network's string form to mobile or wifi; a network with neither transport gets no
     * entry.
     */
    private final HashMap<String, String> networkTransports = new HashMap<>();
    private final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public final void onAvailable(Network network) {
            super.onAvailable(network);
            synchronized (NetworkCallbackMonitor.this.connectedNetworks) {
                NetworkCallbackMonitor.this.connectedNetworks.add(network.toString());
            }
            // Either lookup can return null for a network the system no longer knows; the network
            // then still counts as connected but gets no transport entry.
            NetworkInfo networkInfo = NetworkCallbackMonitor.this.connectivityManager.getNetworkInfo(network);
            NetworkCapabilities networkCapabilities = NetworkCallbackMonitor.this.connectivityManager.getNetworkCapabilities(network);
            if (networkInfo != null && networkCapabilities != null) {
                try {
                    // Cellular is checked first, so a network with both transports is recorded as
                    // mobile.
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        NetworkCallbackMonitor.this.networkTransports.put(network.toString(), "mobile");
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        NetworkCallbackMonitor.this.networkTransports.put(network.toString(), "wifi");
                    }
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                    network.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // These listeners run on the thread that delivers the callback, not necessarily the
            // main thread.
            for (int i = 0; i < NetworkCallbackMonitor.this.listeners.size(); i++) {
                ChangeListener changeListener = (ChangeListener) NetworkCallbackMonitor.this.listeners.get(i);
                if (changeListener != null) {
                    changeListener.onChange();
                }
            }
        }

        @Override
        public final void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
        }

        @Override
        public final void onLost(Network network) {
            super.onLost(network);
            synchronized (NetworkCallbackMonitor.this.connectedNetworks) {
                // Removing the last network makes isEnabled false before the listeners are called.
                NetworkCallbackMonitor.this.connectedNetworks.remove(network.toString());
            }
            try {
                NetworkInfo networkInfo = NetworkCallbackMonitor.this.connectivityManager.getNetworkInfo(network);
                // The transport entry is dropped whether or not the info lookup returned anything.
                NetworkCallbackMonitor.this.networkTransports.remove(network.toString());
                network.toString();
                android.support.v4.media.ContextStringHelper.callToString(networkInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < NetworkCallbackMonitor.this.listeners.size(); i++) {
                ChangeListener changeListener = (ChangeListener) NetworkCallbackMonitor.this.listeners.get(i);
                if (changeListener != null) {
                    changeListener.onChange();
                }
            }
        }

        @Override
        public final void onUnavailable() {
            super.onUnavailable();
        }
    };

    @Override
    public final boolean isEnabled() {
        synchronized (this.connectedNetworks) {
            // Example: with wifi and cellular both up the size is 2 and the result is true; after
            // wifi is lost the size is 1 and the result is still true.
            return this.connectedNetworks.size() > 0;
        }
    }

    @Override
    public final void register(Context context) {
        // The manager field is set here, before registration, because the callback reads it on
        // every available or lost event.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService("connectivity");
        this.connectivityManager = connectivityManager;
        if (connectivityManager == null) {
            return;
        }
        try {
            // Any failure is ignored; the set then stays empty and isEnabled reports false.
            this.connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), this.callback);
        } catch (Exception unused) {
        }
    }

    @Override
    public final void unregister(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService("connectivity");
        this.connectivityManager = connectivityManager;
        if (connectivityManager == null) {
            return;
        }
        try {
            // The set is not cleared here, so isEnabled keeps its last answer after unregistering.
            connectivityManager.unregisterNetworkCallback(this.callback);
        } catch (Exception unused) {
        }
    }
}
