package com.model.creative.launcher.util;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.view.Window;
import android.view.WindowManager;

import com.model.creative.launcher.R;
import com.model.creative.launcher.dialog.MaterialDialog;

import app.util2.ActivityLauncher;

/**
 * Window colouring and status bar size, and the desktop lock: while the desktop is locked, an
 * unlock lasts five minutes.
 */
public final class UIUtil {

    private static final long UNLOCK_DURATION = 5 * 60 * 1000L;
    // when the desktop was last unlocked (elapsed realtime), 0 for never
    private static long sUnlockTime = 0;

    /**
     * Colours the status bar (API 21+). actionBarHeight is the height of the bar under it, which
     * the colour extends.
     */
    public static void setWindowStatusBarColor(Window window, int color, int actionBarHeight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Like setWindowStatusBarColor, but a window that refuses is left as it is.
     */
    public static void trySetNotificationBarColor(Window window, int color) {
        try {
            setWindowStatusBarColor(window, color, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getStatusBarHeight(Context context) {
        return ActivityLauncher.getStatusBarHeight(context);
    }

    /**
     * True when the last unlock is more than five minutes old (or there was none), so a locked
     * desktop must ask again before it can be changed.
     */
    public static boolean isUnlockOver5Minute() {
        return sUnlockTime == 0 || SystemClock.elapsedRealtime() - sUnlockTime > UNLOCK_DURATION;
    }

    /**
     * Tells the user that the desktop is locked and lets them unlock it for five minutes. Nothing
     * is shown when such a dialog is already open.
     */
    public static void showDesktopLockDialog(Context context, boolean alreadyOpen) {
        if (alreadyOpen) {
            return;
        }
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle(R.string.tool_box_desktop_lock);
        dialog.setPositiveButton(android.R.string.ok, v -> {
            sUnlockTime = SystemClock.elapsedRealtime();
            dialog.dismiss();
        });
        dialog.setNegativeButton(android.R.string.cancel, v -> dialog.dismiss());
        dialog.show();
    }
}
