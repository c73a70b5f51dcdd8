/*
 * A quick-settings tile for airplane mode. bind shows the icon for the current airplane_mode_on
 * system setting and registers a receiver for airplane-mode broadcasts; the receiver re-reads the
 * setting and swaps the icon. onToggle flips the setting between 0 and 1 through setAirplaneMode,
 * and unbind drops the receiver. The receiver holds the tile only weakly, so a collected tile
 * simply stops reacting.
 */
package app.quicksettings2;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import app.util2.ActivityLauncher;

import switchbutton.SwitchViewImageView;

public class AirplaneModeSwitch extends SwitchTile {
    /**
     * Indexed by state, so callers pass only 0 (off) or 1 (on).
     */
    private int[] icons = {
            2131231493, 2131231494
    };
    private ImageView imageView;
    private BroadcastReceiver receiver;

    @Override
    public void openSettings() {
        ActivityLauncher.startIntentSafely(getContext(), new Intent("android.settings.AIRPLANE_MODE_SETTINGS").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Writes the setting first and then announces it with the airplane-mode broadcast, whose
     * boolean state extra is true only for 1. If sending throws, the airplane-mode settings screen
     * is opened instead.
     */
    public final void setAirplaneMode(int state) {
        ContentResolver contentResolver = getContext().getContentResolver();
        Settings.System.putInt(contentResolver, "airplane_mode_on", state);
        Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
        intent.putExtra("state", state == 1);
        try {
            getContext().sendBroadcast(intent);
        } catch (Exception unused) {
            ActivityLauncher.startIntentSafely(getContext(), new Intent("android.settings.AIRPLANE_MODE_SETTINGS").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public AirplaneModeSwitch(Context context) {
        super(context);
    }

    @Override
    public final void bind(SwitchViewImageView switch2) {
        this.imageView = switch2;
        // Shows the current state before any broadcast arrives.
        switch2.setImageResource(this.icons[getState()]);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.AIRPLANE_MODE");
        this.receiver = new AirplaneModeReceiver(this);
        getContext().registerReceiver(this.receiver, intentFilter);
    }

    @Override
    public final void unbind() {
        // Unregistering a receiver that is not registered throws; that is ignored, so unbind can
        // run more than once.
        try {
            getContext().unregisterReceiver(this.receiver);
        } catch (Exception unused) {
        }
    }

    @Override
    public void onToggle() {
        // State 0 turns airplane mode on and 1 turns it off; any other value leaves the setting
        // untouched.
        int state = getState();
        if (state != 0) {
            if (state == 1) {
                setAirplaneMode(0);
            }
        } else {
            setAirplaneMode(1);
        }
    }

    /**
     * A missing setting gives a null string, which parseInt rejects with NumberFormatException, so
     * an absent value reads as 0.
     */
    public final int getState() {
        ContentResolver contentResolver = getContext().getContentResolver();
        try {
            return Integer.parseInt(Settings.System.getString(contentResolver, "airplane_mode_on"));
        } catch (NumberFormatException unused) {
            return 0;
        }
    }

    public final void updateIcon(int state) {
        this.imageView.setImageResource(this.icons[state]);
    }

    private static final class AirplaneModeReceiver extends BroadcastReceiver {
        WeakReference<AirplaneModeSwitch> owner;

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The tile is held weakly so the registration does not keep it alive; once it is
            // collected, broadcasts are ignored.
            AirplaneModeSwitch airplaneModeSwitch = this.owner.get();
            if (airplaneModeSwitch == null) {
                return;
            }
            // Re-reads the setting rather than the intent extra, and only 0 or 1 update the icon.
            int state = airplaneModeSwitch.getState();
            if (state != 0) {
                if (state == 1) {
                    airplaneModeSwitch.updateIcon(1);
                }
            } else {
                airplaneModeSwitch.updateIcon(0);
            }
        }

        AirplaneModeReceiver(AirplaneModeSwitch airplaneModeSwitch) {
            this.owner = new WeakReference<>(airplaneModeSwitch);
        }
    }
}
