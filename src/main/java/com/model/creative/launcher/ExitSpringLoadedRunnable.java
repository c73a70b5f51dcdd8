/*
 * When run, leaves spring-loaded drag mode after a delay, choosing the success flag from the
 * stored result code.
 */
package com.model.creative.launcher;

final class ExitSpringLoadedRunnable implements Runnable
{
    final Launcher launcher;
    final int resultCode;

    ExitSpringLoadedRunnable(int resultCode, Launcher launcher)
    {
        this.launcher = launcher;
        this.resultCode = resultCode;
    }

    public final void run()
    {
        boolean flag;
        // Any non-zero result code maps to true, e.g. -1 gives true and 0 gives false.
        if(resultCode != 0)
            flag = true;
        else
            flag = false;
        launcher.exitSpringLoadedDragModeDelayed(flag, false);
    }
}
