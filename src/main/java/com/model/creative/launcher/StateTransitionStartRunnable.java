/*
 * Starts the workspace-to-drawer state animation when posted, but only if it is still the
 * launcher's current one. It sends transition-start to the workspace and the tab host, gives focus
 * to the tab host, and then starts the animation.
 */
package com.model.creative.launcher;

import android.animation.AnimatorSet;
import android.view.View;

final class StateTransitionStartRunnable implements Runnable
{
    final Launcher launcher;
    final AnimatorSet stateAnimation;
    final View fromView;
    final View toView;

    StateTransitionStartRunnable(Launcher launcher,
            AnimatorSet animatorset, Workspace workspace,
            AppsCustomizeTabHost tabhost)
    {
        this.launcher = launcher;
        stateAnimation = animatorset;
        fromView = workspace;
        toView = tabhost;
    }

    @Override
    public final void run()
    {
        // An animation that was replaced or cleared after posting is skipped, so neither view gets
        // a start call for it.
        if (launcher.mStateAnimation != stateAnimation)
        {
            return;
        }
        launcher.dispatchOnLauncherTransitionStart(fromView, true, false);
        launcher.dispatchOnLauncherTransitionStart(toView, true, false);
        toView.requestFocus();
        stateAnimation.start();
    }
}
