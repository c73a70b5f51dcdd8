/*
 * A tile whose icon follows whether the network of type 0 reports connected; each
 * CONNECTIVITY_CHANGE broadcast refreshes it. Toggling and opening settings both launch the data
 * roaming settings screen, so the tile never changes a setting itself.
 */
package app.quicksettings2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import app.util2.ActivityLauncher;

import switchbutton.SwitchViewImageView;

public class DataRoamingSwitch extends SwitchTile {
    private ConnectivityManager connectivityManager;
    private int[] icons = {
            2131231498, 2131231499
    };
    private ImageView imageView;
    private BroadcastReceiver receiver;

    @Override
    public void onToggle() {
        Context context = getContext();
        Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.startIntentSafely(context, intent);
    }

    @Override
    public void openSettings() {
        Context context = getContext();
        Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.startIntentSafely(context, intent);
    }

    public DataRoamingSwitch(Context context) {
        super(context);
        // Fetched once here; getState relies on it.
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public final void bind(SwitchViewImageView switch2) {
        this.imageView = switch2;
        // Read before registering so the icon starts out correct.
        int state = getState();
        this.receiver = new DataRoamingReceiver(this);
        switch2.setImageResource(this.icons[state]);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered anew on every bind; unbind unregisters only the receiver stored last.
        getContext().registerReceiver(this.receiver, intentFilter);
    }

    @Override
    public final void unbind() {
        // Errors from unregistering an unknown receiver are ignored.
        try {
            getContext().unregisterReceiver(this.receiver);
        } catch (Exception unused) {
        }
    }

    public final int getState() {
        int i = 0;
        try {
            // Type 0 is ConnectivityManager's mobile type. getNetworkInfo can return null, and the
            // resulting exception, like any other failure, is logged and reads as 0.
            if (this.connectivityManager.getNetworkInfo(0).isConnected()) {
                i = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    public final void updateIcon(int state) {
        this.imageView.setImageResource(this.icons[state]);
    }

    private static final class DataRoamingReceiver extends BroadcastReceiver {
        WeakReference<DataRoamingSwitch> owner;

        @Override
        public final void onReceive(Context context, Intent intent) {
            DataRoamingSwitch dataRoamingSwitch = this.owner.get();
            if (dataRoamingSwitch == null) {
                return;
            }
            int state = dataRoamingSwitch.getState();
            // getState yields only 0 or 1, so it indexes the icon array directly.
            dataRoamingSwitch.updateIcon(state);
        }

        DataRoamingReceiver(DataRoamingSwitch dataRoamingSwitch) {
            this.owner = new WeakReference<>(dataRoamingSwitch);
        }
    }
}
