/*
 * Holds one bitmap and one Matrix that maps it onto the view, and onDraw draws the bitmap through
 * that matrix. setImageUri decodes the photo and fitPhoto resets the matrix to a centred cover
 * fit. After that, one-finger drags add translations and pinches add scales about the focus point
 * to the same matrix. Pinching works only after prepare, which creates the scale detector. prepare
 * also resets the matrix, so it belongs before setImageUri.
 */
package com.model.creative.widget.rahmen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.InputStream;

/**
 * The photo under the frame's hole in CropPhotoActivity: shows the picked photo, which the user
 * drags and pinches into place. It draws through draw(Canvas), so the activity can copy what it
 * shows into a bitmap.
 */
public class MySurfaceView extends View {
    /**
     * Each drag and zoom is post-concatenated onto this matrix, so the transforms build up in view
     * coordinates.
     */
    private final Matrix matrix = new Matrix();
    private Bitmap photo;
    private float lastX;
    private float lastY;
    private ScaleGestureDetector scaleDetector;

    public MySurfaceView(Context context) {
        this(context, null);
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Resets the position and sets up the pinch to zoom. */
    public void prepare() {
        matrix.reset();
        // Each call makes a new detector and drops the previous one.
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the focus keeps the point between the fingers still. A factor of
                // 1.1 at focus (100, 100) grows the photo by 10% outward from that point.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    /** Loads the photo and centres it, scaled to cover the view. */
    public void setImageUri(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            photo = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // A failed open or decode leaves no photo, so onDraw draws nothing.
            photo = null;
        }
        // Before the first layout the width is 0 and the cover scale can't be worked out, so the
        // fit is posted to run after layout.
        if (getWidth() > 0) fitPhoto();
        else post(this::fitPhoto);
        invalidate();
    }

    void fitPhoto() {
        matrix.reset();
        if (photo == null || getWidth() == 0 || photo.getWidth() == 0) return;
        // Taking the larger ratio makes the photo cover the whole view and crops what overflows.
        // For a 1000x500 photo in a 400x400 view, max(0.4, 0.8) = 0.8 gives 800x400, and the next
        // line shifts it by (400-800)/2 = -200 horizontally and 0 vertically.
        float scale = Math.max(getWidth() / (float) photo.getWidth(), getHeight() / (float) photo.getHeight());
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - photo.getWidth() * scale) / 2, (getHeight() - photo.getHeight() * scale) / 2);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first; the switch then handles dragging on its own.
        if (scaleDetector != null) scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only one-finger moves translate, so a pinch does not also drag. The last
                // position is still updated, so the next one-finger move does not jump.
                if (event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                // Returning true for every action keeps the rest of the gesture coming to this
                // view.
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (photo != null) canvas.drawBitmap(photo, matrix, null);
    }
}
