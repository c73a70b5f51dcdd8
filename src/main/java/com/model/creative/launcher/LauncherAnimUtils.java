/*
 * Builds animators that all share one listener, so a static set holds each animator from its start
 * until it ends or is cancelled. onDestroyActivity cancels any that are still running and clears
 * the set.
 */
package com.model.creative.launcher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.HashSet;

/** Makes the launcher's animators and keeps the running ones, so that they can all be ended at once. */
public class LauncherAnimUtils {
    /**
     * Holds only animators that got sEndAnimListener through cancelOnDestroyActivity, and only
     * after they have started.
     */
    static final HashSet<Animator> sAnimators = new HashSet<Animator>();

    static final Animator.AnimatorListener sEndAnimListener = new Animator.AnimatorListener() {
        public void onAnimationStart(Animator animation) {
            sAnimators.add(animation);
        }

        public void onAnimationRepeat(Animator animation) {
        }

        public void onAnimationEnd(Animator animation) {
            sAnimators.remove(animation);
        }

        public void onAnimationCancel(Animator animation) {
            sAnimators.remove(animation);
        }
    };

    /**
     * This only attaches the listener. Tracking starts when the animator fires onAnimationStart,
     * so an animator that is never started is never held.
     */
    public static void cancelOnDestroyActivity(Animator a) {
        a.addListener(sEndAnimListener);
    }

    public static void onDestroyActivity() {
        // Iterates over a copy because cancel() calls onAnimationCancel, which removes from
        // sAnimators. Looping over the live set would throw ConcurrentModificationException.
        HashSet<Animator> animators = new HashSet<Animator>(sAnimators);
        for (Animator a : animators) {
            if (a.isRunning()) {
                a.cancel();
            }
            sAnimators.remove(a);
        }
    }

    public static AnimatorSet createAnimatorSet() {
        AnimatorSet anim = new AnimatorSet();
        cancelOnDestroyActivity(anim);
        return anim;
    }

    /**
     * Same as ValueAnimator.ofFloat, with the animator also registered for cancellation.
     */
    public static ValueAnimator ofFloat(float... values) {
        ValueAnimator anim = new ValueAnimator();
        anim.setFloatValues(values);
        cancelOnDestroyActivity(anim);
        return anim;
    }

    public static ObjectAnimator ofFloat(View target, String propertyName, float... values) {
        ObjectAnimator anim = new ObjectAnimator();
        anim.setTarget(target);
        anim.setPropertyName(propertyName);
        anim.setFloatValues(values);
        cancelOnDestroyActivity(anim);
        return anim;
    }

    public static ObjectAnimator ofPropertyValuesHolder(View target, PropertyValuesHolder... values) {
        ObjectAnimator anim = new ObjectAnimator();
        anim.setTarget(target);
        anim.setValues(values);
        cancelOnDestroyActivity(anim);
        return anim;
    }
}
