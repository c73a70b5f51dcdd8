/*
 * Dialog button handler that dismisses the dialog it receives, whatever button index was pressed.
 */
package app.dialog;

import android.content.DialogInterface;

import com.model.creative.launcher.guide.QuickSettingActivity;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int REQUEST_READ = QuickSettingActivity.DEFAULT_VALUE;
        dialog.dismiss();
    }
}
