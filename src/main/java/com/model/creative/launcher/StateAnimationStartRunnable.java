/*
 * Starts a state animation later, but only if it is still the launcher's current one when the
 * runnable finally runs.
 */
package com.model.creative.launcher;

import android.animation.AnimatorSet;

final class StateAnimationStartRunnable implements Runnable
{
    final Launcher launcher;
    final AnimatorSet stateAnimation;

    StateAnimationStartRunnable(Launcher launcher, AnimatorSet stateAnimation)
    {
        this.launcher = launcher;
        this.stateAnimation = stateAnimation;
    }

    @Override
    public final void run()
    {
        // If another animation replaced it, or it was cleared, between posting and running, this
        // returns without starting anything.
        if (launcher.mStateAnimation != stateAnimation)
        {
            return;
        }
        // Both being null passes the check above but starts nothing.
        if (launcher.mStateAnimation != null)
        {
            launcher.mStateAnimation.start();
        }
    }
}
