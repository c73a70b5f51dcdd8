/*
 * Ends a workspace-to-drawer transition: when the animation ends, the workspace and then the tab
 * host get the transition-end call, with animated set to true and the last flag false.
 */
package com.model.creative.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class StateTransitionEndListener extends AnimatorListenerAdapter
{
    final Launcher launcher;
    final View fromView;
    final View toView;

    StateTransitionEndListener(Launcher launcher, Workspace workspace,
            AppsCustomizeTabHost tabhost)
    {
        this.launcher = launcher;
        fromView = workspace;
        toView = tabhost;
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        launcher.dispatchOnLauncherTransitionEnd(fromView, true, false);
        launcher.dispatchOnLauncherTransitionEnd(toView, true, false);
    }
}
