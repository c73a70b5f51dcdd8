/*
 * Moves a particle along a cubic curve from y = baseSize down to y = -baseSize, with random
 * horizontal ends and two random control points shaping the bend. initAll creates the four PointF
 * fields, so the overrides that write into them depend on initAll having run first.
 * initInterpolators builds the CurveInterpolator around control1 and control2, and randomizeX
 * refills those same objects and passes them back with setControlPoints. updatePosition takes x
 * and y from the curve at the current progress and lerps z on its own.
 */
package app.particle;

import android.animation.TimeInterpolator;
import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import ui.animation.BezierInterpolator;
import ui.animation.CurveInterpolator;

public final class CurveParticle extends Particle {

  private CurveInterpolator path;
  private PointF startControl, endControl;
  private PointF control1, control2;

  protected CurveParticle(int[] resourceIds, int[] widths, int[] heights) {
    super(resourceIds, widths, heights);
  }

  @Override
  protected final void randomizeX() {
    startX = android.support.v4.media.MixedHelper.randomScaledMinus(RANDOM, 2.0F, 1.0F) * aspectRatio;
    endX = startX + (android.support.v4.media.MixedHelper.randomScaledMinus(RANDOM, 2.0F, 1.0F) * aspectRatio);
    // The curve's end points come from startControl and endControl. Their x is set here and their
    // y in initY.
    startControl.x = startX;
    endControl.x = endX;
    control1.x = android.support.v4.media.MixedHelper.randomScaledMinus(RANDOM, 2.0F, 1.0F) * aspectRatio;
    control1.y = android.support.v4.media.MixedHelper.randomScaledMinus(RANDOM, 2.0F, 1.0F) * baseSize;
    control2.x = android.support.v4.media.MixedHelper.randomScaledMinus(RANDOM, 2.0F, 1.0F) * aspectRatio;
    control2.y = android.support.v4.media.MixedHelper.randomScaledMinus(RANDOM, 2.0F, 1.0F) * baseSize;
    // control1 and control2 are the objects the CurveInterpolator was built with in
    // initInterpolators. setControlPoints hands their fresh values to the curve.
    path.setControlPoints(control1, control2);
  }
  @Override
  protected final void randomizeAngles() {
    startAngle = 0;
    // The particle starts upright and turns by up to just under two full turns (720 degrees) over
    // its life.
    endAngle = RANDOM.nextFloat() * 720;
  }
  @Override
  protected final void randomizeScale() {
    startScale = endScale = 1;
  }
  @Override
  protected final void initY() {
    startY = baseSize;
    endY = -baseSize;
    startControl.y = startY;
    endControl.y = endY;
  }
  @Override
  protected final void initZ() {
    startZ = randomBetween(minStartZRatio, maxStartZRatio) * depth;
    if (!equalStartEndZ) {
      endZ = randomBetween(minEndZRatio, maxEndZRatio) * depth;
    } else {
      endZ = startZ;
    }
    // If both z draws come out 0, for example when every z ratio is 0, the particle is given one
    // shared random depth between 0 and depth instead.
    if (startZ == 0 && endZ == 0) {
      startZ = endZ = randomBetween(0, depth);
    }
  }
  @Override
  protected final void initDefaultTimes() {
    // The 6000 to 12000 range is used only when either bound is left at 0. Configured times
    // otherwise stand.
    if (this.maxActiveTime == 0 || this.minActiveTime == 0) {
      minActiveTime = 6_000;
      maxActiveTime = 12_000;
    }
  }
  @Override
  protected final void initInterpolators() {
    xInterpolator = new DecelerateInterpolator();
    Interpolator i = new LinearInterpolator();
    yInterpolator = i;
    zInterpolator = i;
    scaleInterpolator = i;
    angleInterpolator = i;
    path = new CurveInterpolator(control1, control2);
    alphaInterpolator = new BezierInterpolator(0.083333336f, 1.0f);
  }
  @Override
  protected final void resetAlpha() {
    alpha = alphaInterpolator.getInterpolation(progress);
  }
  @Override
  protected final void updatePosition() {
    // x and y are read from the cubic curve, so xInterpolator and yInterpolator are not consulted
    // by this override.
    PointF tmp = path.cubicPoint(progress, startControl, endControl);
    positionX = tmp.x;
    positionY = tmp.y;
    if (zInterpolator != null) {
      float zi = zInterpolator.getInterpolation(progress);
      positionZ = lerp(startZ, endZ, zi);
    }
  }
  @Override
  protected final void initAll() {
    super.initAll();
    startControl = new PointF();
    endControl = new PointF();
    // These starting control points sit at opposite corners, (-aspectRatio, baseSize) and
    // (aspectRatio, -baseSize), until randomizeX overwrites them.
    control1 = new PointF(-aspectRatio, baseSize);
    control2 = new PointF(aspectRatio, -baseSize);
  }
  @Override
  protected final boolean isDead() {
    // The particle ends when its time runs out or when its y drops below computeBottom(),
    // whichever happens first.
    return currentActiveTime >= activeTime || positionY < computeBottom();
  }

}
