/*
 * A tile that mirrors and toggles the accelerometer_rotation system setting. bind shows the
 * current icon and swaps in a new observer on that setting's URI. The observer re-reads the
 * setting on each change to update the icon and broadcast the new state inside the app. onToggle
 * writes only when ensureWriteSettings reports permission, and turning rotation off first stores
 * the current display rotation in user_rotation. openSettings does nothing for this tile.
 */
package app.quicksettings2;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import switchbutton.SwitchViewImageView;

public class AutoRotateSwitch extends SwitchTile {
    /**
     * Observer registered by this tile; bind releases any earlier one first.
     */
    private ContentObserver observer;
    /**
     * The same Context handed to the superclass; registration goes through it, while
     * unregistration uses getContext().
     */
    private Context context3;
    private int[] icons = {
            2131231806, 2131231807
    };
    private ImageView imageView;

    @Override
    public void openSettings() {
    }

    public AutoRotateSwitch(Context context) {
        super(context);
        this.context3 = context;
    }

    @Override
    public final void bind(SwitchViewImageView switch2) {
        this.imageView = switch2;
        // The icon is set directly here, so showing the initial state sends no state_change
        // broadcast.
        int state = getState();
        switch2.setImageResource(this.icons[state]);
        // Runs before the new observer is assigned, because unbind releases whatever the observer
        // field holds.
        unbind();
        observer = new AutoRotateObserver(this);
        // notifyForDescendants is true, so changes under the setting's URI also trigger onChange.
        this.context3.getContentResolver().registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), true, observer);
    }

    @Override
    public final void unbind() {
        if (observer != null) {
            try {
                getContext().getContentResolver().unregisterContentObserver(observer);
            } catch (Exception unused) {
            }
            observer = null;
        }
    }

    @Override
    public void onToggle() {
        // Without write permission nothing is written; ensureWriteSettings may already have sent
        // the user toward the grant screen.
        if (ensureWriteSettings()) {
            int state = getState();
            if (state != 0) {
                if (state == 1) {
                    setAutoRotate(0);
                }
            } else {
                setAutoRotate(1);
            }
        }
    }

    public final int getState() {
        try {
            // getInt throws when the setting is absent; that case is logged and read as 1, so the
            // tile shows rotation on.
            return Settings.System.getInt(getContext().getContentResolver(), "accelerometer_rotation");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return 1;
        }
    }

    public final void updateIcon(int state) {
        this.imageView.setImageResource(this.icons[state]);
        // Announces the change inside this app. The action is the package name plus .state_change,
        // the broadcast is limited to this package, and it carries type lock and the numeric
        // state.
        Intent intent = new Intent(getContext().getPackageName() + ".state_change");
        intent.putExtra("type", "lock");
        intent.putExtra("state", state);
        intent.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intent);
    }

    public final void setAutoRotate(int state) {
        if (state == 0) {
            // Saves the current display rotation into user_rotation before disabling rotation.
            int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            Settings.System.putInt(getContext().getContentResolver(), "user_rotation", rotation);
        }
        // Any state other than 1 writes 0.
        if (state == 1) {
            Settings.System.putInt(getContext().getContentResolver(), "accelerometer_rotation", 1);
        } else {
            Settings.System.putInt(getContext().getContentResolver(), "accelerometer_rotation", 0);
        }
        // Updates the icon and broadcasts at once, without waiting for the observer. The
        // observer's later call to updateIcon then sends the same broadcast again.
        this.imageView.setImageResource(this.icons[state]);
        Intent intent = new Intent(getContext().getPackageName() + ".state_change");
        intent.putExtra("type", "lock");
        intent.putExtra("state", state);
        intent.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intent);
    }

    static final class AutoRotateObserver extends ContentObserver {
        WeakReference<AutoRotateSwitch> owner;

        public AutoRotateObserver(AutoRotateSwitch autoRotateSwitch) {
            // The no-argument Handler binds to the constructing thread's Looper, so onChange runs
            // on that thread; constructing without a Looper throws.
            super(new Handler());
            this.owner = new WeakReference<>(autoRotateSwitch);
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // A collected tile turns changes into no-ops.
            AutoRotateSwitch autoRotateSwitch = owner.get();
            if (autoRotateSwitch != null) {
                int state = autoRotateSwitch.getState();
                // Only 0 and 1 update the icon; other values are ignored.
                switch (state) {
                    case 0:
                        autoRotateSwitch.updateIcon(0);
                        return;
                    case 1:
                        autoRotateSwitch.updateIcon(1);
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
