/*
 * Quick-settings tile for mobile data; the icon index is 1 when the mobile network is connected,
 * else 0. A connectivity broadcast receiver registered in onBind redraws the icon until onUnbind.
 * toggle reads the data-enabled setting through reflection, falling back to the connection state,
 * then tries to set the opposite value through reflection. If that call fails, it opens the data
 * roaming settings screen.
 */
package app.quicksettings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.ImageView;

import java.lang.reflect.Method;

import toggle.BaseToggle;

public final class MobileDataToggle extends BaseToggle {
    private ImageView icon;
    private ConnectivityManager connectivityManager;
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            MobileDataToggle.this.setIcon(getState());
        }
    };
    private int[] iconIds = {2131232880, 2131232881};

    @Override
    public final String getLabel() {
        return label;
    }

    @Override
    public final int getState() {
        try {
            // getNetworkInfo returns null when the device has no mobile network type; the
            // resulting exception is caught and the state reports 0.
            return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected() ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public final void onBind(ImageView imageView) {
        icon = imageView;
        int state = getState();
        icon.setImageResource(iconIds[state]);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, filter);
    }

    @Override
    public final void onUnbind() {
        getActivity().unregisterReceiver(networkReceiver);
    }

    @Override
    public final void onUpdate() {
    }

    @Override
    public final void toggle() {
        int state = getState();
        try {
            // Any failure in this reflective lookup or call, such as a missing method, a security
            // error or a failed cast, keeps the connection-based state from above.
            Method getter = connectivityManager.getClass().getMethod("getMobileDataEnabled");
            state = ((Boolean) getter.invoke(connectivityManager)) ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Targets the opposite of the data-enabled setting, or of the connection state when that is unavailable.
        int newState = (state == 1 ? 0 : 1);
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Hidden API; falls back to the system settings screen when unavailable
        try {
            Method method = cm.getClass().getMethod("setMobileDataEnabled", boolean.class);
            // newState 1 passes true and newState 0 passes false.
            method.invoke(cm, newState == 1);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback covers every failure, including an exception thrown by the setter
            // itself inside invoke.
            getActivity().startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
        }
    }

    /**
     * Callers pass only getState results, which are always 0 or 1.
     */
    public final void setIcon(int state) {
        icon.setImageResource(iconIds[state]);
    }

    public MobileDataToggle(Activity activity) {
        super(activity);
        this.connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.label = activity.getResources().getString(2131887868);
    }
}
