/*
 * Quick-settings tile for Bluetooth; the icon index is 1 while the default adapter exists and is
 * enabled, else 0. onBind draws the icon and registers a receiver for adapter state changes that
 * redraws it, and onUnbind unregisters it. toggle switches the adapter below API 31 or when the
 * Bluetooth permission check passes. Otherwise it shows a dialog whose positive button goes to
 * PermissionDialogListener.
 */
package app.quicksettings;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.util2.ActivityLauncher;
import app.dialog.PermissionDialogListener;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.model.creative.launcher.Utilities;

import toggle.BaseToggle;

public final class BluetoothToggle extends BaseToggle {
    private ImageView icon;
    private int[] iconIds = {2131232872, 2131232873};
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // The state is recomputed from the adapter rather than taken from the intent; a device
            // with no adapter shows the off icon.
            BluetoothToggle.this.setIcon(adapter == null ? 0 : adapter.isEnabled() ? 1 : 0);
        }
    };

    @Override
    public final String getLabel() {
        return label;
    }

    @Override
    public final void onBind(ImageView imageView) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter counts as off.
        final int state = adapter == null ? 0 : adapter.isEnabled() ? 1 : 0;
        icon = imageView;
        icon.setImageResource(iconIds[state]);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        getActivity().registerReceiver(bluetoothReceiver, filter);
    }

    @Override
    public final void onUnbind() {
        getActivity().unregisterReceiver(bluetoothReceiver);
    }

    @Override
    public final void onUpdate() {
    }

    @Override
    public final void toggle() {
        final BluetoothAdapter current = BluetoothAdapter.getDefaultAdapter();
        // Example: an enabled adapter gives newState 0 and is disabled; a disabled adapter gives 1
        // and is enabled.
        final int newState = (current != null && current.isEnabled()) ? 0 : 1;
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter nothing happens, not even a base-state update.
        if (adapter != null) {
            Activity activity = getActivity();
            boolean atLeastT = Utilities.ATLEAST_T;
            // The check is compared with 0, the granted result; before API 31 it is skipped
            // altogether.
            if (!ActivityLauncher.isApi31OrLater || android.support.v4.media.PermissionHelper.checkBluetoothPermission(activity) == 0) {
                if (newState == 1) {
                    adapter.enable();
                } else {
                    adapter.disable();
                }
            } else if (Utilities.ATLEAST_MARSHMALLOW) {
                // Permission missing: offer to open the settings
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
                // The positive button passes this toggle and 1 to PermissionDialogListener. The
                // negative button has no listener, so it only closes the dialog.
                builder.setTitle(2131886118).setPositiveButton(2131886694, new PermissionDialogListener(this, 1)).setNegativeButton(2131886826, null);
                Drawable background = builder.getBackground();
                // Only shape-backed backgrounds get the corner size from resources; any other
                // background is left as built.
                if(background instanceof MaterialShapeDrawable) {
                    ((MaterialShapeDrawable) background).setCornerSize(getActivity().getResources().getDimension(2131165340));
                }
                builder.show();
            }
            // This runs on both branches, so the base state records newState even when the dialog
            // was shown instead of the adapter being changed.
            super.setState(newState);
        }
    }

    public final void setIcon(int state) {
        icon.setImageResource(iconIds[state]);
    }

    public BluetoothToggle(Activity activity) {
        super(activity);
        this.label = activity.getResources().getString(2131887871);
    }
}
