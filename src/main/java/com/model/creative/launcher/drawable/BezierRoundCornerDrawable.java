/*
 * Fills a rounded shape whose outline RoundPathHelper builds from the drawable's bounds, an
 * optional offset rectangle and a corner radius. onBoundsChange keeps mRectF equal to the bounds,
 * and the color, offset and radius setters store their values and request a redraw. draw rebuilds
 * mPath from that state on every call before filling it with the anti-aliased paint.
 */
package com.model.creative.launcher.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.RoundPathHelper;

public final class BezierRoundCornerDrawable extends Drawable
{
    private Paint mPaint;
    private Path mPath;
    private float mRadius;
    private RectF mRectF;
    /**
     * Null until setOffset is called. It is stored by reference, so later edits to the passed
     * rectangle reach the next draw.
     */
    private RectF mOffset;

    public BezierRoundCornerDrawable()
    {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        this.mRadius = 0;
        this.mRectF = new RectF();
        this.mPath = new Path();
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        RoundPathHelper.setRoundPath(this.mPath, this.mRectF, this.mOffset, this.mRadius);
        canvas.drawPath(this.mPath, this.mPaint);
    }

    @Override
    public final int getOpacity() {
        // -2 is PixelFormat.TRANSLUCENT, since pixels outside the rounded path stay transparent.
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

    public final void setOffset(final RectF rectF) {
        this.mOffset = rectF;
        invalidateSelf();
    }

    public final void setRadius(float radius) {
        this.mRadius = radius;
        invalidateSelf();
    }
}
