/*
 * Dialog button handler that starts the lock pattern chooser with a request code chosen from the
 * mode, then closes the dialog in every case.
 */
package com.model.creative.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

import com.model.creative.launcher.locker.ChooseLockPattern;

public final class LockPatternClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Activity activity;

    public LockPatternClickListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
        int requestCode = 0;
        // Mode 101 uses 1108 when Utilities.IS_IOS_LAUNCHER is true and 1102 otherwise, and mode
        // 102 uses 1107. Any other mode starts nothing and only dismisses.
        if (mode == 101) {
            requestCode = Utilities.IS_IOS_LAUNCHER ? 1108 : 1102;
            ChooseLockPattern.startChooseLockActivity(requestCode, activity);
        } else if (mode == 102) {
            requestCode = 1107;
            ChooseLockPattern.startChooseLockActivity(requestCode, activity);
        }
        dialog.dismiss();
    }
}
