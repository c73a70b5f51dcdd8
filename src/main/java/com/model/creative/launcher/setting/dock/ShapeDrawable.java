/*
 * Fills the drawable's bounds with one dock background shape in one paint colour. draw reads
 * mShape and the size fields on every call, so each setter only stores its value and calls
 * invalidateSelf to have the shape redrawn. Sizes are dp values multiplied by the screen density
 * taken once in the constructor. Outside the setting preview, when no navigation bar is flagged,
 * the drawn area stops mNavHeight short of the bounds' bottom.
 */
package com.model.creative.launcher.setting.dock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The dock background: shape 0 rectangle, 1 rounded card, 2 round-ended bar, 3 iOS-style panel
 * with rounded top corners, in the chosen colour and alpha (0-255). With a navigation bar the
 * shape reaches under it (setNavHeight); in the setting preview (setIsSetting) it fills its
 * bounds.
 */
public class ShapeDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;
    private int mShape;
    private boolean mHasNavBar;
    /**
     * Starts true, so until setIsSetting(false) is called the drawable ignores mNavHeight and
     * fills its whole bounds.
     */
    private boolean mIsSetting = true;
    private int mNavHeight;

    public ShapeDrawable(Context context, int shape, int color, int alpha, boolean hasNavBar) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mShape = shape;
        mHasNavBar = hasNavBar;
        mPaint.setColor(color);
        // Set after the colour because Paint.setColor also replaces the alpha with the colour's
        // own alpha byte.
        mPaint.setAlpha(alpha);
    }

    public void setIsSetting(boolean isSetting) {
        mIsSetting = isSetting;
        invalidateSelf();
    }

    public void setNavHeight(int navHeight) {
        mNavHeight = navHeight;
        invalidateSelf();
    }

    public void setShape(int shape) {
        mShape = shape;
        invalidateSelf();
    }

    public void setColor(int color, int alpha) {
        mPaint.setColor(color);
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        mRect.set(b);
        if (!mIsSetting && !mHasNavBar && mNavHeight > 0) {
            // Example: bounds 200 px tall with mNavHeight 48 leave a drawn area 152 px tall.
            mRect.bottom -= mNavHeight;
        }
        float margin = 8 * mDensity;
        switch (mShape) {
            case 1:
                mRect.inset(margin, margin / 2);
                canvas.drawRoundRect(mRect, 12 * mDensity, 12 * mDensity, mPaint);
                break;
            case 2:
                mRect.inset(margin, margin / 2);
                // A radius of half the inset height gives semicircular ends: at density 2 a 100 px
                // tall area loses 8 px at top and bottom to 84 px, so the radius is 42.
                canvas.drawRoundRect(mRect, mRect.height() / 2, mRect.height() / 2, mPaint);
                break;
            case 3: {
                float r = 24 * mDensity;
                // The round rect runs r past mRect's bottom, so inside mRect only its top corners
                // are rounded.
                canvas.drawRoundRect(mRect.left, mRect.top, mRect.right, mRect.bottom + r, r, r, mPaint);
                break;
            }
            // Shape 0 and every value not listed above draw a plain rectangle over the whole area.
            default:
                canvas.drawRect(mRect, mPaint);
                break;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
