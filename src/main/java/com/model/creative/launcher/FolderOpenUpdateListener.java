/*
 * Drives each frame of the folder open animation. The eased value moves the folder from its start
 * scale and translation to full size with no offset, and moves the preview image from identity
 * toward its end transform while it fades out. The start and end values are Folder fields read on
 * every frame, so they must be set before the animator runs.
 */
package com.model.creative.launcher;

import android.animation.ValueAnimator;

    final class FolderOpenUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final Folder outerFolder;

        FolderOpenUpdateListener(Folder folder) {
            this.outerFolder = folder;
        }

        public final void onAnimationUpdate(ValueAnimator animation) {
            float interpolation;
            final float fraction = (Float) animation.getAnimatedValue();
            // Folder alpha is min(5f, 1), fully opaque from f = 0.2 onward; for example, it is 0.5
            // at f = 0.1.
            float min = Math.min(5.0f * fraction, 1.0f);
            interpolation = this.outerFolder.mInterpolator.getInterpolation(fraction);
            float scaleX = (1.0f - interpolation) * this.outerFolder.startScaleX + interpolation;
            final float scaleY = (1.0f - interpolation) * this.outerFolder.startScaleY + interpolation;
            final float translationX = (1.0f - interpolation) * this.outerFolder.startTranslationX;
            final float translationY = (1.0f - interpolation) * this.outerFolder.startTranslationY;
            this.outerFolder.setScaleX(scaleX);
            this.outerFolder.setScaleY(scaleY);
            this.outerFolder.setTranslationX(translationX);
            this.outerFolder.setTranslationY(translationY);
            this.outerFolder.setAlpha(min);
            if (this.outerFolder.mPreviewImageView != null) {
                float previewScaleX = (1.0f - interpolation) + this.outerFolder.pEndScaleX * interpolation;
                final float previewScaleY = (1.0f - interpolation) + this.outerFolder.pEndScaleY * interpolation;
                final float previewTranslationX = this.outerFolder.pEndTranslationX * interpolation;
                final float previewTranslationY = this.outerFolder.pEndTranslationY * interpolation;
                this.outerFolder.mPreviewImageView.setScaleX(previewScaleX);
                this.outerFolder.mPreviewImageView.setScaleY(previewScaleY);
                this.outerFolder.mPreviewImageView.setTranslationX(previewTranslationX);
                this.outerFolder.mPreviewImageView.setTranslationY(previewTranslationY);
                // The preview fades on the eased value and is gone once interpolation reaches 1/3;
                // for example, its alpha is 0.4 at 0.2.
                float previewAlpha = 1.0f - Math.min(3.0f * interpolation, 1.0f);
                this.outerFolder.mPreviewImageView.setAlpha(previewAlpha);
            }
        }
    }
