/*
 * The base class for the quick-settings tiles. It holds the Context that every tile uses to read
 * settings and send broadcasts, and it declares the bind/unbind lifecycle plus onToggle and
 * openSettings. ensureWriteSettings is the shared gate for tiles that write system settings.
 */
package app.quicksettings2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;


import switchbutton.SwitchViewImageView;

public abstract class SwitchTile {
    private Context context;

    public abstract void bind(SwitchViewImageView switch2);

    public abstract void onToggle();

    public abstract void openSettings();

    public abstract void unbind();

    /**
     * Returns true below API 23 or when the context is null; otherwise it returns
     * Settings.System.canWrite. When that is false, it first shows a toast, broadcasts this
     * package's service_close_control_center action and opens the write-settings screen for this
     * package.
     */
    protected final boolean ensureWriteSettings() {
        Intent intent;
        int SDKVersion = Build.VERSION.SDK_INT;
        boolean canWrite = true;
        if (SDKVersion >= 23) {
            if (this.context != null) {
                canWrite = Settings.System.canWrite(this.context);
                if (!canWrite) {
                    Intent grantIntent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                    grantIntent.setData(Uri.parse("package:" + this.context.getPackageName()));
                    grantIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Toast.makeText(this.context, 2131888102, Toast.LENGTH_LONG).show();
                    intent = new Intent(this.context.getPackageName() + ".service_close_control_center");
                    intent.setPackage(this.context.getPackageName());
                    this.context.sendBroadcast(intent);
                    try {
                        this.context.startActivity(grantIntent);
                    } catch (ActivityNotFoundException e) {
                        // Meizu lacks the write-settings screen, so fall back to the app details page
                        if (TextUtils.equals("Meizu", Build.BRAND)) {
                            intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", this.context.getPackageName(), null));
                            this.context.startActivity(intent);
                        }
                        // The exception is logged on every device, and the method still returns
                        // false.
                        e.printStackTrace();
                    }
                }
            }
        }
        return canWrite;
    }

    public SwitchTile(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return this.context;
    }
}
