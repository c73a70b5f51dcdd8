/*
 * Same kill sequence as KillProcessRunnable, posted by PostKillRunnable to the UI thread and
 * reading the launcher from that owner.
 */
package com.model.creative.launcher;

import android.os.Process;

import com.umeng.analytics.MobclickAgent;

final class KillProcessTask implements Runnable
{
    final PostKillRunnable owner;

    KillProcessTask(PostKillRunnable owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        MobclickAgent.onKillProcess(owner.launcher);
        Process.killProcess(Process.myPid());
    }
}
