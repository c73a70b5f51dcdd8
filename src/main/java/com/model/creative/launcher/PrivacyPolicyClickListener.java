/*
 * Opens HelpActivity from the privacy policy preference with two integer extras, 101 under
 * show_or_hide_title and 205 under switch_webview_select, and returns false so the click is not
 * consumed.
 */
package com.model.creative.launcher;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.model.creative.launcher.util.HelpActivity;

final class PrivacyPolicyClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    PrivacyPolicyClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Context context = this.launcherSetting;
        Intent intent = new Intent(this.launcherSetting, HelpActivity.class);
        intent.putExtra("show_or_hide_title", 101);
        intent.putExtra("switch_webview_select", 205);
        context.startActivity(intent);
        return false;
    }
}
