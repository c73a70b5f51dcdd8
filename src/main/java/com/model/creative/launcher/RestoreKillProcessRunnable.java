/*
 * Ends the app's own process: MobclickAgent is told first, then the current pid is killed with
 * Process.killProcess.
 */
package com.model.creative.launcher;

import com.umeng.analytics.MobclickAgent;

final class RestoreKillProcessRunnable implements Runnable {
    final LauncherSetting launcherSetting;

    RestoreKillProcessRunnable(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final void run() {
        // Has to come before killProcess, because nothing after that call runs.
        MobclickAgent.onKillProcess(this.launcherSetting);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
