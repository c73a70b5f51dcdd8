/*
 * Clears the InterruptibleInOutAnimator's tag when an animation ends with an animated value of
 * exactly 0. Any other final value leaves the tag set.
 */
package com.model.creative.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

final class ClearTagOnZeroListener extends AnimatorListenerAdapter {
    final InterruptibleInOutAnimator anim;

    ClearTagOnZeroListener(InterruptibleInOutAnimator animator) {
        anim = animator;
    }

    public final void onAnimationEnd(Animator animator) {
        // The comparison is exact, so a value that stops near zero but not at 0.0 keeps the tag.
        if (((Float) ((ValueAnimator) animator).getAnimatedValue()).floatValue() == 0.0F) {
            anim.setTag(null);
        }
    }
}
