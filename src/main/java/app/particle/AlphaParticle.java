/*
 * Moves a particle in a straight line from a start point to a random point just past one edge of
 * the view, keeps it facing along that line, and fades it under a random alpha ceiling. The
 * rotation is read from the start and end points set by initPosition. onInitProjection draws the
 * ceiling, and resetAlpha multiplies it into the Bezier curve on every frame.
 */
package app.particle;

import android.support.v4.media.MixedHelper;
import android.view.animation.LinearInterpolator;

import util.RoundPathHelper;
import ui.animation.BezierInterpolator;

import java.util.Random;

public final class AlphaParticle extends Particle {
    private float alphaScale;

    protected AlphaParticle(int[] widths, int[] heights, int[] resIds) {
        super(widths, heights, resIds);
    }

    @Override
    protected final void initPosition() {
        final Random r = RANDOM;
        // A coin flip picks the exit: either the top or bottom edge at a random x, or the left or
        // right edge at a random y. The 1.2 factor puts the end point 20% past that edge.
        if (r.nextBoolean()) {
            endX = MixedHelper.randomScaledMinus(r, 2, 1) * aspectRatio;
            endY = (r.nextBoolean() ? -baseSize : baseSize) * 1.2f;
        } else {
            endX = (r.nextBoolean() ? -aspectRatio : aspectRatio) * 1.2f;
            endY = MixedHelper.randomScaledMinus(r, 2, 1) * baseSize;
        }
        // Without parsed configuration, the particle starts at the view centre (0, 0).
        startX = parsed
                ? randomBetween(minStartXRatio, maxStartXRatio) * aspectRatio
                : 0;
        startY = parsed
                ? randomBetween(minStartYRatio, maxStartYRatio) * baseSize
                : 0;
    }

    @Override
    protected final void onInitProjection() {
        // The ceiling lies in [0.3, 1.0): nextFloat gives [0, 1), which is scaled by 0.7 and
        // shifted by 0.3.
        alphaScale = RANDOM.nextFloat() * 0.7f + 0.3f;
    }

    @Override
    protected final void randomizeScale() {
        startScale = randomBetween(minStartScale, maxStartScale);
        endScale = randomBetween(minEndScale, maxEndScale);
        // A configuration that yields zero for both scales falls back to full size. isDead also
        // ends any particle whose scale is at or below zero.
        if (startScale == 0 && endScale == 0) {
            startScale = endScale = 1;
        }
    }

    @Override
    protected final void randomizeAngles() {
        // Equal start and end angles give no spin, so the sprite keeps pointing from its start
        // toward its exit point.
        startAngle = endAngle = RoundPathHelper.directionAngle(startX, startY, endX, endY);
    }

    @Override
    protected final void resetAlpha() {
        alpha = alphaScale * alphaInterpolator.getInterpolation(progress);
    }

    @Override
    protected final void initInterpolators() {
        xInterpolator = yInterpolator = scaleInterpolator = angleInterpolator = new LinearInterpolator();
        alphaInterpolator = new BezierInterpolator(0.25f, 1);
    }

    @Override
    protected final void initDefaultTimes() {
        // The 500–2500 defaults apply only when either bound is still zero. Configured times that
        // are both non-zero are kept.
        if (maxActiveTime == 0 || minActiveTime == 0) {
            minActiveTime = 500;
            maxActiveTime = 2500;
        }
    }

    @Override
    protected final boolean isDead() {
        return currentActiveTime > activeTime || scale <= 0;
    }
}
