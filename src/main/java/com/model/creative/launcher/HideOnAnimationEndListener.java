/*
 * Animation listener that makes its view INVISIBLE when the animation ends, so the view keeps its
 * layout space but is no longer drawn; start and repeat are ignored.
 */
package com.model.creative.launcher;

import android.view.View;
import android.view.animation.Animation;

    final class HideOnAnimationEndListener implements Animation.AnimationListener {
        final View view;

        HideOnAnimationEndListener(View view) {
            this.view = view;
        }

        public final void onAnimationEnd(Animation animation) {
            this.view.setVisibility(View.INVISIBLE);
        }

        public final void onAnimationRepeat(Animation animation) {
        }

        public final void onAnimationStart(Animation animation) {
        }
    }
