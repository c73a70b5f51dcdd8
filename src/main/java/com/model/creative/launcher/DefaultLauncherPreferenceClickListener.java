/*
 * On Android 8.0 and later, a tap that checks the default-launcher box while the app is not the
 * default launcher is undone, and a dialog is shown instead. The dialog's text depends on the
 * device brand. Its positive button is handled by OverlayPermissionDialogClickListener, and its
 * dismiss listener refreshes the default-launcher summary through the settings activity. This
 * listener holds that activity and uses it as its Context.
 */
package com.model.creative.launcher;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

final class DefaultLauncherPreferenceClickListener implements Preference.OnPreferenceClickListener {
    /**
     * Settings activity that builds the dialog, supplies string resources and owns the
     * summary-refresh flag.
     */
    final LauncherSetting launcherSetting;

    DefaultLauncherPreferenceClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CheckBoxPreference missedCallCount = LauncherSetting.mMissedCallCount;
        // Below Android 8.0 nothing happens here, and the click falls through to the preference's
        // own handling.
        if (Utilities.ATLEAST_OREO) {
            LauncherSetting launcherSetting = this.launcherSetting;
            Context context = launcherSetting;
            if (!Utilities.isDefaultLauncher(context)) {
                CheckBoxPreference checkboxPref = (CheckBoxPreference) preference;
                // In android.preference a CheckBoxPreference toggles itself before its click
                // listener runs, so checked here means the user just turned it on. Unchecking it
                // at once keeps the box from showing a state that isDefaultLauncher has just
                // reported as false.
                if (checkboxPref.isChecked()) {
                    checkboxPref.setChecked(false);
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(launcherSetting);
                    // Every branch builds the same two-part message: the shared "two more steps"
                    // string followed by one set of instructions. The brand test is an exact,
                    // case-sensitive match, and any brand not matched gets the generic text.
                    if (Build.BRAND.equals("Xiaomi")) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(context.getResources().getString(R.string.two_more_step));
                        sb.append(context.getResources().getString(R.string.micui_permission_set_default_launcher_xiaomi));
                        builder.setMessage(sb.toString());
                    } else if (Build.BRAND.equals("Meizu")) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(context.getResources().getString(R.string.two_more_step));
                        sb.append(context.getResources().getString(R.string.micui_permission_set_default_launcher_meizu));
                        builder.setMessage(sb.toString());
                    } else if (Build.BRAND.equals("HONOR")) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(context.getResources().getString(R.string.two_more_step));
                        sb.append(context.getResources().getString(R.string.micui_permission_set_default_launcher_honor));
                        builder.setMessage(sb.toString());
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append(context.getResources().getString(R.string.two_more_step));
                        sb.append(context.getResources().getString(R.string.micui_permission_set_default_launcher_other));
                        builder.setMessage(sb.toString());
                    }
                    builder.setTitle(R.string.dialog_permission_title)
                            .setPositiveButton(R.string.dialog_permission_title, new OverlayPermissionDialogClickListener(this, 0))
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public final void onDismiss(DialogInterface dialog) {
                                    LauncherSetting launcherSetting1 = DefaultLauncherPreferenceClickListener.this.launcherSetting;
                                    // The flag acts as a one-shot skip. If it is false at
                                    // dismissal the summary is not refreshed, and it is then set
                                    // back to true so the next dismissal refreshes again.
                                    if (launcherSetting1.isUpdataDefaultLauncherSummarry) {
                                        launcherSetting1.setDefaultLauncherSummary();
                                    }
                                    launcherSetting1.isUpdataDefaultLauncherSummarry = true;
                                }
                            })
                            .show();
                }
            }
        }
        // Returning false leaves the tap unconsumed, so the preference's own click handling still
        // applies.
        return false;
    }
}
