/*
 * Guards the hide notification bar checkbox. The box has already toggled when this runs, so a
 * checked box means the user just turned it on. In that case a warning dialog appears, and its
 * positive button gets SwipeGestureDialogClickListener with both the notification bar and dark
 * icon preferences. Turning the box off sets the restart flag and can re-enable the dark status
 * icon preference.
 */
package com.model.creative.launcher;

import android.os.Build;
import android.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

final class HideNotificationBarClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    HideNotificationBarClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (this.launcherSetting.pref_desktop_hide_notification_bar.isChecked()) {
            new MaterialAlertDialogBuilder(this.launcherSetting).setTitle(R.string.warning).setMessage(R.string.hide_notification_remind).setPositiveButton(2131886366, new SwipeGestureDialogClickListener(this.launcherSetting, this.launcherSetting.pref_desktop_hide_notification_bar, this.launcherSetting.pref_desktop_status_dark_icon)).setNegativeButton(R.string.cancel, null).show();
            // The box is reset right after the dialog is shown, before the user answers it.
            this.launcherSetting.pref_desktop_hide_notification_bar.setChecked(false);
            return false;
        }
        LauncherSetting.mRestartLauncher = true;
        // The dark icon preference may be null, and it is re-enabled only on API 23 or higher.
        if (!(Build.VERSION.SDK_INT < 23 || this.launcherSetting.pref_desktop_status_dark_icon == null)) {
            this.launcherSetting.pref_desktop_status_dark_icon.setEnabled(true);
        }
        return false;
    }
}
