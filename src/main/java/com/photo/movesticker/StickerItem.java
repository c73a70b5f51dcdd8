package com.photo.movesticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One movable sticker: a bitmap placed by a matrix, with a delete handle at its top-left corner
 * and a rotate-and-scale handle at its bottom-right corner while it is selected. The rects are in
 * canvas pixels and follow every move.
 */
public class StickerItem {
    private static final int HANDLE_DP = 24;
    public RectF deleteRect = new RectF();
    public RectF rotateRect = new RectF();
    public RectF contentRect = new RectF();
    public int canvasWidth;
    public int canvasHeight;
    private final float handleSize;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private boolean placed;
    private boolean selected;
    private boolean deleted;

    public StickerItem(Context context) {
        handleSize = HANDLE_DP * context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(handleSize / 12f);
        framePaint.setColor(Color.WHITE);
    }

    /**
     * Takes the frame to show. The first call centres the sticker at center (fractions of the
     * canvas); later calls keep the user's move, turn and size.
     */
    public void update(Bitmap bitmap, int canvasWidth, int canvasHeight, float[] center) {
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.bitmap = bitmap;
        if (bitmap == null) {
            return;
        }
        if (!placed) {
            float cx = center != null && !Float.isNaN(center[0]) ? center[0] * canvasWidth : canvasWidth / 2f;
            float cy = center != null && !Float.isNaN(center[1]) ? center[1] * canvasHeight : canvasHeight / 2f;
            matrix.reset();
            matrix.postTranslate(cx - bitmap.getWidth() / 2f, cy - bitmap.getHeight() / 2f);
            placed = true;
        }
        updateRects();
    }

    private void updateRects() {
        if (deleted || bitmap == null) {
            return;
        }
        float[] pts = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(pts);
        contentRect.set(pts[0], pts[1], pts[0], pts[1]);
        for (int i = 2; i < pts.length; i += 2) {
            contentRect.union(pts[i], pts[i + 1]);
        }
        float half = handleSize / 2f;
        deleteRect.set(pts[0] - half, pts[1] - half, pts[0] + half, pts[1] + half);
        rotateRect.set(pts[4] - half, pts[5] - half, pts[4] + half, pts[5] + half);
    }

    public void draw(Canvas canvas, boolean locked) {
        if (deleted || bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (selected && !locked) {
            canvas.drawRect(contentRect, framePaint);
            canvas.drawOval(deleteRect, framePaint);
            canvas.drawOval(rotateRect, framePaint);
        }
    }

    public void delete() {
        deleted = true;
        selected = false;
        contentRect.setEmpty();
        deleteRect.setEmpty();
        rotateRect.setEmpty();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void move(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        updateRects();
    }

    /**
     * Drags the rotate handle by (dx, dy): the sticker turns and scales about its centre so the
     * handle follows the finger.
     */
    public void rotateAndScale(float dx, float dy) {
        float cx = contentRect.centerX();
        float cy = contentRect.centerY();
        float hx = rotateRect.centerX();
        float hy = rotateRect.centerY();
        float oldX = hx - cx;
        float oldY = hy - cy;
        float newX = oldX + dx;
        float newY = oldY + dy;
        float oldLength = (float) Math.hypot(oldX, oldY);
        float newLength = (float) Math.hypot(newX, newY);
        if (oldLength == 0 || newLength == 0) {
            return;
        }
        float scale = newLength / oldLength;
        float degrees = (float) Math.toDegrees(Math.atan2(newY, newX) - Math.atan2(oldY, oldX));
        matrix.postScale(scale, scale, cx, cy);
        matrix.postRotate(degrees, cx, cy);
        updateRects();
    }
}
