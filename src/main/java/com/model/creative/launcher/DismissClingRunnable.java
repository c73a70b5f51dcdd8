/*
 * Dismisses a cling: it cleans up the view, starts a background thread that saves the given
 * preference flag, then runs the optional post-animation callback.
 */
package com.model.creative.launcher;

final class DismissClingRunnable implements Runnable
{
    final Launcher launcher;
    final Cling cling;
    final String flag;
    final Runnable postAnimationCb;

    DismissClingRunnable(Launcher launcher, Cling cling, String flag, Runnable postAnimationCb)
    {
        this.launcher = launcher;
        this.cling = cling;
        this.flag = flag;
        this.postAnimationCb = postAnimationCb;
    }

    public final void run()
    {
        cling.cleanup();
        (new DismissClingThread(this)).start();
        if(postAnimationCb != null)
            postAnimationCb.run();
    }
}
