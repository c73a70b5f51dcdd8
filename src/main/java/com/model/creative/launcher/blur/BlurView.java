/*
 * Hosts a widget-type BlurDrawable as its background and keeps the drawable's position in step
 * with the view's on-screen location, so the blurred wallpaper slice matches what lies behind the
 * view. Scroll changes and translation calls feed screen coordinates to the drawable, attach and
 * detach start and stop its wallpaper listening, and draw clips to a rounded path.
 */
package com.model.creative.launcher.blur;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.Utilities;

import util.RoundPathHelper;

public class BlurView extends View {
    /**
     * Stays null for a non-Launcher context until createBlurDrawable is called.
     */
    BlurDrawable mBlurDrawable;

    private final Rect mRect = new Rect();

    private   int    mCircleRadius;
    /**
     * Last X passed to the drawable; the initial -1 lets the first real position through.
     */
    private int translationX = -1;
    int[] mLocation = new int[2];
    float mPositionY = -1f;

    private Path mPath = new Path();
    private RectF mRectF = new RectF();

    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;

    public BlurView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        final Resources resources = getResources();
        mCircleRadius = resources.getDimensionPixelSize(2131166093);

        if (context instanceof Launcher) {
            BlurWallpaperProvider blurWallpaperProvider = ((Launcher) context).mBlurWallpaperProvider;
            final BlurDrawable drawable  = new BlurDrawable(blurWallpaperProvider, mCircleRadius, 3);
            mBlurDrawable = drawable;
        }
        setBackgroundDrawable(mBlurDrawable);

        // Example: a view at screen y -300 on a display 1920 pixels high is reported as y 1620.
        mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (mBlurDrawable != null) {
                    getLocationOnScreen(mLocation);
                    if (mLocation[1] < 0) {
                        mLocation[1] += getResources().getDisplayMetrics().heightPixels;
                    }
                    if(mLocation[1] != mPositionY) {
                        mPositionY = mLocation[1];
                        mBlurDrawable.setPositionY(mPositionY);
                    }
                }
            }
        };
    }

    /**
     * Does nothing if a drawable already exists, so the radius is only taken on first creation.
     */
    public void createBlurDrawable(BlurWallpaperProvider blurWallpaperProvider, int circleRadius) {
        if(mBlurDrawable == null) {
            mCircleRadius = circleRadius;
            BlurDrawable drawable = new BlurDrawable(blurWallpaperProvider, mCircleRadius, 3);
            mBlurDrawable = drawable;
            setBackgroundDrawable(drawable);
        }
    }

    /**
     * Clips to the rounded rectangle and forces anti-aliasing and bitmap filtering before the
     * background draws; below KitKat neither the clip nor the filter is applied.
     */
    @Override
    public void draw(Canvas canvas) {
        // rounded corner
        mRectF.set(0, 0, getWidth(), getHeight());
        RoundPathHelper.setRoundPath(mPath, mRectF, null, mCircleRadius);
        if(Utilities.ATLEAST_KITKAT) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.clipPath(mPath);
        }

        super.draw(canvas);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
        if (mBlurDrawable != null) {
            mBlurDrawable.startListening();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The scroll listener is removed before detaching, and the drawable stops wallpaper
        // updates afterwards.
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        super.onDetachedFromWindow();
        if (mBlurDrawable != null) {
            mBlurDrawable.stopListening();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final Rect rect = mRect;
        super.onLayout(changed, left, top, right, bottom);
        // On a layout change the clip bounds are reset to the view's current size.
        if (changed) {
            try {
                if (mBlurDrawable != null) {
                    right = getWidth();
                    bottom = getHeight();
                    if(Utilities.ATLEAST_KITKAT) {
                        rect.set(0, 0, right, bottom);
                        setClipBounds(rect);
                    }
                }
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Skips super, so the view itself is not moved; the argument is ignored, and the drawable gets
     * the view's current screen X whenever it changes.
     */
    @Override
    public void setTranslationX(float x) {
        if (mBlurDrawable != null) {
            getLocationOnScreen(mLocation);
            final int translationX= mLocation[0];
            if (translationX != this.translationX) {
                this.translationX = translationX;
                mBlurDrawable.setPositionX(translationX);
            }
        }
    }

    /**
     * Also skips super; y goes straight to the drawable as its position and shares mPositionY with
     * the scroll listener.
     */
    @Override
    public void setTranslationY(float y) {
        if(mBlurDrawable != null) {
            if (y != mPositionY) {
                mPositionY = y;
                mBlurDrawable.setPositionY(mPositionY);
            }
        }
    }
}
