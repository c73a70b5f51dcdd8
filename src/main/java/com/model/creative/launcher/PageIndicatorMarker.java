package com.model.creative.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** One dot of the page indicator: larger and opaque for the shown page, smaller for the others. */
public class PageIndicatorMarker extends FrameLayout {
    private static final int MARKER_FADE_DURATION = 175;

    private ImageView mMarker;
    private PageIndicator.PageMarkerResources mResources;
    private boolean mIsActive = false;
    private boolean mIsBlack = false;

    public PageIndicatorMarker(Context context) {
        this(context, null);
    }

    public PageIndicatorMarker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorMarker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMarker = new ImageView(context);
        addView(mMarker, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    /** Black markers are used on light wallpapers. */
    void setBlack(boolean black) {
        mIsBlack = black;
    }

    void setPageMarkerResources(PageIndicator.PageMarkerResources r) {
        mResources = r;
        updateDrawable();
        updateVisible(r.visible);
        mMarker.setScaleX(r.getScale(mIsActive));
        mMarker.setScaleY(r.getScale(mIsActive));
        mMarker.setAlpha(r.getAlpha(mIsActive));
    }

    /** Shows the drawable for the marker's colour. */
    void updateDrawable() {
        if (mResources != null) {
            mMarker.setImageResource(mIsBlack ? mResources.blackActiveId : mResources.activeId);
        }
    }

    void updateVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    boolean isActive() {
        return mIsActive;
    }

    void activate(boolean immediate) {
        mIsActive = true;
        animateTo(immediate);
    }

    void inactivate(boolean immediate) {
        inactivate(immediate, true);
    }

    /** @param animateScale whether the marker also shrinks (else only the alpha changes) */
    void inactivate(boolean immediate, boolean animateScale) {
        mIsActive = false;
        if (mResources == null) {
            return;
        }
        float scale = animateScale ? mResources.getScale(false) : mMarker.getScaleX();
        if (immediate) {
            mMarker.animate().cancel();
            mMarker.setScaleX(scale);
            mMarker.setScaleY(scale);
            mMarker.setAlpha(mResources.getAlpha(false));
        } else {
            mMarker.animate().scaleX(scale).scaleY(scale).alpha(mResources.getAlpha(false))
                    .setDuration(MARKER_FADE_DURATION).start();
        }
    }

    private void animateTo(boolean immediate) {
        if (mResources == null) {
            return;
        }
        float scale = mResources.getScale(mIsActive);
        float alpha = mResources.getAlpha(mIsActive);
        if (immediate) {
            mMarker.animate().cancel();
            mMarker.setScaleX(scale);
            mMarker.setScaleY(scale);
            mMarker.setAlpha(alpha);
        } else {
            mMarker.animate().scaleX(scale).scaleY(scale).alpha(alpha)
                    .setDuration(MARKER_FADE_DURATION).start();
        }
    }
}
