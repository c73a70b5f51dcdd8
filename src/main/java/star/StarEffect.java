/*
 * onSizeChanged scatters STAR_COUNT stars at random and stores each one's position, radius, period
 * and phase in parallel arrays indexed by star. drawCanvas reads the clock and sets each star's
 * alpha and radius from where it is in its own cycle. Every size change scatters the stars again.
 */
package star;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.liveeffectlib.LiveEffectItem;

import java.util.Random;

import app.effect.BaseEffect;

/**
 * Twinkling stars drawn on the Canvas: each star pulses between dim and bright with its own period
 * and phase.
 */
public final class StarEffect extends BaseEffect {
    private static final int STAR_COUNT = 40;
    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private float[] starX;
    private float[] starY;
    private float[] starRadius;
    private long[] starPeriod;
    private long[] starPhase;

    public StarEffect(Context context) {
        this.context = context;
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    public void freeResources() {
    }

    @Override
    public void initGl() {
    }

    @Override
    public void loadItem(LiveEffectItem item) {
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // A zero or negative size keeps the previous stars; before the first positive size the
        // arrays stay null and drawCanvas draws nothing.
        if (width <= 0 || height <= 0) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        starX = new float[STAR_COUNT];
        starY = new float[STAR_COUNT];
        starRadius = new float[STAR_COUNT];
        starPeriod = new long[STAR_COUNT];
        starPhase = new long[STAR_COUNT];
        for (int i = 0; i < STAR_COUNT; i++) {
            starX[i] = random.nextFloat() * width;
            starY[i] = random.nextFloat() * height;
            // 1 to 3 dp, turned into pixels with the screen density.
            starRadius[i] = (1 + random.nextFloat() * 2) * density;
            // Periods are 1000–2999 ms and phases 0–1999 ms, so stars pulse out of step.
            starPeriod[i] = 1000 + random.nextInt(2000);
            starPhase[i] = random.nextInt(2000);
        }
    }

    @Override
    public void drawCanvas(Canvas canvas) {
        if (starX == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (int i = 0; i < STAR_COUNT; i++) {
            // t is the star's position in its cycle from 0 to under 1, shifted by its phase.
            double t = ((now + starPhase[i]) % starPeriod[i]) / (double) starPeriod[i];
            // 0.5 − 0.5·cos gives 0 at t = 0 and 1 at t = 0.5; at t = 0.25 the brightness is 0.5,
            // so alpha is 147 and the radius is 80%.
            float brightness = (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * t));
            paint.setAlpha((int) (40 + 215 * brightness));
            canvas.drawCircle(starX[i], starY[i], starRadius[i] * (0.6f + 0.4f * brightness), paint);
        }
    }
}
