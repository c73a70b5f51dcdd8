package com.liveeffectlib.cyvoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import live.cyvoto.KeyPoint;

/**
 * Draws the photo-motion key points over the picture: each one as a dot at its start and an arrow
 * line to its end.
 */
public class TextureCoordinateView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<KeyPoint> keyPoints = new ArrayList<>();
    private float scale = 1f;

    public TextureCoordinateView(Context context) {
        this(context, null);
    }

    public TextureCoordinateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    /** The key points, in picture pixels, and the factor from picture to view pixels. */
    public void setKeyPoints(ArrayList<KeyPoint> keyPoints, float scale) {
        this.keyPoints = keyPoints;
        this.scale = scale;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = paint.getStrokeWidth() * 2;
        for (KeyPoint point : keyPoints) {
            canvas.drawCircle(point.startX * scale, point.startY * scale, radius, paint);
            canvas.drawLine(point.startX * scale, point.startY * scale, point.endX * scale, point.endY * scale, paint);
        }
    }
}
