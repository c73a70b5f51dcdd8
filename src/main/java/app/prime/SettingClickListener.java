/*
 * Dialog button listener that always dismisses the dialog. Type 0 returns at once; any other type
 * first reads LauncherSetting.mMissedCallCount into a local.
 */
package app.prime;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

import com.model.creative.launcher.LauncherSetting;

public final class SettingClickListener implements DialogInterface.OnClickListener {
    /**
     * Any nonzero value selects the default branch.
     */
    public final int type;

    public SettingClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                dialog.dismiss();
                return;
            default:
                CheckBoxPreference missedCallCount = LauncherSetting.mMissedCallCount;
                dialog.dismiss();
        }
    }
}
