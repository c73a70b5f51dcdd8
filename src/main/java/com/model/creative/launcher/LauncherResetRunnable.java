package com.model.creative.launcher;

/**
 * Resets static Launcher state by clearing the bound folders.
 */
final class LauncherResetRunnable implements Runnable
{
    @Override
    public final void run()
    {
        Launcher.clearBoundFolders();
    }
}
