package com.model.creative.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.model.creative.launcher.setting.pref.BaseSettingActivity;
import com.model.creative.launcher.util.AppUtil;

/**
 * The prime features list: what prime unlocks, and the entry to the prime purchase screen
 * (PrimeSubsectionActivity). A prime user sees the list without the purchase entry.
 */
public class ABCPrimeFeaturesPrefActivity extends BaseSettingActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ABCPrimeFeaturesPrefActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prime_features_prefs);
        Preference buy = findPreference("pref_prime_buy");
        if (buy != null) {
            if (AppUtil.isFeatureUnlock(this)) {
                getPreferenceScreen().removePreference(buy);
            } else {
                buy.setOnPreferenceClickListener(preference -> {
                    PrimeSubsectionActivity.start(this);
                    return true;
                });
            }
        }
    }
}
