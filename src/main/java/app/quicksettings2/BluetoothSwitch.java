/*
 * A tile that mirrors the default Bluetooth adapter's enabled state and toggles it. bind and the
 * STATE_CHANGED receiver both derive the state as 1 when an adapter exists and is enabled, else 0.
 * setState updates the icon and broadcasts the state inside the app. With permission granted,
 * onToggle enables or disables the adapter on a background thread. Without it, from a live
 * Activity, onToggle shows a dialog whose positive button requests the permission. A device
 * without an adapter shows off and ignores toggles.
 */
package app.quicksettings2;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.media.PermissionHelper;
import android.widget.ImageView;

import com.google.android.material.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.lang.ref.WeakReference;

import app.util2.ActivityLauncher;

import switchbutton.SwitchViewImageView;

public class BluetoothSwitch extends SwitchTile {
    private int[] icons = {
            2131231525, 2131231527
    };
    private ImageView imageView;
    private BroadcastReceiver receiver;
    private Context context2;

    @Override
    public final void bind(SwitchViewImageView switch2) {
        int state;
        // A null default adapter means the device has no Bluetooth support, which reads as off.
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null) {
            state = 0;
        } else {
            state = defaultAdapter.isEnabled() ? 1 : 0;
        }
        this.imageView = switch2;
        switch2.setImageResource(this.icons[state]);
        this.receiver = new BluetoothStateReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        // Registration failures are swallowed, which leaves the icon static; unbind likewise
        // ignores unregister errors.
        try {
            getContext().registerReceiver(this.receiver, intentFilter);
        } catch (Exception unused) {
        }
    }

    @Override
    public void openSettings() {
        Context context = getContext();
        Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.startIntentSafely(context, intent);
    }

    @Override
    public void onToggle() {
        boolean isEnabled;
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // targetState is the opposite of the current state: 1 when Bluetooth is off or there is no
        // adapter, 0 when it is on.
        int targetState = 0;
        if (defaultAdapter == null) {
            isEnabled = false;
        } else {
            isEnabled = defaultAdapter.isEnabled();
        }
        if (!isEnabled) {
            targetState = 1;
        }
        // Fetched again for the actual call; without an adapter the toggle does nothing at all.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            Context context = getContext();
            boolean permissionGranted = true;
            // When ActivityLauncher.isApi31OrLater is set, any nonzero result from
            // checkBluetoothPermission counts as not granted; otherwise permission is assumed.
            if (ActivityLauncher.isApi31OrLater && PermissionHelper.checkBluetoothPermission(context) != 0) {
                permissionGranted = false;
            }
            if (permissionGranted) {
                // enable or disable runs off the calling thread, and the icon changes only when
                // the STATE_CHANGED broadcast arrives.
                new Thread(new BluetoothToggleTask(targetState, adapter)).start();
            } else if (ActivityLauncher.isApi17OrLater && (getContext() instanceof Activity) && !((Activity) getContext()).isDestroyed()) {
                // explain and offer to request the missing Bluetooth permission
                MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(getContext(), R.style.Theme_MaterialComponents_Light_Dialog_Alert);
                // The title and both button labels come from resources. The negative button has no
                // listener, so it only dismisses the dialog.
                materialAlertDialogBuilder.setTitle(2131886118).setPositiveButton(2131886694, new BluetoothPermissionClickListener(this)).setNegativeButton(2131886826, null);
                Drawable background = materialAlertDialogBuilder.getBackground();
                // The corner size is applied only when the builder's background is a
                // MaterialShapeDrawable.
                if (background instanceof MaterialShapeDrawable) {
                    ((MaterialShapeDrawable) background).setCornerSize(getContext().getResources().getDimension(2131165340));
                }
                materialAlertDialogBuilder.show();
            }
        }
    }

    public BluetoothSwitch(Context context) {
        super(context);
        this.context2 = context;
    }

    @Override
    public final void unbind() {
        try {
            getContext().unregisterReceiver(this.receiver);
        } catch (Exception unused) {
        }
    }

    /**
     * Sets the icon for state 0 or 1 and broadcasts type bluetooth with that state, limited to
     * this package, under the .state_change action.
     */
    public final void setState(int state) {
        this.imageView.setImageResource(this.icons[state]);
        Intent intent = new Intent(getContext().getPackageName() + ".state_change");
        intent.putExtra("type", "bluetooth");
        intent.putExtra("state", state);
        intent.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intent);
    }

    private static final class BluetoothStateReceiver extends BroadcastReceiver {
        WeakReference<BluetoothSwitch> owner;

        @Override
        public final void onReceive(Context context, Intent intent) {
            int state;
            // A collected tile ignores broadcasts.
            BluetoothSwitch bluetoothSwitch = this.owner.get();
            if (bluetoothSwitch == null) {
                return;
            }
            // The state is re-read from the adapter rather than the intent, so each STATE_CHANGED
            // broadcast maps to 0 or 1.
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (defaultAdapter == null) {
                state = 0;
            } else {
                state = defaultAdapter.isEnabled() ? 1 : 0;
            }
            bluetoothSwitch.setState(state);
        }

        BluetoothStateReceiver(BluetoothSwitch bluetoothSwitch) {
            this.owner = new WeakReference<>(bluetoothSwitch);
        }
    }
}
