package anim;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * Cubic Bezier easing from (0, 0) to (1, 1) through the two given control points, as in CSS
 * cubic-bezier(x1, y1, x2, y2): the input is the x of the curve and the result its y.
 */
public final class BezierInterpolator implements Interpolator {

    private final PointF controlPoint1;
    private final PointF controlPoint2;

    public BezierInterpolator(final PointF controlPoint1, final PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    @Override
    public float getInterpolation(final float input) {
        if (input <= 0f) {
            return 0f;
        }
        if (input >= 1f) {
            return 1f;
        }
        return bezier(solveT(input), controlPoint1.y, controlPoint2.y);
    }

    // value at t of the cubic with ends 0 and 1 and inner points p1, p2
    private static float bezier(final float t, final float p1, final float p2) {
        final float u = 1f - t;
        return 3f * u * u * t * p1 + 3f * u * t * t * p2 + t * t * t;
    }

    // finds t whose x is the input, by bisection (x grows with t while the control x are in 0..1)
    private float solveT(final float x) {
        float low = 0f, high = 1f, t = x;
        for (int i = 0; i < 32; i++) {
            final float value = bezier(t, controlPoint1.x, controlPoint2.x);
            if (Math.abs(value - x) < 1e-5f) {
                break;
            }
            if (value < x) {
                low = t;
            } else {
                high = t;
            }
            t = (low + high) / 2f;
        }
        return t;
    }
}
