/*
 * Chains animations: when the watched animation ends, it starts the stored AnimatorSet, if there
 * is one, and then runs the default end handling.
 */
package com.model.creative.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

final class StartSetListener extends AnimatorListenerAdapter {
    final AnimatorSet animatorBigset;

    StartSetListener(AnimatorSet set) {
        animatorBigset = set;
    }

    public final void onAnimationEnd(Animator animator) {
        if (this.animatorBigset != null) {
            this.animatorBigset.start();
        }
        super.onAnimationEnd(animator);
    }
}
