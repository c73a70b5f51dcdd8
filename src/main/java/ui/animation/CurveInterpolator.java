/*
 * Computes points on a cubic Bezier curve. Its two inner control points are held in the fields,
 * and its end points are passed on each cubicPoint call. setControlPoints replaces the held pair.
 */
package ui.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public final class CurveInterpolator implements Interpolator {

    /**
     * Despite their names these are the inner control points, not the curve's ends; cubicPoint
     * needs both to be non-null.
     */
    private PointF startPoint = null, endPoint = null;

    /**
     * Stores the references, so later changes to those PointF objects move the curve.
     */
    public CurveInterpolator(final PointF startPoint, final PointF endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    @Override
    public final float getInterpolation(final float input) {
        return 0.0f;
    }

    // point on the cubic Bezier curve through the given ends and the stored control points
    public final PointF cubicPoint(final float t, final PointF startPoint, final PointF endPoint) {
        // In this method the bare names are the parameters, which are the curve's ends.
        // this.startPoint and this.endPoint are the held control points. At t = 0.5 the four
        // points get weights 0.125, 0.375, 0.375 and 0.125.
        final PointF p = new PointF();
        p.x = ((1 - t)*(1 - t)*(1 - t)) * startPoint.x + 3 * ((1 - t)*(1 - t)) * t * this.startPoint.x
                + 3 * (1 - t) * (t*t) * this.endPoint.x
                + t*t*t * endPoint.x;
        p.y = ((1 - t)*(1 - t)*(1 - t)) * startPoint.y + 3 * ((1 - t)*(1 - t)) * t * this.startPoint.y
                + 3 * (1 - t) * (t*t) * this.endPoint.y
                + (t*t*t) * endPoint.y;
        return p;
    }

    public final void setControlPoints(final PointF startPoint, final PointF endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

}
