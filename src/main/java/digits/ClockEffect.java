package digits;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.liveeffectlib.LiveEffectItem;

import java.util.Calendar;

import app.effect.BaseEffect;

/**
 Effect drawing the current time (hours, minutes, seconds) as six digits
 that morph into their next value.
 */
public final class ClockEffect extends BaseEffect {
    /** Opacity factor of the drawn digits; nothing is drawn when zero. */
    private float scale = 1f;

    /** Calendar used to get time information. */
    private final Calendar calendar = Calendar.getInstance();

    /** Paint used for drawing. */
    private Paint paint = new Paint();

    /** Matrix transforming the clock into position. */
    private Matrix matrix = new Matrix();

    /** Path shared for paint calls. */
    private Path path = new Path();

    /** Constant X positions of all digits. */
    private final float[] segmentX = new float[]{
        0f * 300f,
        1f * 300f,
        8f * 100f,
        11f * 100f,
        16f * 100f,
        19f * 100f,
    };

    /** Boundaries of the clock rectangle at creation. */
    private final RectF sourceRect = new RectF(0f, 0f, 119f * 20f, 550f);

    /** Target boundaries the clock is scaled to in onSizeChanged(). */
    private final RectF targetRect = new RectF();

    /** Digit transitions. */
    private DigitTransition[] digitTransitions = new DigitTransition[]{
        new DigitTransition( 10f * 60 * 60f,   5f),
        new DigitTransition(      60f * 60f,   5f),
        new DigitTransition(           10f * 60f,   5f),
        new DigitTransition(           60f,   5f),
        new DigitTransition(           10f,   2f),
        new DigitTransition(            1f,   1f),
    };

    public ClockEffect() {
        paint.setStrokeWidth(10f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(0xffffffff);
    }

    /**
     * After this, onSizeChanged and drawCanvas dereference null fields, so neither may run again.
     */
    @Override public void freeResources() {
        paint = null;
        matrix = null;
        path = null;
        digitTransitions = null;
    }

    @Override public void initGl() {
    }

    /** The clock has no settings of its own; every item draws the same clock. */
    @Override public void loadItem(final LiveEffectItem item) {
    }

    @Override public void onSizeChanged(final int width, final int height) {
        // This local scale is the pixel factor, not the opacity field. Example: width 1190 over
        // the 2380 source width gives 0.5, making the clock 275 high.
        final float scale = width / sourceRect.width();
        // Example: height 1800 gives 300 - 275 = 25; a clock taller than a sixth of the height
        // starts at 0.
        final float yOffset = Math.max(0f, (height / 6f) - sourceRect.height() * scale);
        targetRect.set(
            0f,
            yOffset,
            width,
            yOffset + sourceRect.height() * scale);

        // The target keeps the source aspect ratio, so CENTER maps it without letterboxing.
        matrix.setRectToRect(sourceRect, targetRect, Matrix.ScaleToFit.CENTER);
    }

    @Override public void drawCanvas(final Canvas canvas) {
        // Fully transparent, so the time and path work is skipped too.
        if (scale == 0f) return;

        // update time digits once per drawCanvas() call
        final long time = System.currentTimeMillis();
        calendar.setTimeInMillis(time);
        final int m = calendar.get(Calendar.MILLISECOND);
        final int s = calendar.get(Calendar.SECOND);
        final int low_s = s % 10;
        final int upper_s = s / 10;
        // Low seconds digit morphs over one second towards the next value, wrapping 9 to 0.
        digitTransitions[5].interpolate((m / 1000f), low_s, (low_s + 1) % 10);
        // Progress across ten seconds; the tens digit wraps at 6, so 59 turns into 00.
        digitTransitions[4].interpolate(((low_s * 1000 + m) / 10000f), upper_s, (upper_s + 1) % 6);

        final int min = calendar.get(Calendar.MINUTE);
        final int min_low = min % 10;
        final int min_up = min / 10;
        digitTransitions[3].interpolate(((s * 1000 + m) / 60000f), min_low, (min_low + 1) % 10);
        digitTransitions[2].interpolate((((min_low * 60000 + s * 1000 + m)) / 600000f), min_up, (min_up + 1) % 6);

        final int hrs = calendar.get(Calendar.HOUR_OF_DAY);
        final int hrs_low = hrs % 10;
        final int hrs_up = hrs / 10;
        // 60 min * 60000 ms fits easily in an int, and the later 9 * 3600000 + 3599999 ms stays
        // below 2^31 as well.
        final float hrs_prog = (m + s * 1000 + min * 60000) / 3600000f;
        final float hrs_up_prog;
        final int next_up;
        // After 23 comes 00, so the low hour digit goes 3 to 0. The tens progress spans the four
        // hours 20 to 23: 23:00 gives 0.75, and it reaches 1 at midnight.
        if (hrs == 23) {
            next_up = 0;
            hrs_up_prog = (m + s * 1000 + min * 60000 + hrs_low * 3600000) / 14400000f;
        } else {
            next_up = (hrs_low + 1) % 10;
            // Tens progress spans ten hours of low digits, or the four hours 20 to 23 from 20:00 on:
            // 19:00 gives 0.9, and it reaches 1 at 20:00.
            hrs_up_prog = (m + s * 1000 + min * 60000 + hrs_low * 3600000)
                / (hrs_up == 2 ? 14400000f : 36000000f);
        }
        digitTransitions[1].interpolate(hrs_prog, hrs_low, next_up);
        // Tens of hours cycle 0, 1, 2 and back to 0.
        digitTransitions[0].interpolate(hrs_up_prog, hrs_up, (hrs_up + 1) % 3);

        // All six digits share one path, so a single drawPath call draws them.
        path.reset();
        // build each digit from a start point followed by four cubic segments
        for (int i = 0; i < 6; ++i) {
            path.moveTo(
                segmentX[i] + digitTransitions[i].values[0],
                digitTransitions[i].values[1]);
            // Four iterations; qq starts after the start point and takes six values per segment,
            // ending at 26.
            for (int q = 0, qq = 2; q < 4 * 3; q += 3) {
                path.cubicTo(
                    segmentX[i] + digitTransitions[i].values[qq++], digitTransitions[i].values[qq++],
                    segmentX[i] + digitTransitions[i].values[qq++], digitTransitions[i].values[qq++],
                    segmentX[i] + digitTransitions[i].values[qq++], digitTransitions[i].values[qq++]);
            }
        }
        // save/restore keeps the clock matrix from leaking into later drawing on this canvas.
        canvas.save();
        canvas.setMatrix(matrix);
        // Clamped because scale may go outside 0..1, which would overflow the 0..255 alpha range.
        paint.setAlpha(Math.min(255, Math.max(0, (int) (255f * scale))));
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
