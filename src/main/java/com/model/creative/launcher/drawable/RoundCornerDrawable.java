/*
 * Fills the drawable's bounds as a rounded rectangle, using one corner radius for both axes.
 * onBoundsChange copies the bounds into mRectF, and setColor and setRadius store their values and
 * request a redraw. draw hands the rectangle, the radius and the anti-aliased fill paint to
 * Canvas.drawRoundRect.
 */
package com.model.creative.launcher.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class RoundCornerDrawable extends Drawable
{
    private Paint mPaint;
    private float mRadius;
    private RectF mRectF;

    public RoundCornerDrawable()
    {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        // A radius of 0 draws square corners until setRadius is called.
        this.mRadius = 0;
        this.mRectF = new RectF();
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        canvas.drawRoundRect(this.mRectF, this.mRadius, this.mRadius, this.mPaint);
    }

    @Override
    public final int getOpacity() {
        // -2 is PixelFormat.TRANSLUCENT, because the rounded corners leave pixels uncovered.
        return -2;
    }

    @Override
    protected final void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        this.mRectF.set(rect);
    }

    @Override
    public final void setAlpha(int alpha) {
        this.mPaint.setAlpha(alpha);
    }

    public final void setColor(int color) {
        this.mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.mPaint.setColorFilter(colorFilter);
    }

    public final void setRadius(float radius) {
        this.mRadius = radius;
        invalidateSelf();
    }
}
