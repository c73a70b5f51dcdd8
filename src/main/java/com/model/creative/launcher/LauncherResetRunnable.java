package com.model.creative.launcher;

/**
 * Resets static Launcher state through the synthetic accessor.
 */
final class LauncherResetRunnable implements Runnable
{
    @Override
    public final void run()
    {
        Launcher.clearBoundFolders();
    }
}
