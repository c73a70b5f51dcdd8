package com.model.creative.launcher;

/**
 * Leaves spring-loaded drag mode with a delay; any nonzero result code, including RESULT_OK of -1,
 * counts as success.
 */
final class ExitSpringLoadedRunnable implements Runnable
{
    final Launcher launcher;
    final int resultCode;

    ExitSpringLoadedRunnable(int i, Launcher launcher1)
    {
        launcher = launcher1;
        resultCode = i;
    }

    public final void run()
    {
        boolean flag;
        if(resultCode != 0)
            flag = true;
        else
            flag = false;
        launcher.exitSpringLoadedDragModeDelayed(flag, false);
    }
}
