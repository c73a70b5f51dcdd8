/*
 * Tells the transform image view that its animation has ended.
 */
package com.welrovan.theme.store;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class TransformAnimatorListener extends AnimatorListenerAdapter {
    private final TransformSetImageView view;

    TransformAnimatorListener(TransformSetImageView view) {
        this.view = view;
    }

    public final void onAnimationEnd(Animator animator) {
        this.view.onTransformAnimationEnd();
    }
}
