/*
 * Fills its bounds with a checkerboard of grey and white squares. Each row starts with the
 * opposite colour of the row above, so neighbouring squares never match. Squares at the right and
 * bottom edges are cut off at the bounds.
 */
package com.android.colorpicker;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Checkerboard drawn behind a colour preview so that the colour's transparency shows: grey and
 * white squares of the given size in pixels.
 */
public class AlphaPatternDrawable extends Drawable {
    private final int mSquareSize;
    private final Paint mWhite = new Paint();
    private final Paint mGray = new Paint();

    public AlphaPatternDrawable(int squareSize) {
        // A size below 1 is raised to 1, so both loops always advance and end.
        mSquareSize = Math.max(1, squareSize);
        mWhite.setColor(0xFFFFFFFF);
        mGray.setColor(0xFFCBCBCB);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        boolean rowGray = false;
        for (int top = b.top; top < b.bottom; top += mSquareSize) {
            boolean gray = rowGray;
            for (int left = b.left; left < b.right; left += mSquareSize) {
                // Edge squares are clipped: a width of 25 with size 10 gives squares 10, 10 and 5
                // pixels wide.
                canvas.drawRect(left, top, Math.min(left + mSquareSize, b.right),
                        Math.min(top + mSquareSize, b.bottom), gray ? mGray : mWhite);
                gray = !gray;
            }
            rowGray = !rowGray;
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Reported as opaque because every pixel is painted with a fully opaque colour. The empty
        // setAlpha and setColorFilter leave the paints untouched.
        return PixelFormat.OPAQUE;
    }
}
