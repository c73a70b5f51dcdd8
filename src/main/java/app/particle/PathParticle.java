/*
 * Moves a particle along a cubic curve from a random x at the top (baseSize) to a random x at the
 * bottom (-baseSize). Two random control points bend the curve, and the particle spins up to two
 * turns while fading. updatePosition takes x and y from pathInterpolator, so xInterpolator and
 * yInterpolator have no effect on the path. randomizeX and initY write into the PointF objects
 * that initAll creates, and pathInterpolator holds the control points, so those objects must exist
 * before either method runs.
 */
package app.particle;

import android.animation.TimeInterpolator;
import android.graphics.PointF;
import android.support.v4.media.MixedHelper;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import ui.animation.BezierInterpolator;
import ui.animation.CurveInterpolator;

import java.util.Random;

public final class PathParticle extends Particle {
    private CurveInterpolator pathInterpolator;
    private PointF controlPoint1;
    private PointF controlPoint2;
    private PointF startPoint;
    private PointF endPoint;

    protected PathParticle(int[] widths, int[] heights, int[] resIds) {
        super(widths, heights, resIds);
    }

    @Override
    protected final void randomizeAngles() {
        startAngle = 0;
        endAngle = RANDOM.nextFloat() * 720;
    }

    @Override
    protected final void randomizeScale() {
        startScale = 1;
        endScale = 1;
    }

    @Override
    protected final void randomizeX() {
        final Random r = RANDOM;
        final float startX = MixedHelper.randomScaledMinus(r, 2, 1) * aspectRatio;
        // The end x is an offset from the start x rather than an independent draw, so the path
        // drifts sideways from where it began.
        final float endX = startX + MixedHelper.randomScaledMinus(r, 2, 1) * aspectRatio;
        this.startX = startX;
        this.endX = endX;
        startPoint.x = startX;
        endPoint.x = endX;

        controlPoint1.x = MixedHelper.randomScaledMinus(r, 2, 1) * aspectRatio;
        controlPoint1.y = MixedHelper.randomScaledMinus(r, 2, 1) * baseSize;
        controlPoint2.x = MixedHelper.randomScaledMinus(r, 2, 1) * aspectRatio;
        controlPoint2.y = MixedHelper.randomScaledMinus(r, 2, 1) * baseSize;
        // The new control points are passed in again on every randomization, so each particle gets
        // its own curve.
        pathInterpolator.setControlPoints(controlPoint1, controlPoint2);
    }

    @Override
    protected final void initY() {
        startY = baseSize;
        endY = -baseSize;
        startPoint.y = baseSize;
        endPoint.y = -baseSize;
    }

    @Override
    protected final void initZ() {
        // Start and end depth are equal, so the particle stays at one random depth in [0, depth].
        startZ = endZ = randomBetween(0, depth);
    }

    @Override
    protected final void resetAlpha() {
        alpha = alphaInterpolator.getInterpolation(progress);
    }

    @Override
    protected final void updatePosition() {
        // cubicPoint maps progress to a point on the curve from startPoint to endPoint through the
        // two control points.
        final PointF p = pathInterpolator.cubicPoint(progress, startPoint, endPoint);
        positionX = p.x;
        positionY = p.y;
        final TimeInterpolator zInterpolator = this.zInterpolator;
        // Because startZ equals endZ, positionZ stays constant even though zInterpolator is set.
        if (zInterpolator != null) {
            final float interpolation = zInterpolator.getInterpolation(progress);
            positionZ = lerp(startZ, endZ, interpolation);
        }
    }

    @Override
    protected final void initAll() {
        super.initAll();
        startPoint = new PointF();
        endPoint = new PointF();
        controlPoint1 = new PointF(-aspectRatio, baseSize);
        controlPoint2 = new PointF(aspectRatio, -baseSize);
    }

    @Override
    protected final void initInterpolators() {
        xInterpolator = new DecelerateInterpolator();
        yInterpolator = new LinearInterpolator();
        zInterpolator = xInterpolator;
        scaleInterpolator = yInterpolator;
        angleInterpolator = yInterpolator;
        pathInterpolator = new CurveInterpolator(controlPoint1, controlPoint2);
        alphaInterpolator = new BezierInterpolator(1 / 12f, 1);
    }

    @Override
    protected final void initDefaultTimes() {
        if (maxActiveTime == 0 || minActiveTime == 0) {
            minActiveTime = 8000;
            maxActiveTime = 16000;
        }
    }

    @Override
    protected final boolean isDead() {
        // The control points can bend the curve below the view's lower limit, so a particle also
        // ends once positionY falls below computeBottom.
        return currentActiveTime >= activeTime || positionY < computeBottom();
    }
}
