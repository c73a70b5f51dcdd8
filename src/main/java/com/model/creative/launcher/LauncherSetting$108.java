/*
 * Animator listener bound to one view. When the animation is cancelled, it restores the view's X
 * and Y scale to 1, so an interrupted scale does not leave the view resized.
 */
package com.model.creative.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

    final class LauncherSetting$108
      extends AnimatorListenerAdapter
    {
        final View view;

        LauncherSetting$108(View view) {
            this.view = view;
        }

        @Override
        public final void onAnimationCancel(Animator animation)
        {
            // The adapter's own handling runs before the scale is reset.
            super.onAnimationCancel(animation);
            this.view.setScaleX(1.0F);
            this.view.setScaleY(1.0F);
        }
    }
