/*
 * Dialog button handler whose int type picks one of three actions on the given activity: type 0
 * asks for confirmation in a second dialog, type 1 restores saved preference values, and any other
 * type shows the default launcher dialog. Types 0 and 1 need a LauncherSetting activity and other
 * types need a Launcher; a wrong activity makes the cast throw ClassCastException.
 */
package com.model.creative.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.preference.CheckBoxPreference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.data.SettingData;

public final class DefaultLauncherDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Activity activity;

    public DefaultLauncherDialogClickListener(Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0: {
                LauncherSetting ls = (LauncherSetting) activity;
                CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
                // The clicked button index is passed on to SettingConfirmClickListener for the yes
                // button. The no button has a null listener, so it only closes the second dialog.
                new MaterialAlertDialogBuilder(ls)
                        .setTitle(2131887457)
                        .setMessage(2131887456)
                        .setPositiveButton(R.string.yes, new SettingConfirmClickListener(ls, which)).setNegativeButton(R.string.no, null).show();
                break;
            }
            case 1: {
                LauncherSetting ls_2 = (LauncherSetting) activity;
                CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
                SettingData.restorePrefValue(ls_2);
                dialog.dismiss();
                break;
            }
            default: {
                Launcher lc = (Launcher) activity;
                BitmapDrawable sBackgroundIconBelow = Launcher.sBackgroundIconBelow;
                // The Launcher is passed to its own showDefaultLauncherDialog, and the current
                // dialog is closed afterwards.
                lc.showDefaultLauncherDialog(lc);
                dialog.dismiss();
                break;
            }
        }
    }
}
