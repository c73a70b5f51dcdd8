/*
 * One instance per process wraps the LauncherApps service. Unpinning re-pins the app's current
 * pinned ids minus one, since pinShortcuts replaces the whole pinned set of a package.
 */
package com.model.creative.launcher.otherappscreateshortcut;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** The pinned shortcuts of other apps, through the system's LauncherApps (Android 7.1 and up). */
public class DeepShortcutManager {
    private static final String TAG = "DeepShortcutManager";
    private static DeepShortcutManager sInstance;

    private final LauncherApps mLauncherApps;

    public static synchronized DeepShortcutManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeepShortcutManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private DeepShortcutManager(Context context) {
        mLauncherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    /** Removes the shortcut from the pinned ones of its app; the others stay pinned. */
    public void unpinShortcut(ShortcutKey key) {
        // Below Android 7.1 the shortcut API is absent, so this does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 || mLauncherApps == null) {
            return;
        }
        try {
            LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery();
            query.setPackage(key.packageName);
            query.setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED);
            List<ShortcutInfo> pinned = mLauncherApps.getShortcuts(query, key.user);
            if (pinned == null) {
                return;
            }
            List<String> ids = new ArrayList<String>();
            for (ShortcutInfo info : pinned) {
                // With a, b and c pinned and key.id b, this leaves [a, c]; an id that is not
                // pinned leaves the set as it was.
                if (!info.getId().equals(key.id)) {
                    ids.add(info.getId());
                }
            }
            // When the key was the only pinned shortcut, the list is empty and the package ends
            // with none pinned.
            mLauncherApps.pinShortcuts(key.packageName, ids, key.user);
        } catch (SecurityException | IllegalStateException e) {
            // The LauncherApps calls throw SecurityException when this app lacks shortcut access
            // and IllegalStateException when the user is locked; both are only logged.
            Log.w(TAG, "Failed to unpin shortcut", e);
        }
    }
}
