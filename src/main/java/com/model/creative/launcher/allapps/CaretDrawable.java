/*
 * Draws a white chevron of two stroked lines, centred in its bounds, with round caps and joins.
 * Changing the alpha repaints it.
 */
package com.model.creative.launcher.allapps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** The small upward chevron over the page indicator that shows the app drawer opens upwards. */
public class CaretDrawable extends Drawable {
    private final Paint mCaretPaint = new Paint();
    private final Path mPath = new Path();

    public CaretDrawable(Context context) {
        final float density = context.getResources().getDisplayMetrics().density;
        mCaretPaint.setColor(0xFFFFFFFF);
        mCaretPaint.setAntiAlias(true);
        mCaretPaint.setStrokeWidth(2 * density);
        mCaretPaint.setStyle(Paint.Style.STROKE);
        mCaretPaint.setStrokeCap(Paint.Cap.ROUND);
        mCaretPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect b = getBounds();
        // The stroke width is taken from both sides so the round caps stay inside the bounds. For
        // example, at 48 px wide and density 2 the stroke is 4 px, so the chevron spans 40 px.
        final float width = b.width() - mCaretPaint.getStrokeWidth() * 2;
        // A quarter of the bounds' height, centred vertically: at 48 px tall, height is 12 and top
        // is 18 px down.
        final float height = b.height() / 4f;
        final float left = b.left + mCaretPaint.getStrokeWidth();
        final float top = b.top + (b.height() - height) / 2f;

        // The path is reused, so it is cleared before each draw.
        mPath.reset();
        // The path goes from the bottom left up to the middle top, then down to the bottom right.
        mPath.moveTo(left, top + height);
        mPath.lineTo(left + width / 2f, top);
        mPath.lineTo(left + width, top + height);
        canvas.drawPath(mPath, mCaretPaint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        mCaretPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }
}
