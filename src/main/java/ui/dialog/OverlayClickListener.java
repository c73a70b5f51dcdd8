/*
 * Handles a dialog click, with the behaviour picked by the action code given to the constructor.
 * Action 0 treats the activity as an EyeProtectionActivity and opens the system overlay-permission
 * settings screen for this package, showing a long toast if that launch throws. It then sets the
 * caller's boolean flag and dismisses the dialog. Any other action passes the activity, the data
 * object cast to Activity, and the dialog to LauncherSetting.saveDockIconSizeFromDialog.
 */
package ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.welrovan.sidebar.EyeProtectionActivity;
import com.model.creative.launcher.LauncherSetting;

public
final
class OverlayClickListener implements DialogInterface.OnClickListener
{
    public final int     action;
    public final Activity activity;
    public final Object  data;

    @Override
    public
    void onClick(DialogInterface dialog, int id)
    {
        switch (action)
        {
        case 0:
        {
            // For action 0 the constructor must have been given an EyeProtectionActivity and a
            // boolean array with at least one element, or these casts and the later write throw.
            final EyeProtectionActivity  eyeProtectionActivity = (EyeProtectionActivity) activity;
            final boolean[]              datax                 = (boolean[]) data;
            int                          defaultvalues         = EyeProtectionActivity.DEFAULT_VALUE;

            try
            {
                eyeProtectionActivity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + eyeProtectionActivity.getPackageName())));
            }
            catch (Exception ex)
            {
                Toast.makeText(eyeProtectionActivity, 2131886691, Toast.LENGTH_LONG).show();
            }

            // The flag is set even when the settings launch failed. It is written into the array
            // passed in as data, so whoever holds that array sees the change.
            datax[0] = true;
            dialog.dismiss();
            break;
        }

        default:
        {
            LauncherSetting.saveDockIconSizeFromDialog((LauncherSetting) activity, (Activity) data, dialog);
        }
        }
    }

    public
    OverlayClickListener(final Object data, final int action, final Activity activity)
    {
        this.action = action;
        this.activity = activity;
        this.data = data;
    }
}
