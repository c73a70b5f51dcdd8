/*
 * Opens HelpActivity with two integer extras: "show_or_hide_title" set to 101 and
 * "switch_webview_select" set to 201. The settings activity serves as both the intent's context
 * and the starter.
 */
package com.model.creative.launcher;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.model.creative.launcher.util.HelpActivity;

final class HelpFirstClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    HelpFirstClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CheckBoxPreference missedCallCount = LauncherSetting.mMissedCallCount;
        LauncherSetting launcherSetting = this.launcherSetting;
        Intent intent = new Intent(launcherSetting, HelpActivity.class);
        intent.putExtra("show_or_hide_title", 101);
        intent.putExtra("switch_webview_select", 201);
        launcherSetting.startActivity(intent);
        // Returning false leaves the tap unconsumed, so the preference's own click handling still
        // applies after the help screen is requested.
        return false;
    }
}
