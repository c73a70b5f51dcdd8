/*
 * Opens the Google Play page for this app's own package through AppUtil.gotoGooglePlay. It returns
 * true so the click counts as handled and the preference does no further default handling.
 */
package com.model.creative.launcher;

import android.content.Context;
import android.preference.Preference;

import com.model.creative.launcher.util.AppUtil;

final class StorePageClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    StorePageClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Context context = this.launcherSetting;
        AppUtil.gotoGooglePlay(context, context.getPackageName());
        return true;
    }
}
