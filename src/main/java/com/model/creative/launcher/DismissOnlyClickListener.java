/*
 * Dialog button handler that only closes its dialog, for any button; it keeps no state and ignores
 * the button index.
 */
package com.model.creative.launcher;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

public final class DismissOnlyClickListener implements DialogInterface.OnClickListener {
    public DismissOnlyClickListener() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
        dialog.dismiss();
    }
}
