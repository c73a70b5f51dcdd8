/*
 * Handles the start and end of the transition that brings the app drawer tab host over the
 * workspace. At start, the tab host's translation is reset, and it is made visible and brought to
 * the front. At the end, both views get the transition-end call with the stored animated flag, and
 * the search bar is hidden if present.
 */
package com.model.creative.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class StateTransitionListener extends AnimatorListenerAdapter
{
	final boolean animated;
    final Launcher launcher;
    final AppsCustomizeTabHost toView;
    final View fromView;

    StateTransitionListener(Launcher launcher, AppsCustomizeTabHost tabhost,
            Workspace workspace, boolean flag)
    {
        this.launcher = launcher;
        toView = tabhost;
        fromView = workspace;
        animated = flag;
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        launcher.dispatchOnLauncherTransitionEnd(fromView, animated, false);
        launcher.dispatchOnLauncherTransitionEnd(toView, animated, false);
        if (launcher.mSearchDropTargetBar != null)
        {
            launcher.mSearchDropTargetBar.hideSearchBar();
        }
        System.currentTimeMillis();
    }

    @Override
    public final void onAnimationStart(Animator animation)
    {
        System.currentTimeMillis();
        // Zeroing both translations makes the tab host start in place even if an earlier
        // transition left it offset.
        toView.setTranslationX(0.0F);
        toView.setTranslationY(0.0F);
        toView.setVisibility(View.VISIBLE);
        toView.bringToFront();
    }
}
