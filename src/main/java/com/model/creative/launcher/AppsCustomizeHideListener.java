/*
 * Finishes the animation that hides the app drawer tab host and returns to the workspace. When the
 * animation ends it hides the drawer, tells both views the transition is over, runs an optional
 * callback, clears the launcher's state animation and refreshes the drawer's page scroll.
 */
package com.model.creative.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class AppsCustomizeHideListener extends AnimatorListenerAdapter
{
    final Launcher launcher;
    final View fromView;
    final View toView;
    final Runnable onCompleteRunnable;

    AppsCustomizeHideListener(Launcher launcher, AppsCustomizeTabHost tabhost,
            Workspace workspace, Runnable runnable)
    {
        this.launcher = launcher;
        fromView = tabhost;
        toView = workspace;
        onCompleteRunnable = runnable;
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        // The tab host is set to GONE before either view gets the transition-end call.
        fromView.setVisibility(View.GONE);
        launcher.dispatchOnLauncherTransitionEnd(fromView, true, true);
        launcher.dispatchOnLauncherTransitionEnd(toView, true, true);
        if (onCompleteRunnable != null)
        {
            // The callback runs before the state animation is cleared and before the drawer's page
            // scroll is updated.
            onCompleteRunnable.run();
        }
        Launcher.clearStateAnimation(this.launcher);
        launcher.mAppsCustomizeContent.updateCurrentPageScroll();
    }

    @Override
    public final void onAnimationStart(Animator animation)
    {
        super.onAnimationStart(animation);
    }
}
