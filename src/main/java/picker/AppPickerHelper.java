/*
 * The launcher activities are queried once, sorted by display name and kept in mApps. Each pick
 * shows their labels in a list dialog, and choosing an entry passes a PickedAppInfo to the
 * callback as a plain Object, so the receiver has to cast it. prepare empties the cache, so the
 * next pickApp queries again.
 */
package picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user pick one installed app from a list; the callback gets the PickedAppInfo of the
 * app chosen (package, name and icon).
 */
public class AppPickerHelper {

    public interface PickCallback {
        void event(Object object);
    }

    /**
     * A holder that cannot change after construction; every field is final.
     */
    public static class PickedAppInfo {
        private final String packageName;
        private final String appName;
        private final Drawable icon;

        public PickedAppInfo(String packageName, String appName, Drawable icon) {
            this.packageName = packageName;
            this.appName = appName;
            this.icon = icon;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getAppName() {
            return appName;
        }

        public Drawable getIcon() {
            return icon;
        }
    }

    /**
     * Stays filled between picks; apps installed after the first query appear only after prepare.
     */
    private final List<ResolveInfo> mApps = new ArrayList<>();

    /** Drops the list of a previous pick, so the next pick reads the installed apps again. */
    public void prepare() {
        mApps.clear();
    }

    public void pickApp(final Activity activity, final PickCallback callback) {
        final PackageManager pm = activity.getPackageManager();
        if (mApps.isEmpty()) {
            mApps.addAll(pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0));
            Collections.sort(mApps, new ResolveInfo.DisplayNameComparator(pm));
        }
        // labels[i] belongs to mApps.get(i); the click handler depends on this when it uses the
        // same index, which.
        final String[] labels = new String[mApps.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(mApps.get(i).loadLabel(pm));
        }
        new AlertDialog.Builder(activity).setItems(labels, (dialog, which) -> {
            ResolveInfo info = mApps.get(which);
            // The name passed on is the label shown in the list, and the icon is loaded only when
            // the item is chosen. If the dialog is dismissed, the callback is never called.
            callback.event(new PickedAppInfo(info.activityInfo.packageName, labels[which], info.loadIcon(pm)));
        }).show();
    }
}
