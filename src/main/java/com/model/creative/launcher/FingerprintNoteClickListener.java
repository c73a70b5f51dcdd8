/*
 * Shows an information dialog about fingerprint unlock with a title and a message but no buttons,
 * so the user leaves it by cancelling it. Returning false leaves the click unconsumed.
 */
package com.model.creative.launcher;

import android.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

final class FingerprintNoteClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    FingerprintNoteClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.launcherSetting.getClass();
        new MaterialAlertDialogBuilder(this.launcherSetting).setTitle(R.string.manage_fingerprint_unlock).setMessage(R.string.manage_fingerprint_unlock_desc).show();
        return false;
    }
}
