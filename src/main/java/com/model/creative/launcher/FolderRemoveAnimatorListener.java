/*
 * Removes a folder from the app drawer content only once its animation ends, so the folder stays
 * on screen until then.
 */
package com.model.creative.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FolderRemoveAnimatorListener extends AnimatorListenerAdapter
{
    final Launcher launcher;
    final FolderInfo info;

    FolderRemoveAnimatorListener(FolderInfo info, Launcher launcher)
    {
        this.launcher = launcher;
        this.info = info;
    }

    public final void onAnimationEnd(Animator animator)
    {
        launcher.mAppsCustomizeContent.removeFolder(info);
    }
}
