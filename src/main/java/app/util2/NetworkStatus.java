/*
 * Static front for one process-wide NetworkMonitor, which init chooses by platform level and stop
 * releases. isConnected returns true when no monitor exists, so callers see the network as
 * connected before init and after stop.
 */
package app.util2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public final class NetworkStatus {
    private static NetworkMonitor monitor;

    public static void init(Context context) {
        NetworkMonitor networkCallbackMonitor;
        // Only the first init builds a monitor; later calls, even with another context, are
        // ignored until stop.
        if (monitor == null) {
            // API 21 and newer use the callback monitor; older platforms use the broadcast
            // monitor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                networkCallbackMonitor = new NetworkCallbackMonitor();
            } else {
                networkCallbackMonitor = new BroadcastNetworkMonitor();
            }
            monitor = networkCallbackMonitor;
            networkCallbackMonitor.register(context);
        }
    }

    public static String getCountry() {
        String localeCountry;
        // The result is the default locale's country code in lower case, for example US gives us;
        // a locale with no country gives an empty string.
        Locale locale = Locale.getDefault();
        String country = null;
        if (TextUtils.isEmpty(null)) {
            localeCountry = locale.getCountry().toLowerCase();
        } else {
            localeCountry = null;
        }
        if (country == null) {
            country = localeCountry;
        }
        if (country == null) {
            return "error";
        }
        return country;
    }

    public static boolean isConnected() {
        NetworkMonitor networkMonitor = monitor;
        if (networkMonitor == null) {
            return true;
        }
        return networkMonitor.isEnabled();
    }

    public static void stop(Context context) {
        NetworkMonitor networkMonitor = monitor;
        if (networkMonitor != null) {
            networkMonitor.unregister(context);
            // Clearing the field lets a later init build and register a fresh monitor.
            monitor = null;
        }
    }
}
