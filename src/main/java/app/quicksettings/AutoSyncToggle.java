/*
 * Quick-settings tile for the global auto-sync switch; the icon index is 1 while ContentResolver
 * reports sync on, else 0. toggle inverts that switch, redraws the icon and stores the new state
 * in the base class. The first toggle also shows an explanatory toast and clears
 * pref_first_AUTOSYNC. No listener is registered, so changes made elsewhere appear only on the
 * next bind.
 */
package app.quicksettings;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.Toast;

import app.prefs.PrefsManager;

import com.model.creative.launcher.setting.data.SettingData;

import toggle.BaseToggle;

public final class AutoSyncToggle extends BaseToggle {
    private ImageView icon;
    private int[] iconIds = {2131232896, 2131232897};

    @Override
    public final String getLabel() {
        return label;
    }

    @Override
    public final void onBind(ImageView imageView) {
        icon = imageView;
        int state = ContentResolver.getMasterSyncAutomatically() ? 1 : 0;
        icon.setImageResource(iconIds[state]);
    }

    @Override
    public final void onUnbind() {
    }

    @Override
    public final void onUpdate() {
    }

    @Override
    public final void toggle() {
        Activity activity = getActivity();
        Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (sharedPreferences.getBoolean("pref_first_AUTOSYNC", true)) {
            Toast.makeText(getActivity(), "Auto sync data to your phone's cloud account", Toast.LENGTH_LONG).show();
            Activity current = getActivity();
            PrefsManager.getInstance(current).setBooleanTracked(PrefsManager.prefsName(current), "pref_first_AUTOSYNC", false);
        }
        // state here is already the new value: on becomes 0 and off becomes 1.
        int state = ContentResolver.getMasterSyncAutomatically() ? 0 : 1;
        ContentResolver.setMasterSyncAutomatically(state == 1);
        // icon is set only in onBind, so toggle must not run before a bind.
        icon.setImageResource(iconIds[state]);
        super.setState(state);
    }

    public AutoSyncToggle(Activity activity) {
        super(activity);
        label = activity.getResources().getString(2131887869);
    }
}
