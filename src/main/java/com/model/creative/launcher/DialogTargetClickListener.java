/*
 * Dialog button handler whose type selects an action on an untyped target: type 0 closes a
 * DockGesturesInfo dialog, type 1 confirms the desktop search on a Launcher, and any other type
 * backs up theme data under a name typed into the dialog. The target must match the cast for its
 * type. In the backup case the dialog must be a Dialog whose view holds the name field.
 */
package com.model.creative.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.util.ThemeDataHelper;

import com.model.creative.launcher.util.FileUtil;

public final class DialogTargetClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public DialogTargetClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                DockGesturesInfo.closeDialog((DockGesturesInfo) target, dialog);
                break;
            case 1:
                Launcher.handleDesktopSearchConfirm((Launcher) target, dialog);
                break;
            default:
                Activity activity = (Activity) target;
                CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
                View view = ((Dialog) dialog).getWindow().getDecorView();
                if (view != null) {
                    EditText et = view.findViewById(R.id.id_00da);
                    String fileName = "" + et.getText();
                    // An empty name shows a toast and returns before the dismiss below, so no
                    // backup is attempted.
                    if (TextUtils.isEmpty(fileName)) {
                        Toast.makeText(activity, activity.getString(R.string.backup_fileName_empty),
                                Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        try {
                            ThemeDataHelper.backupData(activity, fileName);
                        } catch (Exception e) {
                            Toast.makeText(activity, activity.getString(R.string.backup_fail),
                                    Toast.LENGTH_SHORT).show();
                            String backupDir = FileUtil.getBaseBackupPath() + "/"
                                    + et.getText();
                            ThemeDataHelper.deleteDirectory(backupDir);
                        }
                    }
                }
                // This is reached after a successful or failed backup, and also when the decor
                // view is null.
                dialog.dismiss();
                break;
        }
    }
}
