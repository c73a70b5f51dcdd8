package app.particle;

import android.support.v4.media.b_2;
import android.view.animation.LinearInterpolator;

import geometry.RoundPathHelper;
import interp.BezierInterpolator;

import java.util.Random;

public final class AlphaParticle extends Particle {
    private float alphaScale;

    protected AlphaParticle(int[] widths, int[] heights, int[] resIds) {
        super(widths, heights, resIds);
    }

    @Override
    protected final void initPosition() {
        final Random r = RANDOM;
        // Half the particles exit through the top or bottom edge, half through the left or right,
        // 20% past it.
        if (r.nextBoolean()) {
            x1 = b_2.g(r, 2, 1) * aspectRatio;
            y1 = (r.nextBoolean() ? -baseSize : baseSize) * 1.2f;
        } else {
            x1 = (r.nextBoolean() ? -aspectRatio : aspectRatio) * 1.2f;
            y1 = b_2.g(r, 2, 1) * baseSize;
        }
        x0 = fixedPosition
                ? randomBetween(outXFactor, outXFactor1) * aspectRatio
                : 0;
        y0 = fixedPosition
                ? randomBetween(outYFactor, outYFactor1) * baseSize
                : 0;
    }

    @Override
    protected final void onInitProjection() {
        // Random opacity cap from 0.3 to 1, applied on every alpha update.
        alphaScale = RANDOM.nextFloat() * 0.7f + 0.3f;
    }

    @Override
    protected final void randomizeScale() {
        scale0 = randomBetween(outScale0, outScale1);
        scale1 = randomBetween(outEndScale0, outEndScale1);
        // If both scale ranges are unset, falls back to full size so the particle is not dead at
        // once.
        if (scale0 == 0 && scale1 == 0) {
            scale0 = scale1 = 1;
        }
    }

    @Override
    protected final void randomizeAngles() {
        // Points the particle along its travel direction and keeps that angle fixed, so positions
        // must be set first.
        angle0 = angle1 = RoundPathHelper.directionAngle(x0, y0, x1, y1);
    }

    @Override
    protected final void resetAlpha() {
        alpha = alphaScale * alphaInterpolator.getInterpolation(currentProgress);
    }

    @Override
    protected final void initInterpolators() {
        xInterpolator = yInterpolator = scaleInterpolator = angleInterpolator = new LinearInterpolator();
        alphaInterpolator = new BezierInterpolator(0.25f, 1);
    }

    @Override
    protected final void initDefaultTimes() {
        if (maxActiveTime == 0 || minActiveTime == 0) {
            minActiveTime = 500;
            maxActiveTime = 2500;
        }
    }

    @Override
    protected final boolean isDead() {
        // A particle that shrinks to zero scale is removed before its lifetime ends.
        return currentActiveTime > activeTime || scale <= 0;
    }
}
