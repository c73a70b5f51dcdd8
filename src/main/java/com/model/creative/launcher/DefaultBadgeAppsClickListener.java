/*
 * Opens DefaultBadgeAppsActivity from the settings activity when the preference is clicked, using
 * the owner both as the intent's context and to start it.
 */
package com.model.creative.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.model.creative.launcher.notificationbadge.DefaultBadgeAppsActivity;

final class DefaultBadgeAppsClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting owner;

    DefaultBadgeAppsClickListener(LauncherSetting launcherSetting) {
        this.owner = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        Intent openBadge = new Intent(this.owner, DefaultBadgeAppsActivity.class);
        this.owner.startActivity(openBadge);

        // False lets the preference's own click handling continue after the activity is launched.
        return false;
    }
}
