/*
 * Runs one of two actions by kind: kind 0 opens the system settings for the launcher held by a
 * SystemSettingHandler, any other kind reports an ad close to the target callback, skipping it
 * when null.
 */
package com.model.creative.launcher;

import com.model.creative.launcher.util.GestureActionUtil;

import com.da.config.AdCallback;

public final class GestureActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public GestureActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                GestureActionUtil.startSystemSettings(((Launcher.SystemSettingHandler) obj).launcher);
                return;
            default:
                AdCallback adRewardListener = (AdCallback) obj;
                if (adRewardListener != null) {
                    adRewardListener.onAdClosed();
                    return;
                }
                return;
        }
    }
}
