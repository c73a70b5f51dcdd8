/*
 * Preference fragment that keeps its activity as mContext once created. Clicks on preferences that
 * name a fragment go to the host activity when it implements OnPreferenceStartFragmentCallback,
 * and that callback's answer is returned. All other clicks get the default handling.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

public class SettingsFragment extends PreferenceFragment {
    public Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (preference.getFragment() != null && getActivity() instanceof
                OnPreferenceStartFragmentCallback) {
            return ((OnPreferenceStartFragmentCallback) getActivity())
                    .onPreferenceStartFragment(this, preference);
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
