/*
 * Animator listener whose start and end callbacks only call the AnimatorListenerAdapter defaults,
 * so attaching it reacts to no animation events.
 */
package com.model.creative.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

    final class EmptyAnimatorListener extends AnimatorListenerAdapter {
        EmptyAnimatorListener() {
        }

        public final void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
        }

        public final void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
        }
    }
