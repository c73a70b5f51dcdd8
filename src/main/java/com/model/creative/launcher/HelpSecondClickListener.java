/*
 * Opens HelpActivity with "show_or_hide_title" set to 101 and "switch_webview_select" set to 206.
 * The settings activity serves as both the intent's context and the starter.
 */
package com.model.creative.launcher;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.model.creative.launcher.util.HelpActivity;

final class HelpSecondClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    HelpSecondClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CheckBoxPreference missedCallCount = LauncherSetting.mMissedCallCount;
        LauncherSetting launcherSetting = this.launcherSetting;
        Intent intent = new Intent(launcherSetting, HelpActivity.class);
        intent.putExtra("show_or_hide_title", 101);
        // 206 is the only value that differs from the 201 sent by HelpFirstClickListener; all
        // other steps are the same.
        intent.putExtra("switch_webview_select", 206);
        launcherSetting.startActivity(intent);
        return false;
    }
}
