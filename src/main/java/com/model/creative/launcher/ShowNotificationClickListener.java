/*
 * Checks the show notification checkbox against notification listener access. The box has already
 * toggled when this runs. If it is now checked but SystemUIUtils reports the listener service as
 * off, a dialog explains this and the box is reset to unchecked. On JB MR2 and later the dialog
 * offers yes, which hands off to NotificationAccessDialogClickListener with 1, or no. Before that
 * version the message is replaced by notification_enabled_remind and only OK is offered.
 */
package com.model.creative.launcher;

import android.preference.Preference;
import android.preference.TwoStatePreference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.model.creative.launcher.util.SystemUIUtils;

final class ShowNotificationClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    ShowNotificationClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The else branch covers turning the box off and also turning it on when access is already
        // granted.
        if (this.launcherSetting.pref_desktop_show_notification.isChecked() && !SystemUIUtils.isNotificationListenerServiceEnabled(this.launcherSetting)) {
            TwoStatePreference twoStatePreference = this.launcherSetting.pref_desktop_show_notification;
            this.launcherSetting.getClass();
            MaterialAlertDialogBuilder message = new MaterialAlertDialogBuilder(this.launcherSetting);
            message.setTitle(2131887330).setMessage(R.string.notification_bindservice_remind);
            (Utilities.ATLEAST_JB_MR2 ? message.setPositiveButton(R.string.yes, new NotificationAccessDialogClickListener(this.launcherSetting, 1)).setNegativeButton(R.string.no, null) : message.setMessage(R.string.notification_enabled_remind).setNegativeButton(R.string.ok, null)).show();
            this.launcherSetting.pref_desktop_show_notification.setChecked(false);
        } else {
            // The launcher reads the box as it starts (Launcher.isShowNotification), so a value taken restarts it.
            LauncherSetting.mRestartLauncher = true;
        }
        return false;
    }
}
