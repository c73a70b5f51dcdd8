/*
 * Holds a shape, colour, alpha and logo setting and redraws itself through invalidateSelf on each
 * change. In draw it fills or outlines its bounds with a corner radius chosen by the shape; the
 * logo index and scale are only stored for callers to read back.
 */
package com.model.creative.launcher.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Background of the search bar in its six shapes: 0 none (transparent), 1 round ends, 2 rounded
 * rectangle, 3 rectangle, 4 short rectangle for the logo only, 5 outlined round ends. The logo
 * index (0-4) picks how much of the bar the logo takes; 0 and 1 keep the logo at full size,
 * setScaleLogo shrinks it to fit the short shape.
 */
public class SearchDrawable extends Drawable {
    private final Context mContext;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mShape;
    private int mColor;
    private int mLogo;
    private float mLogoScale = 1f;
    /**
     * Alpha from setAlpha, applied on top of the colour's own alpha rather than replacing it.
     */
    private int mAlpha = 255;

    public SearchDrawable(Context context, int shape, int color, int logo) {
        mContext = context;
        mShape = shape;
        mColor = color;
        mLogo = logo;
    }

    public void upDate(int shape, int color) {
        mShape = shape;
        mColor = color;
        invalidateSelf();
    }

    public void setColor(int color) {
        mColor = color;
        invalidateSelf();
    }

    public void setLogo(int logo) {
        mLogo = logo;
        mLogoScale = 1f;
        invalidateSelf();
    }

    public void setScaleLogo(int logo) {
        mLogo = logo;
        // 0.6 replaces any earlier scale; setLogo puts it back to 1.
        mLogoScale = 0.6f;
        invalidateSelf();
    }

    public int getShape() {
        return mShape;
    }

    public int getLogo() {
        return mLogo;
    }

    public float getLogoScale() {
        return mLogoScale;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mShape == 0) {
            return;
        }
        Rect b = getBounds();
        float density = mContext.getResources().getDisplayMetrics().density;
        mRect.set(b);
        mPaint.setColor(mColor);
        // A colour alpha of 128 with setAlpha 128 gives 128 * 128 / 255 = 64.
        mPaint.setAlpha(Color.alpha(mColor) * mAlpha / 255);
        mPaint.setStyle(mShape == 5 ? Paint.Style.STROKE : Paint.Style.FILL);
        if (mShape == 5) {
            // Shape 5 strokes 2 dp centred on the edge; insetting by 1 dp keeps the outer half
            // inside the bounds, for example a 6 px stroke with a 3 px inset at density 3.
            mPaint.setStrokeWidth(2 * density);
            mRect.inset(density, density);
        }
        float radius;
        // Half the height gives round ends (48 px tall gives radius 24); shape 2 uses 8 dp; 3, 4
        // and any other value draw square corners.
        switch (mShape) {
            case 1:
            case 5:
                radius = mRect.height() / 2f;
                break;
            case 2:
                radius = 8 * density;
                break;
            default:
                radius = 0;
                break;
        }
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Only shape 3 with a fully opaque colour reports OPAQUE; shape 0 draws nothing, so it
        // reports TRANSPARENT.
        return mShape == 0 ? PixelFormat.TRANSPARENT
                : Color.alpha(mColor) == 255 && mShape == 3 ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }
}
