/*
 * Ends the app's own process: it first reports the kill to MobclickAgent, then kills the current
 * pid, so no code after this call runs.
 */
package com.model.creative.launcher;

import android.os.Process;

import com.umeng.analytics.MobclickAgent;

final class KillProcessRunnable
    implements Runnable
{
    final Launcher launcher;

    KillProcessRunnable(Launcher launcher)
    {
        this.launcher = launcher;
    }

    public final void run()
    {
        MobclickAgent.onKillProcess(this.launcher);
        Process.killProcess(Process.myPid());
    }
}
