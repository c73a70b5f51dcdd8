package com.liveeffectlib.newtoncradle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.liveeffectlib.LiveEffectItem;
import com.liveeffectlib.PictureEffectSettingActivity;

import java.util.ArrayList;

import app.effect.BaseEffect;

/**
 * Newton's cradle drawn on the Canvas: five balls hang in a row from a bar in the upper part of
 * the screen and the two end balls swing out in turn while the middle ones stay. The balls are the
 * item's pictures cut to its shape (PictureEffectSettingActivity.applyPictureStyle), or plain
 * grey balls when it has none; picSize scales them.
 */
public final class NewtonCradleEffect extends BaseEffect {
    private static final int BALLS = 5;
    /** One end ball goes out and comes back in this time. */
    private static final long SWING_MILLIS = 700;
    private static final float MAX_ANGLE = 35f;
    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Bitmap> pictures = new ArrayList<>();
    private final RectF ballRect = new RectF();
    private float picSize = 1f;
    private int width;
    private int height;
    private long startTime;

    public NewtonCradleEffect(Context context) {
        this.context = context;
    }

    @Override
    public void freeResources() {
        pictures.clear();
    }

    @Override
    public void initGl() {
    }

    @Override
    public void loadItem(LiveEffectItem item) {
        int picShape = 0;
        if (item instanceof NewtonCradleItem) {
            picSize = ((NewtonCradleItem) item).getPicSize();
            picShape = ((NewtonCradleItem) item).getPicShape();
        }
        pictures.clear();
        String[] paths = item.getResourcePaths();
        if (paths != null) {
            for (String path : paths) {
                Bitmap picture = BitmapFactory.decodeFile(path);
                if (picture != null) {
                    pictures.add(PictureEffectSettingActivity.applyPictureStyle(context, picture, picShape));
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void drawCanvas(Canvas canvas) {
        if (width <= 0 || height <= 0) {
            return;
        }
        long now = System.currentTimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        // The first half of the cycle swings the left ball, the second half the right one.
        long cycle = (now - startTime) % (2 * SWING_MILLIS);
        float swing = (float) Math.sin(Math.PI * (cycle % SWING_MILLIS) / SWING_MILLIS) * MAX_ANGLE;
        float radius = width / (BALLS * 2f + 2f) * picSize;
        float stringLength = height / 4f;
        float top = height / 6f;
        float firstX = width / 2f - (BALLS - 1) * radius;
        paint.setStrokeWidth(Math.max(1f, radius / 12f));
        paint.setColor(0xFFCCCCCC);
        canvas.drawLine(firstX - radius, top, firstX + (BALLS - 1) * 2 * radius + radius, top, paint);
        for (int i = 0; i < BALLS; i++) {
            float angle = 0f;
            if (i == 0 && cycle < SWING_MILLIS) {
                angle = swing;
            } else if (i == BALLS - 1 && cycle >= SWING_MILLIS) {
                angle = -swing;
            }
            float pivotX = firstX + i * 2 * radius;
            double rad = Math.toRadians(angle);
            float cx = pivotX - (float) (stringLength * Math.sin(rad));
            float cy = top + (float) (stringLength * Math.cos(rad));
            paint.setColor(0xFFCCCCCC);
            canvas.drawLine(pivotX, top, cx, cy, paint);
            if (pictures.isEmpty()) {
                paint.setColor(0xFF9E9E9E);
                canvas.drawCircle(cx, cy, radius, paint);
            } else {
                ballRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
                canvas.drawBitmap(pictures.get(i % pictures.size()), null, ballRect, paint);
            }
        }
    }
}
