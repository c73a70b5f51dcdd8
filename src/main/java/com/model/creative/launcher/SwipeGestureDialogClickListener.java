/*
 * Dialog button handler that applies its change through shared state: a static Workspace flag, the
 * stored gesture value through SettingData, the two passed CheckBoxPreferences and a static
 * restart flag. It then dismisses the dialog.
 */
package com.model.creative.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

import com.model.creative.launcher.setting.data.SettingData;

/**
 * Confirming turns on the swipe-down gesture, saves it as action "1", and checks its preference;
 * the launcher restarts on return to take it.
 */
public final class SwipeGestureDialogClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final CheckBoxPreference swipeDownPref;
    public final CheckBoxPreference otherPref;

    public SwipeGestureDialogClickListener(LauncherSetting activity, CheckBoxPreference swipeDownPref, CheckBoxPreference otherPref) {
        this.activity = activity;
        this.swipeDownPref = swipeDownPref;
        this.otherPref = otherPref;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
        // Workspace.mSwipeGestureOn is static, so the gesture reads as on everywhere at once,
        // before the preference value is written.
        Workspace.mSwipeGestureOn = true;
        SettingData.setGuestureAction(activity, "pref_guesture_swipe_down", "1");
        swipeDownPref.setChecked(true);
        LauncherSetting.mRestartLauncher = true;
        // otherPref may be null. When it is given, it is both disabled and unchecked, so it shows
        // as off and cannot be toggled.
        if (otherPref != null) {
            otherPref.setEnabled(false);
            otherPref.setChecked(false);
        }
        dialog.dismiss();
    }
}
