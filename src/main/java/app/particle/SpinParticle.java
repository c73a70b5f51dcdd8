/*
 * Spins a particle in one of two patterns chosen by the mode argument. STOMP_MODE, value 0, sweeps
 * from the bottom-left corner to the top-right corner with random spin and projection angles. Any
 * other value starts and ends at random points anywhere in the view at a random depth and uses the
 * base rotation. hasProjection always returns true, so randomizeProjectionAngles takes part for
 * every mode, and both modes fade through the same BezierInterpolator(1 / 8f) curve.
 */
package app.particle;

import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import ui.animation.BezierInterpolator;

import java.util.Random;

public final class SpinParticle extends Particle {
    public final int mode;

    public SpinParticle(int mode, int[] widths, int[] heights, int[] resIds) {
        super(widths, heights, resIds);
        this.mode = mode;
    }

    @Override
    protected final void randomizeProjectionAngles() {
        switch (mode) {
            default:
                super.randomizeProjectionAngles();
                return;
            case STOMP_MODE:
                // Each projection angle is drawn in [-1, 1), then scaled to [-360, 360) degrees.
                startProjectionAngle = RANDOM.nextFloat() * 2 - 1;
                endProjectionAngle = RANDOM.nextFloat() * 2 - 1;
                startProjectionAngle *= 360;
                endProjectionAngle *= 360;
        }
    }

    @Override
    protected final void randomizeAngles() {
        switch (mode) {
            case STOMP_MODE:
                startAngle = 0;
                // The end angle lies in [-1440, 1440), up to four turns either way.
                endAngle = 2 * (RANDOM.nextFloat() * 2 - 1) * 360;
                break;
            default:
                super.randomizeAngles();
        }
    }

    @Override
    protected final void initPosition() {
        switch (mode) {
            case STOMP_MODE:
                final float x = aspectRatio;
                // The path runs between opposite corners, from (-aspectRatio, -baseSize) to
                // (aspectRatio, baseSize), with one shared depth for both ends.
                startX = -x;
                endX = x;
                startY = -baseSize;
                endY = baseSize;
                startZ = endZ = randomBetween(0, 0);
                break;
            default:
                final float baseWidth = aspectRatio;
                final float baseLength = baseSize;
                startX = randomBetween(-1, 1) * baseWidth;
                endX = randomBetween(-1, 1) * baseWidth;
                startY = randomBetween(-1, 1) * baseLength;
                endY = randomBetween(-1, 1) * baseLength;
                startZ = endZ = randomBetween(0, depth);
        }
    }

    @Override
    protected final void randomizeScale() {
        final Random r = RANDOM;
        switch (mode) {
            case STOMP_MODE:
                // STOMP scales are in [0.5, 1.0), and other modes in [0.3, 1.0). The same value is
                // used at start and end.
                startScale = endScale = r.nextFloat() * 0.5f + 0.5f;
                return;
            default:
                startScale = endScale = r.nextFloat() * 0.7f + 0.3f;
        }
    }

    @Override
    protected final void resetAlpha() {
        switch (mode) {
            case STOMP_MODE:
                alpha = alphaInterpolator.getInterpolation(progress);
                return;
            default:
                alpha = alphaInterpolator.getInterpolation(progress);
        }
    }

    @Override
    protected final void initInterpolators() {
        switch (mode) {
            case STOMP_MODE:
                xInterpolator = new LinearInterpolator();
                // x moves linearly while y eases out, so the diagonal sweep bends as the vertical
                // motion slows before the top.
                yInterpolator = new LinearOutSlowInInterpolator();
                zInterpolator = xInterpolator;
                scaleInterpolator = new LinearInterpolator();
                angleInterpolator = new LinearInterpolator();
                alphaInterpolator = new BezierInterpolator(1 / 8f);
                break;
            default:
                super.initInterpolators();
                alphaInterpolator = new BezierInterpolator(1 / 8f);
        }
    }

    @Override
    protected final void initDefaultTimes() {
        switch (mode) {
            case STOMP_MODE:
                if (maxActiveTime == 0 || minActiveTime == 0) {
                    // STOMP defaults to 10000–14000 and other modes to 5000–10000, in both cases
                    // only when a bound is zero.
                    minActiveTime = 10000;
                    maxActiveTime = 14000;
                }
                break;
            default:
                if (maxActiveTime == 0 || minActiveTime == 0) {
                    minActiveTime = 5000;
                    maxActiveTime = 10000;
                }
        }
    }

    @Override
    protected final boolean isDead() {
        switch (mode) {
            case STOMP_MODE:
                return currentActiveTime >= activeTime;
            default:
                return currentActiveTime >= activeTime;
        }
    }

    /**
     * This is the only named mode. Every other mode value falls into the default branches.
     */
    private static final int STOMP_MODE = 0x0;

    @Override
    protected final boolean hasProjection() {
        return true;
    }
}
