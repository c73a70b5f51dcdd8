/*
 * Finishes the reveal animation that opens the app drawer from the workspace. Both views are told
 * the transition ended, and the tab container background alpha is set. The reveal view's
 * visibility and the page backgrounds then follow whether the drawer background style is the
 * blurred wallpaper. Any layers on the reveal view, page and content are dropped, and the search
 * bar is hidden if it exists.
 */
package com.model.creative.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.model.creative.launcher.setting.data.SettingData;
import com.reveal.widget.RevealBackgroundView;

final class RevealAnimationEndListener extends AnimatorListenerAdapter
{
    final Launcher                launcher;
    final View                    fromView;
    final AppsCustomizeTabHost    toView;
    final Drawable                tabContainerBg;
    final AppsCustomizePagedView pagedViewContent;
    final RevealBackgroundView    revealView;
    final View                    page;
    final View                    content;

    RevealAnimationEndListener(Launcher launcher, Workspace workspace,
            AppsCustomizeTabHost tabhost, Drawable drawable,
            RevealBackgroundView revealbackgroundview, View revealbackground,
            LinearLayout paged_view, AppsCustomizePagedView appscustomizepagedview)
    {
        this.launcher = launcher;
        fromView = workspace;
        toView = tabhost;
        tabContainerBg = drawable;
        revealView = revealbackgroundview;
        page = revealbackground;
        content = paged_view;
        pagedViewContent = appscustomizepagedview;
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        launcher.dispatchOnLauncherTransitionEnd(fromView, true, false);
        launcher.dispatchOnLauncherTransitionEnd(toView, true, false);
        // Alpha runs from 0, fully transparent, to 255, fully opaque.
        if (tabContainerBg != null)
        {
            if (TextUtils.equals("com.welrovan.gsl",
                    "com.model.creative.launcher"))
            {
                tabContainerBg.setAlpha(0);
            }
            else
            {
                tabContainerBg.setAlpha(255);
            }
        }
        // The setting must equal the text "Blur wallpaper" exactly; any other style counts as not
        // blurred.
        boolean drawerBlurType = SettingData.getDrawerBgColorStyle(launcher).equals("Blur wallpaper");
        // Outside circle mode the reveal view's visibility is left unchanged.
        if (Launcher.isCircle)
        {
            if (drawerBlurType)
            {
                revealView.setVisibility(View.VISIBLE);
            }
            else
            {
                revealView.setVisibility(View.INVISIBLE);
            }
        }
        // Layer type 0 is View.LAYER_TYPE_NONE, which releases any layer the view was using.
        revealView.setLayerType(0, null);
        if (page != null)
        {
            page.setLayerType(0, null);
        }
        if (content != null)
        {
            content.setLayerType(0, null);
        }
        if (content != null)
        {
            content.setLayerType(0, null);
        }
        // With the blur style the page backgrounds are hidden; with any other style they are
        // shown.
        if (drawerBlurType)
        {
            pagedViewContent.setPageBackgroundsVisible(false);
        }
        else
        {
            pagedViewContent.setPageBackgroundsVisible(true);
        }
        if (launcher.mSearchDropTargetBar != null)
        {
            launcher.mSearchDropTargetBar.hideSearchBar();
        }
    }
}
