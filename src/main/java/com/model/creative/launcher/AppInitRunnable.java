/*
 * Wraps the application's deferred initialization in a runnable so it can be handed to a handler
 * or executor.
 */
package com.model.creative.launcher;

public final class AppInitRunnable implements Runnable {
    public final LauncherApplication application;

    public AppInitRunnable(LauncherApplication launcherApplication) {
        this.application = launcherApplication;
    }

    @Override
    public final void run() {
        LauncherApplication.deferredInit(this.application);
    }
}
