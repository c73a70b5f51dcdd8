/*
 * Moves a particle at a fixed random depth along one of two random straight paths, spinning it up
 * to eight turns and fading it by a Bezier curve over progress. initPosition picks the path by a
 * coin flip stored in reverse. isDead ends the run once currentActiveTime reaches activeTime.
 */
package app.particle;

import android.view.animation.LinearInterpolator;
import ui.animation.BezierInterpolator;

public final class RandomAnimation extends Particle {

    protected RandomAnimation(int[] imageIds, int[] widths, int[] heights) {
        super(imageIds, widths, heights);
    }

    private boolean reverse = false;

    @Override
    protected void resetOffsetAndScale() {
        // Both offsets and the base scale are each uniform in [0, 1).
        this.offsetX = RANDOM.nextFloat();
        this.offsetY = RANDOM.nextFloat();
        this.baseScale = RANDOM.nextFloat();
    }

    @Override
    protected void randomizeAngles() {
        startAngle = 0;
        endAngle = 8 * 360 * RANDOM.nextFloat();
    }

    @Override
    protected void initPosition() {
        this.reverse = RANDOM.nextBoolean();

        // With reverse set, x crosses the full width from -aspectRatio to +aspectRatio while y
        // falls from [0, baseSize) to (-baseSize, 0]. Otherwise y falls from baseSize to -baseSize
        // while x drifts from (-aspectRatio, 0] to [0, aspectRatio).
        this.startX = reverse ? -aspectRatio : -aspectRatio * RANDOM.nextFloat();
        this.endX = reverse ? aspectRatio : -aspectRatio * -RANDOM.nextFloat();
        this.startY = reverse ? baseSize * RANDOM.nextFloat() : baseSize;
        this.endY = reverse ? -baseSize * RANDOM.nextFloat() : -baseSize;
        // endZ equals startZ, so depth never changes during a run.
        this.startZ = randomBetween(0, depth);
        this.endZ = startZ;
    }

    @Override
    protected void randomizeScale() {
        // Without parsed settings the scale stays at 1 from start to end.
        if (this.parsed) {
            this.startScale = randomBetween(minStartScale, maxStartScale);
            this.endScale = randomBetween(minEndScale, maxEndScale);
        } else {
            this.endScale = this.startScale = 1f;
        }
    }

    @Override
    protected void resetAlpha() {
        this.alpha = this.alphaInterpolator.getInterpolation(progress);
    }

    @Override
    protected void updateAngle() {
        super.updateAngle();
    }

    @Override
    protected boolean isDead() {
        return currentActiveTime >= activeTime;
    }

    @Override
    protected void initInterpolators() {
        this.xInterpolator = new LinearInterpolator();
        this.yInterpolator = new LinearInterpolator();
        this.zInterpolator = this.xInterpolator;
        this.scaleInterpolator = new LinearInterpolator();
        this.angleInterpolator = new LinearInterpolator();
        this.alphaInterpolator = new BezierInterpolator(0.125f);
    }

    @Override
    protected void initDefaultTimes() {
        // The 8000 and 16000 defaults apply only if either bound is still 0; otherwise both bounds
        // are kept as they are.
        if (maxActiveTime == 0 || minActiveTime == 0) {
            this.minActiveTime = 8000;
            this.maxActiveTime = 16000;
        }
    }
}
