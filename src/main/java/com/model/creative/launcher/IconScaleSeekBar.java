/*
 * A SeekBar that, once setProgressAvailable has given a position below the maximum, draws a thin
 * dashed black line from that position to the right end of the track on top of the normal bar.
 * draw repeats this on every redraw, and a value at or above getMax() hides the line.
 */
package com.model.creative.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.SeekBar;

public class IconScaleSeekBar extends SeekBar {

    public IconScaleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mIndicatorPath = new Path();
        mIndicatorPaint = new Paint();
        mIndicatorPaint.setColor(Color.parseColor("#000000"));
        mIndicatorPaint.setStyle(Paint.Style.STROKE);
        mIndicatorPaint.setStrokeWidth(Utilities.pxFromDp(0.67f, dm));
        // Dashes 4dp long with 2dp gaps, starting 2dp into the pattern.
        float f1[] = {Utilities.pxFromDp(4, dm), Utilities.pxFromDp(2, dm)};
        mIndicatorPaint.setPathEffect(new DashPathEffect(f1, Utilities.pxFromDp(2, dm)));
    }

    private Path mIndicatorPath;
    private Paint mIndicatorPaint;

    /**
     * MAX_VALUE means no position has been set, so nothing extra is drawn.
     */
    private int mPrevPos = Integer.MAX_VALUE;

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mPrevPos < getMax()) {
            mIndicatorPath.reset();
            float x = 0 + getPaddingLeft();
            float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

            if (Utilities.ATLEAST_JB) {
                x += (mPrevPos * (getWidth() - getPaddingLeft() - getPaddingRight()) / getMax()) + (getThumb().getBounds().width() + getThumbOffset()) / 2;
            } else {
                x += (mPrevPos * (getWidth() - getPaddingLeft() - getPaddingRight()) / getMax()) + getThumbOffset() / 2;
            }
            mIndicatorPath.moveTo(x, y);
            mIndicatorPath.lineTo(getWidth() - getPaddingRight(), y);
            canvas.drawPath(mIndicatorPath, mIndicatorPaint);
        }
    }

    public void setProgressAvailable(int value) {
        if (mPrevPos != value) {
            // The bar is not invalidated here, so the line moves at the next redraw.
            mPrevPos = value;
        }
    }
}
