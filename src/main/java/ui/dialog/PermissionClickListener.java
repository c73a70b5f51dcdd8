/*
 * Handles a dialog click by switching on the action code fixed at construction. Actions 0 and 2
 * both open the system overlay-permission settings for this package and then dismiss the dialog.
 * Action 0 uses startActivity with no try block, while action 2 uses startActivityForResult and
 * shows a long toast if the launch throws. Action 1 goes to Launcher.handleDialogClick, and every
 * other value goes to LauncherSetting.saveFolderGridFromDialog; both receive the dialog.
 */
package ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.provider.Settings;
import android.widget.Toast;

import com.welrovan.sidebar.EyeProtectionActivity;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherSetting;

public
final
class PermissionClickListener implements DialogInterface.OnClickListener
{
    public final int  action;
    public final Activity activity;

    @Override
    public
    void onClick(final DialogInterface processDialog, final int id)
    {
        switch (action)
        {
        case 0:
        {
            // This local hides the field of the same name, so the cast is taken from this.activity
            // explicitly.
            final EyeProtectionActivity  activity = (EyeProtectionActivity) this.activity;
            int                          defaultvalues         = EyeProtectionActivity.DEFAULT_VALUE;
                                         // An exception thrown here is not caught, so it
                                         // propagates out of onClick and the dismiss below does
                                         // not run.
                                         activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())));
                                         processDialog.dismiss();
            break;
        }
        case 1:
        {
            Launcher.handleDialogClick((Launcher) this.activity, processDialog);
            break;
        }
        case 2:
        {
            CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;

            try
            {
                // The request code is handed back to the activity's onActivityResult when the
                // settings screen returns, which lets the activity tell this result apart from
                // others.
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())), 2112);
            }
            catch (Exception ex)
            {
                Toast.makeText(activity, 2131886691, Toast.LENGTH_LONG).show();
            }

            processDialog.dismiss();
            break;
        }
        default:
        {
            // Casts the activity to LauncherSetting, so any other activity type fails with a
            // ClassCastException.
            LauncherSetting.saveFolderGridFromDialog((LauncherSetting) activity, processDialog);
        }
        }
    }

    public
    PermissionClickListener(final Activity activity, final int action)
    {
        this.action = action;
        this.activity = activity;
    }
}
