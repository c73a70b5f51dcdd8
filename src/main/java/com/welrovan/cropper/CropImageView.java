package com.welrovan.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.crop.handle.HandlePosition;
import edge.Edge;

/**
 * Shows a picture fitted into the view with a crop window of a fixed aspect ratio over it. The
 * window is as large as the picture allows and is dragged to pick the part to keep;
 * getCroppedBitmap cuts that part out of the full-size picture.
 */
public class CropImageView extends View {
    private final Paint shade = new Paint();
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private Bitmap source;
    private int aspectX = 1;
    private int aspectY = 1;
    private final Rect bounds = new Rect();
    private float offsetX;
    private float offsetY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x99000000);
        frame.setStyle(Paint.Style.STROKE);
        frame.setColor(0xFFFFFFFF);
        frame.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setSourceBitmap(Bitmap bitmap) {
        source = bitmap;
        prepareCropWindow();
        invalidate();
    }

    public void setAspectRatio(int x, int y) {
        if (x > 0 && y > 0) {
            aspectX = x;
            aspectY = y;
        }
        updateCropWindow();
    }

    /** Fits the picture into the view. */
    public void prepareCropWindow() {
        imageRect.setEmpty();
        if (source == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / source.getWidth(), (float) getHeight() / source.getHeight());
        float w = source.getWidth() * scale;
        float h = source.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        updateCropWindow();
    }

    /** The largest window of the aspect ratio inside the picture, centred. */
    public void updateCropWindow() {
        if (imageRect.isEmpty()) {
            cropRect.setEmpty();
            invalidate();
            return;
        }
        float w = imageRect.width();
        float h = w * aspectY / aspectX;
        if (h > imageRect.height()) {
            h = imageRect.height();
            w = h * aspectX / aspectY;
        }
        cropRect.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2,
                imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
        invalidate();
    }

    /** The part of the full-size picture under the crop window, or null without a picture. */
    public Bitmap getCroppedBitmap() {
        if (source == null || cropRect.isEmpty()) {
            return source;
        }
        float scale = source.getWidth() / imageRect.width();
        int left = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
        int top = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
        int width = Math.min(source.getWidth() - left, Math.round(cropRect.width() * scale));
        int height = Math.min(source.getHeight() - top, Math.round(cropRect.height() * scale));
        return Bitmap.createBitmap(source, left, top, Math.max(1, width), Math.max(1, height));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        prepareCropWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The window's centre keeps its distance from the finger while it is dragged.
            offsetX = cropRect.centerX() - event.getX();
            offsetY = cropRect.centerY() - event.getY();
            return !cropRect.isEmpty();
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The centre handle moves the four edges, held inside the picture.
            Edge.LEFT.setCoordinate(cropRect.left);
            Edge.TOP.setCoordinate(cropRect.top);
            Edge.RIGHT.setCoordinate(cropRect.right);
            Edge.BOTTOM.setCoordinate(cropRect.bottom);
            imageRect.round(bounds);
            HandlePosition.CENTER.move(event.getX() + offsetX, event.getY() + offsetY, 0, bounds);
            cropRect.set(Edge.LEFT.getValue(), Edge.TOP.getValue(), Edge.RIGHT.getValue(), Edge.BOTTOM.getValue());
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (source == null) {
            return;
        }
        canvas.drawBitmap(source, null, imageRect, null);
        if (cropRect.isEmpty()) {
            return;
        }
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shade);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shade);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shade);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shade);
        canvas.drawRect(cropRect, frame);
    }
}
