/*
 * Paints a blurred-wallpaper background behind a ConstraintLayout and clips both the drawing and
 * the layout bounds to a rounded rectangle. The constructor reads the blur type and corner radius
 * from styled attributes. It then builds the BlurDrawable from the Launcher's wallpaper provider,
 * or, for any other context, from the provider singleton with zero radius and blur type 3.
 * Attaching and detaching start and stop the drawable's listening and add or remove a scroll
 * listener. setTranslationX passes the view's on-screen x to the drawable whenever that x changes.
 */
package com.model.creative.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.blur.BlurDrawable;
import com.model.creative.launcher.blur.BlurWallpaperProvider;

import util.RoundPathHelper;

public class BlurConstraintLayout extends ConstraintLayout {

    /**
     * Reused by onLayout as the clip rectangle, so no Rect is allocated per layout.
     */
    private final Rect mRect;

    /**
     * Filled by getLocationOnScreen: index 0 is screen x, index 1 is screen y.
     */
    int[] mLocation;
    int mLocationY;

    private float mCircleRadius;
    private int mBlurType;
    BlurDrawable mBlurDrawable;

    /**
     * Last screen x sent to the drawable; it starts at -1, so the first setTranslationX sends its
     * x unless the view sits exactly at -1.
     */
    private int mTranslationX;
    private Path mPath;
    private RectF mRectF;
    private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;

    public BlurConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BlurConstraintLayout);
        // Attribute index 1 holds the blur type and index 0 the corner radius; a missing radius
        // falls back to a dimension resource.
        mBlurType = ta.getInt(1, 4);
        int defaultCircleRadius = getResources().getDimensionPixelSize(2131165340);
        mCircleRadius = ta.getDimension(0, defaultCircleRadius);
        ta.recycle();

        mRect = new Rect();
        mLocation = new int[2];

        mTranslationX = -1;
        mLocationY = -1;

        mPath = new Path();
        mRectF = new RectF();

        if (context instanceof Launcher) {
            BlurWallpaperProvider blurWallpaperProvider = ((Launcher) context).mBlurWallpaperProvider;
            mBlurDrawable = new BlurDrawable(blurWallpaperProvider, mCircleRadius, mBlurType);
        } else {
            // Outside a Launcher the radius is forced to 0, which squares both the drawable's
            // corners and the clip path built in draw.
            mCircleRadius = 0;
            BlurWallpaperProvider blurWallpaperProvider = BlurWallpaperProvider.getInstance(context);
            blurWallpaperProvider.updateAsync();
            mBlurDrawable = new BlurDrawable(blurWallpaperProvider, mCircleRadius, 3);
            mBlurDrawable.setContext(context);
        }
        // As the background, the drawable is painted by super.draw, which runs inside the clip set
        // in draw.
        setBackgroundDrawable(mBlurDrawable);

        mScrollChangedListener = new ScrollChangedListener(this);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The same listener instance is removed in onDetachedFromWindow, so registration is paired
        // across attach and detach.
        getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
        if (mBlurDrawable != null) {
            mBlurDrawable.startListening();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        if (mBlurDrawable != null) {
            mBlurDrawable.stopListening();
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Rect rect = mRect;
        super.onLayout(changed, left, top, right, bottom);
        // Clip bounds are set only when the bounds change; left and top are reused to hold width
        // and height, so a 600x400 view clips to 0,0,600,400. Any throwable is swallowed, so
        // layout still completes.
        if (changed) {
            try {
                if (mBlurDrawable != null) {
                    left = getWidth();
                    top = getHeight();
                    if (Utilities.ATLEAST_KITKAT) {
                        rect.set(0, 0, left, top);
                        setClipBounds(rect);
                    }
                }
            } catch (Throwable localThrowable) {
            }
        }
    }

    /**
     * The new radius reaches the drawable at once and the clip path on the next draw, since draw
     * rebuilds the path from mCircleRadius.
     */
    public final void setRoundCorner(int radius) {
        this.mCircleRadius = radius;
        if (this.mBlurDrawable != null) {
            this.mBlurDrawable.setCircleRadius(radius);
            this.mBlurDrawable.invalidateSelf();
        }
    }

    @Override
    public final void setTranslationX(float translationX) {
        super.setTranslationX(translationX);
        if (mBlurDrawable != null) {
            // The screen position includes the translation just applied, so a view at x 100
            // translated by 50 sends 150, and an unchanged x sends nothing.
            getLocationOnScreen(mLocation);
            if (mLocation[0] != mTranslationX) {
                mTranslationX = mLocation[0];
                mBlurDrawable.setPositionX(mTranslationX);
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // Clip drawing to the rounded outline
        mRectF.set(0, 0, getWidth(), getHeight());
        // The path is rebuilt from the current size and radius on every draw, so size and radius
        // changes need no other bookkeeping.
        RoundPathHelper.setRoundPath(mPath, mRectF, null, mCircleRadius);
        // Below KitKat neither the draw filter nor the clip is applied, and children draw over the
        // full rectangle.
        if (Utilities.ATLEAST_KITKAT) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            canvas.clipPath(mPath);
        }
        super.draw(canvas);
    }

}
