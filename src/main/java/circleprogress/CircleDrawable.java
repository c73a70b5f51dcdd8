/*
 * Draws a circular progress ring. Each draw insets the bounds by half the stroke width, paints the
 * full track circle, then paints an arc on top. In progress mode the arc's sweep is the drawable
 * level scaled to 360 degrees. In indeterminate mode a fixed 90-degree arc is placed by the time
 * since start, and the drawable asks for another frame while it is running.
 */
package circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * The ring of a circular progress bar: a track circle and an arc over it. As a progress drawable
 * the arc follows the level (0..10000); as an indeterminate drawable a quarter arc turns.
 */
public class CircleDrawable extends Drawable implements Animatable {
    private static final long TURN_MILLIS = 1000;

    private final boolean indeterminate;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean running;
    private long startTime;

    public CircleDrawable(Context context, boolean indeterminate) {
        this.indeterminate = indeterminate;
        trackPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidateSelf();
    }

    public void setTrackColor(int color) {
        trackPaint.setColor(color);
        invalidateSelf();
    }

    public void setStrokeWidth(float width) {
        trackPaint.setStrokeWidth(width);
        progressPaint.setStrokeWidth(width);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // A stroke is centred on its path. Bounds 0..100 with a stroke width of 8 give an oval of
        // 4..96, so the stroke stays inside the bounds.
        float inset = progressPaint.getStrokeWidth() / 2;
        oval.set(getBounds());
        oval.inset(inset, inset);
        canvas.drawOval(oval, trackPaint);
        if (indeterminate) {
            // Elapsed time modulo one turn, scaled to degrees. 250 ms into a turn gives 250 * 360
            // / 1000 = 90 degrees.
            float start = ((SystemClock.uptimeMillis() - startTime) % TURN_MILLIS) * 360f / TURN_MILLIS;
            // Subtracting 90 moves angle zero from three o'clock to twelve o'clock.
            canvas.drawArc(oval, start - 90, 90, false, progressPaint);
            if (running) {
                // Invalidating from draw schedules the next frame, which is what animates the arc.
                // After stop, the next draw leaves the arc where it is.
                invalidateSelf();
            }
        } else {
            // Level 2500 sweeps 2500 * 360 / 10000 = 90 degrees clockwise from the top.
            canvas.drawArc(oval, -90, getLevel() * 360f / 10000, false, progressPaint);
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void start() {
        // A second start keeps the first startTime, so the turning arc does not jump.
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        trackPaint.setAlpha(alpha);
        progressPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        trackPaint.setColorFilter(colorFilter);
        progressPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
