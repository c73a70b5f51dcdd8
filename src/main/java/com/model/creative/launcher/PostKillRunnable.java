/*
 * Schedules the process kill by posting a KillProcessTask that points back to this runnable onto
 * the launcher's UI thread; if already on that thread, runOnUiThread runs it at once.
 */
package com.model.creative.launcher;

final class PostKillRunnable implements Runnable
{
    final Launcher launcher;

    PostKillRunnable(Launcher launcher)
    {
        this.launcher = launcher;
    }

    public final void run()
    {
        KillProcessTask task = new KillProcessTask(this);
        launcher.runOnUiThread(task);
    }
}
