/*
 * Listens for the app-specific prime theme unlock broadcast, whose action is the activity's
 * package name plus a fixed suffix, and marks the download activity as prime unlocked when it
 * arrives.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class PrimeUnlockReceiver extends BroadcastReceiver {
    final ThemeDownloadActivity activity;

    PrimeUnlockReceiver(ThemeDownloadActivity themeDownloadActivity) {
        this.activity = themeDownloadActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), this.activity.getPackageName() + ".PRIME_THEME_UNLOCK_ACTION")) {
            ThemeDownloadActivity.markPrimeUnlocked(this.activity);
        }
    }
}
