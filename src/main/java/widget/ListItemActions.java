/*
 * Base for list items that carry a title, an icon binder, a numeric state and three action
 * callbacks, all tied to the Activity given at construction. It also checks for permission to
 * modify system settings and shows a dialog when that permission is missing. A static helper opens
 * the system screen for granting it.
 */
package widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.ImageView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.model.creative.launcher.setting.sub.DialogClickAdapter;

public abstract class ListItemActions
{
    protected String label;
    private Activity activity;

    /**
     * Starts at 0; only setState changes it, and its meaning is left to subclasses.
     */
    private int state = 0;

    public ListItemActions(Activity activity) {
        this.activity = activity;
    }

    public abstract String getTitle();

    public abstract void bindIcon(ImageView iconView);

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public final Activity getActivity() {
        return activity;
    }

    public abstract void onPrimaryAction();

    public abstract void onSecondaryAction();

    public abstract void onRefresh();

    protected final boolean checkWriteSettings()
    {
        // Below API 23, or without an activity, the permission is reported as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null)
        {
            boolean checkWriteSettings = Settings.System.canWrite(activity);
            if (!checkWriteSettings)
            {
                // The dialog is shown without waiting for the user, so the method returns false at
                // once and the caller must check again later.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, 2131951932);
                builder.setTitle(2131887113)
                        .setMessage(2131887664)
                        .setPositiveButton(2131886692, new DialogClickAdapter(this, 1));
                builder.show();
            }

            return checkWriteSettings;
        }
        else
        {
            return true;
        }
    }

    // Opens the system screen where the user can let this app modify system settings
    public static void openWriteSettings(ListItemActions picker)
    {
        Activity activity = picker.getActivity();

        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any failure to start the screen, such as no activity handling the action, is ignored.
        try {
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
