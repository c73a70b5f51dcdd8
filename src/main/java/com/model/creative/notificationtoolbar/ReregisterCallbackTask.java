/*
 * Asks the listener service to register its callback again, one second after the stop button is
 * pressed. It acts only on API 21 or later with a live service, and any exception is swallowed.
 */
package com.model.creative.notificationtoolbar;

import android.os.Build;

import com.model.creative.launcher.notificationbadge.ShowBadgeListenerService;

final class ReregisterCallbackTask implements Runnable {
    ReregisterCallbackTask() {
    }

    @Override
    public final void run() {
        try {
            if (Build.VERSION.SDK_INT >= 21 && ShowBadgeListenerService.myService != null) {
                ShowBadgeListenerService.registerCallbackAgain();
            }
        } catch (Exception ignored) {
        }
    }
}
