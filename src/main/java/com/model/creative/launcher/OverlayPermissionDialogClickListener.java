/*
 * Dialog button handler whose type picks the target's class and the action. Type 0 resets the home
 * launcher choice for the settings held by a DefaultLauncherPreferenceClickListener. Type 1 hands
 * the dialog to Launcher.handleDialogOption. Any other type asks the system for the
 * draw-over-other-apps permission for this package.
 */
package com.model.creative.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.widget.Toast;

import com.midelor.launcherguide.HomeReset;
import com.model.creative.launcher.util.Slog;

public final class OverlayPermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public OverlayPermissionDialogClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0: {
                LauncherSetting ls = ((DefaultLauncherPreferenceClickListener) target).launcherSetting;
                int level = Slog.level;
                try {
                    CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
                    // If HomeReset.reset throws, the exception is swallowed and the flag reset and
                    // dismiss below are skipped.
                    HomeReset.reset(ls);
                    ls.isUpdataDefaultLauncherSummarry = false;
                    dialog.dismiss();
                } catch (Exception ignored) {
                }
                break;
            }
            case 1:
                Launcher.handleDialogOption((Launcher) target, dialog);
                break;
            default: {
                Activity activity = (Activity) target;
                CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
                try {
                    // The activity is started for a result with request code 2112 and a package:
                    // URI naming this app. If that start throws, a long toast explains the
                    // permission instead.
                    activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                            Uri.parse("package:" + activity.getPackageName())), 2112);
                } catch (Exception ignored) {
                    Toast.makeText(activity,
                            R.string.apps_unlocker_drawoverlays_permission_message,
                            Toast.LENGTH_LONG).show();
                }
                // The dialog is dismissed whether or not the settings screen opened.
                dialog.dismiss();
                break;
            }
        }
    }
}
