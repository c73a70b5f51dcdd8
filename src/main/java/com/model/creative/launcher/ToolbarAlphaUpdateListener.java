/*
 * Fades the workspace and drawer tab host together: on each animation frame it applies the
 * animated value as alpha to both through Launcher.setTransitionViewAlpha.
 */
package com.model.creative.launcher;

import android.animation.ValueAnimator;
import android.view.View;

final class ToolbarAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final Launcher launcher;
    final View fromView;
    final AppsCustomizeTabHost toView;

    ToolbarAlphaUpdateListener(Launcher launcher, Workspace workspace, AppsCustomizeTabHost tabhost)
    {
        this.launcher = launcher;
        fromView = workspace;
        toView = tabhost;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        if (animation == null)
            throw new RuntimeException("animation is null");
        // The animator must produce Float values; any other value type fails this cast.
        float alpha = (Float) animation.getAnimatedValue();
        Launcher.setTransitionViewAlpha(launcher, fromView, alpha);
        Launcher.setTransitionViewAlpha(launcher, toView, alpha);
    }
}
