/*
 * On click, a user whose isCharge is true gets a short toast saying they are already a prime user;
 * anyone else is sent to ABCPrimeFeaturesPrefActivity. Both paths return false, leaving the click
 * unconsumed.
 */
package com.model.creative.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.Toast;

final class LauncherSetting$68 implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    LauncherSetting$68(LauncherSetting launcherSetting1) {
        this.launcherSetting = launcherSetting1;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CheckBoxPreference unused = LauncherSetting.mMissedCallCount;
        LauncherSetting launcherSetting1 = this.launcherSetting;
        if (launcherSetting1.isCharge) {
            Toast.makeText(launcherSetting1, R.string.already_a_abc_prime_user, 0).show();
            return false;
        }
        ABCPrimeFeaturesPrefActivity.startActivity(launcherSetting1);
        return false;
    }
}
