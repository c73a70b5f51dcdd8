/*
 * Drives each frame of the folder close animation from the animator's float value. The folder
 * moves between its start scale and translation and full size, and the preview image moves between
 * identity and its end transform. The start and end values are Folder fields read on every frame,
 * so they must be set before the animator runs.
 */
package com.model.creative.launcher;

import android.animation.ValueAnimator;

    final class FolderCloseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final Folder outerFolder;

        FolderCloseUpdateListener(Folder folder) {
            this.outerFolder = folder;
        }

        /**
         * Same easing as the open animation run backwards, but with mInterpolator2 and folder alpha
         * following the raw fraction.
         */
        public final void onAnimationUpdate(ValueAnimator animation) {
            float interpolation;
            final float fraction = (Float) animation.getAnimatedValue();
            // Preview fade uses alpha 1 - min(2f, 1), which is zero from f = 0.5 upward; at f =
            // 0.25 it is 0.5.
            float min = Math.min(2.0f * fraction, 1.0f);
            interpolation = this.outerFolder.mInterpolator2.getInterpolation(fraction);
            // Interpolation 0 gives the start scale and translation, and 1 gives scale 1 with no
            // offset; for example, start scale 0.5 at interpolation 0.5 gives 0.75.
            final float scaleX = (1.0f - interpolation) * this.outerFolder.startScaleX + interpolation;
            final float scaleY = (1.0f - interpolation) * this.outerFolder.startScaleY + interpolation;
            final float translationX = (1.0f - interpolation) * this.outerFolder.startTranslationX;
            final float translationY = (1.0f - interpolation) * this.outerFolder.startTranslationY;
            this.outerFolder.setScaleX(scaleX);
            this.outerFolder.setScaleY(scaleY);
            this.outerFolder.setTranslationX(translationX);
            this.outerFolder.setTranslationY(translationY);
            this.outerFolder.setAlpha(fraction);
            if (this.outerFolder.mPreviewImageView != null) {
                // The preview runs the other way: scale 1 with no offset at interpolation 0, and
                // its end scale and translation at 1.
                final float previewScaleX = (1.0f - interpolation) + this.outerFolder.pEndScaleX * interpolation;
                final float previewScaleY = (1.0f - interpolation) + this.outerFolder.pEndScaleY * interpolation;
                final float previewTranslationX = this.outerFolder.pEndTranslationX * interpolation;
                final float previewTranslationY = this.outerFolder.pEndTranslationY * interpolation;
                this.outerFolder.mPreviewImageView.setScaleX(previewScaleX);
                this.outerFolder.mPreviewImageView.setScaleY(previewScaleY);
                this.outerFolder.mPreviewImageView.setTranslationX(previewTranslationX);
                this.outerFolder.mPreviewImageView.setTranslationY(previewTranslationY);
                this.outerFolder.mPreviewImageView.setAlpha(1.0f - min);
            }
        }
    }
