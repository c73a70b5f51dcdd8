/*
 * Brackets the folder close animation. While it runs, the folder view draws on a hardware layer
 * (type 2). At the end the layer is dropped (type 0), the folder icon is shown again, and the
 * preview image is taken off the drag layer.
 */
package com.model.creative.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

    final class FolderCloseAnimatorListener extends AnimatorListenerAdapter {
        final Folder outerFolder;

        FolderCloseAnimatorListener(Folder folder) {
            this.outerFolder = folder;
        }

        public final void onAnimationEnd(Animator animation) {
            this.outerFolder.setLayerType(0, null);
            this.outerFolder.mFolderIcon.setVisibility(View.VISIBLE);
            if (this.outerFolder.mLauncher.getDragLayer() != null) {
                this.outerFolder.mLauncher.getDragLayer().removeView(this.outerFolder.mPreviewImageView);
            }
        }

        public final void onAnimationStart(Animator animation) {
            this.outerFolder.setLayerType(2, null);
        }
    }
