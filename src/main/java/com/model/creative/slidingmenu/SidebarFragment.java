/*
 * Supplies the sidebar's content view and a blur overlay that is placed over the launcher while
 * the menu slides. BaseActivity's slide listener calls updateSlideProgress, which attaches the
 * overlay on first movement, fades it along a decelerating curve, shrinks the workspace slightly
 * and shifts the sidebar content. Its close listener calls resetSidebar, which detaches the
 * overlay and pauses the widgets, so the next open attaches it again with a fresh blur. The host
 * activity must be a Launcher, because updateSlideProgress casts to it.
 */
package com.model.creative.slidingmenu;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.Workspace;
import com.model.creative.launcher.blur.LauncherRootBlurView;
import com.model.creative.slidingmenu.lib.SidebarLayoutCustom;

public class SidebarFragment extends Fragment {

    private FragmentActivity mActivity;
    private LauncherRootBlurView mBlurView;
    SidebarLayoutCustom mSidebarLayout;
    /**
     * With factor 2 the curve is 1 - (1 - x)^4; for example x = 0.5 gives 0.9375, so most of the
     * fade happens early in the slide.
     */
    DecelerateInterpolator mInterpolator = new DecelerateInterpolator(2.0f);

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int orientation = mActivity.getResources().getConfiguration().orientation;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        if (mActivity != null) {
            // The overlay is inflated once, without a parent or id and hidden, and it stays
            // detached until the first slide adds it to the drag layer.
            mBlurView = (LauncherRootBlurView) mActivity.getLayoutInflater().inflate(R.layout.activity_root_blur, null);
            mBlurView.setId(View.NO_ID);
            mBlurView.setVisibility(View.GONE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is kept in a field because BaseActivity's listeners reach it for loadContent,
        // pauseWidgets and the slide translation.
        mSidebarLayout = new SidebarLayoutCustom(mActivity, null);
        return mSidebarLayout;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public final void updateSlideProgress(float slideOffset) {
        Workspace workspace;
        if (mSidebarLayout != null) {
            // A zero width is skipped because the progress below divides by the sidebar width.
            if (mSidebarLayout.getWidth() > 0) {
                Launcher activity = (Launcher) mActivity;
                // The overlay is attached only while it is detached and hidden; resetSidebar
                // restores that state, so each open captures a new blur once.
                if (mBlurView.getParent() == null && mBlurView.getVisibility() != View.VISIBLE) {
                    if (activity.mBlurWallpaperProvider != null) {
                        BitmapDrawable backgroundDrawable;
                        // With a live wallpaper the blur comes from the drag layer; otherwise it
                        // comes from the launcher blur. When there is no blur provider, a flat
                        // translucent colour is used instead.
                        if (Utilities.isLiveWallpaper(mActivity)) {
                            Bitmap bitmap = activity.getDragLayerBlur(0x22000000, true);
                            backgroundDrawable = new BitmapDrawable(bitmap);
                        } else {
                            Bitmap bitmap = activity.getLauncherBlur(0x22000000);
                            backgroundDrawable = new BitmapDrawable(bitmap);
                        }
                        mBlurView.setBackgroundDrawableNoAnimator(backgroundDrawable);
                    } else {
                        mBlurView.setBackgroundColor(0xa0000000);
                    }
                    activity.getDragLayer().addView(mBlurView);
                    mBlurView.setVisibility(View.VISIBLE);
                }
                if (mBlurView.getParent() != null && mBlurView.getVisibility() == View.VISIBLE) {
                    Drawable backgroundDrawable = mBlurView.getBackground();
                    // Example: a width of 800 and an offset of 400 give abs = 0.5, so the
                    // interpolated progress is 0.9375. That becomes the overlay alpha, and the
                    // workspace scale is 1 - 0.9375 * 0.05 ≈ 0.953, so the full slide shrinks it
                    // by at most 5%.
                    float abs = Math.abs(slideOffset) / ((float) mSidebarLayout.getWidth());
                    float interpolateProgress = mInterpolator.getInterpolation(abs);
                    if (backgroundDrawable != null) {
                        mBlurView.setAlpha(interpolateProgress);
                    }
                    workspace = activity.mWorkspace;
                    if (workspace != null) {
                        workspace.setWorkspaceScale(1.0f - (interpolateProgress * 0.05f));
                    }
                }
            }
        }
        // This runs even when the width is 0. An offset equal to the width gives a translation of
        // 0 (fully shown), and an offset of 0 gives -width (pushed off to the left).
        if (mSidebarLayout != null) {
            mSidebarLayout.setContentTranslationX(slideOffset - mSidebarLayout.getWidth());
        }
    }


    /**
     * Safe to call while the overlay is detached: removal happens only when it has a parent, and
     * hiding it again restores the state that updateSlideProgress checks before attaching.
     */
    public final void resetSidebar() {
        if(mBlurView != null) {
            ViewGroup parent = (ViewGroup)  mBlurView.getParent();
            if (parent != null) {
                parent.removeView( mBlurView);
            }
            mBlurView.setVisibility(View.GONE);
        }
        if ( mSidebarLayout != null) {
            mSidebarLayout.pauseWidgets();
        }
    }

}
