/*
 * Quick-settings tile that shows whether location is on but never changes it; toggle only opens
 * the system location settings screen. onBind draws the icon from LocationManagerCompat and
 * watches a secure setting. Because the observer has no handler, its callbacks can arrive on any
 * thread, so onChange posts a LocationIconUpdater to the main looper. icon and iconIds are
 * package-private so that updater can read them.
 */
package app.quicksettings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import androidx.core.location.LocationManagerCompat;

import toggle.BaseToggle;

public final class LocationToggle extends BaseToggle {
    ImageView icon;
    int[] iconIds = {2131232878, 2131232879};
    private final LocationManager locationManager;
    private ContentObserver locationObserver = new ContentObserver(null) {
        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Looper mainLooper = LocationToggle.this.getActivity().getMainLooper();
            new Handler(mainLooper).post(new LocationIconUpdater(LocationToggle.this));
        }
    };

    public LocationToggle(Activity activity) {
        super(activity);
        // Fetched once here; getState queries it on every call.
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        this.label = activity.getResources().getString(2131887875);
    }

    @Override
    public final String getLabel() {
        return label;
    }

    /** 1 while location is on, else 0: the index into iconIds. */
    @Override
    public final int getState() {
        return LocationManagerCompat.isLocationEnabled(locationManager) ? 1 : 0;
    }

    @Override
    public final void onBind(ImageView imageView) {
        icon = imageView;
        int state = getState();
        icon.setImageResource(iconIds[state]);
        // Watches location_providers_allowed; a change redraws the icon from the location state.
        getActivity().getContentResolver().registerContentObserver(Settings.Secure.getUriFor("location_providers_allowed"), false, locationObserver);
    }

    @Override
    public final void onUnbind() {
        if (locationObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(locationObserver);
        }
    }

    @Override
    public final void onUpdate() {
    }

    @Override
    public final void toggle() {
        final Intent locationIntent = new Intent();
        // The same action string as Settings.ACTION_LOCATION_SOURCE_SETTINGS.
        locationIntent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
        locationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(locationIntent);
    }
}
