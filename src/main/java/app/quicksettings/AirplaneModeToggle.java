/*
 * Quick-settings tile for airplane mode. Its state is read from and written to the
 * airplane_mode_on system setting as 0 or 1, which also indexes iconIds. onBind draws the current
 * icon and registers a receiver for airplane-mode changes, and onUnbind must follow to unregister
 * it. toggle flips the state through setState, which writes the setting and broadcasts the change,
 * and opens wireless settings if that broadcast throws.
 */
package app.quicksettings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.widget.ImageView;

import toggle.BaseToggle;

public final class AirplaneModeToggle extends BaseToggle {
    private ImageView icon;
    private int[] iconIds = {2131232867, 2131232868};
    private BroadcastReceiver airplaneReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            int state = getState();
            // Values other than 0 or 1 are ignored, so the receiver never indexes iconIds out of
            // range.
            if (state == 0 || state == 1) {
                AirplaneModeToggle.this.setIcon(state);
            }
        }
    };

    @Override
    public final String getLabel() {
        return label;
    }

    @Override
    public final int getState() {
        try {
            // A missing setting yields null, which parseInt rejects with NumberFormatException, so
            // it counts as off.
            return Integer.parseInt(Settings.System.getString(getActivity().getContentResolver(), "airplane_mode_on"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public final void onBind(ImageView imageView) {
        icon = imageView;
        int state = getState();
        icon.setImageResource(iconIds[state]);
        IntentFilter filterAirplane = new IntentFilter();
        filterAirplane.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        getActivity().registerReceiver(airplaneReceiver, filterAirplane);
    }

    @Override
    public final void onUnbind() {
        // Android throws IllegalArgumentException when unregistering a receiver that onBind never
        // registered.
        getActivity().unregisterReceiver(airplaneReceiver);
    }

    @Override
    public final void onUpdate() {
    }

    @Override
    public final void toggle() {
        final int state = getState();
        // Any other stored value leaves the setting untouched.
        switch (state) {
            case 0:
                setState(1);
                return;
            case 1:
                setState(0);
                return;
        }
    }

    @Override
    public final void setState(int state) {
        // The base state is updated before the system write, so it changes even if putInt fails.
        super.setState(state);
        Settings.System.putInt(getActivity().getContentResolver(), "airplane_mode_on", state);
        final Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        // The state extra is true only for state 1.
        intent.putExtra("state", state == 1);
        try {
            getActivity().sendBroadcast(intent);
        } catch (Exception e) {
            getActivity().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public final void setIcon(int state) {
        icon.setImageResource(iconIds[state]);
    }

    public AirplaneModeToggle(Activity activity) {
        super(activity);
        this.label = activity.getResources().getString(2131887866);
    }
}
