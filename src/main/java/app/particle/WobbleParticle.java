/*
 * Spawns a particle off one edge and sends it straight toward either a configured end range or the
 * origin, facing along its line of travel. Each particle gets a random alpha multiplier, so
 * identical particles fade to different strengths. It dies when its time runs out or when its
 * scale reaches 0, which the default scale fallback makes happen by shrinking it to nothing.
 */
package app.particle;

import android.view.animation.LinearInterpolator;

import ui.animation.BezierInterpolator;

import util.RoundPathHelper;

public final class WobbleParticle extends Particle {

  private float alphaScale;

  protected WobbleParticle(int[] resourceIds, int[] widths, int[] heights) {
    super(resourceIds, widths, heights);
  }

  @Override
  protected final void onInitProjection() {
    // Gives an alpha multiplier between 0.3 and just under 1.0, which resetAlpha applies to the
    // curve.
    alphaScale = RANDOM.nextFloat() * 0.7f + 0.3f;
  }

  @Override
  protected final void initPosition() {
    float xf;
    float yf;
    // A coin flip chooses the edge. One branch puts the particle above or below the screen, 1 to 3
    // aspectRatio away, at a random x. The other puts it at the left or right edge at a random
    // height.
    if (RANDOM.nextBoolean()) {
      xf = android.support.v4.media.MixedHelper.randomScaledMinus(RANDOM, 2.0F, 1.0F);
      startX = xf * aspectRatio;
      yf = (RANDOM.nextFloat() * 2 * aspectRatio) + aspectRatio;
      startY = RANDOM.nextBoolean() ? -yf : yf;
    } else {
      xf = RANDOM.nextBoolean() ? -aspectRatio : aspectRatio;
      startX = xf;
      yf = android.support.v4.media.MixedHelper.randomScaledMinus(RANDOM, 2.0F, 1.0F);
      startY = yf * baseSize;
    }
    if (fixedWidth) {
      endX = randomBetween(minEndXRatio, maxEndXRatio) * aspectRatio;
      endY = randomBetween(minEndYRatio, maxEndYRatio) * baseSize;
    } else {
      // Without fixedWidth, every particle heads for the origin.
      endX = endY = 0;
    }
    startZ = endZ = randomBetween(0, depth);
  }

  @Override
  protected final void resetAlpha() {
    this.alpha = alphaInterpolator.getInterpolation(progress) * alphaScale;
  }

  @Override
  protected final void randomizeAngles() {
    // The angle is computed once from the straight line between start and end, and it stays
    // constant.
    float n = RoundPathHelper.computeAngle(startX, startY, endX, endY);
    endAngle = n;
    startAngle = n;
  }

  @Override
  protected final void randomizeScale() {
    startScale = randomBetween(minStartScale, maxStartScale);
    endScale = randomBetween(minEndScale, maxEndScale);
    // If both scale ranges are 0, the particle starts between 1 and 1.4 and shrinks to 0, ending
    // it through isDead.
    if (startScale == 0 && endScale == 0) {
      startScale = 1 + (RANDOM.nextFloat() * .4f);
      endScale = 0;
    }
  }

  @Override
  protected final void initInterpolators() {
    LinearInterpolator i = new LinearInterpolator();
    xInterpolator = i;
    yInterpolator = i;
    zInterpolator = i;
    scaleInterpolator = i;
    angleInterpolator = i;
    alphaInterpolator = new BezierInterpolator(.0f, .75f);
  }

  @Override
  protected final boolean isDead() {
    return currentActiveTime > activeTime || scale <= 0;
  }

  @Override
  protected final void initDefaultTimes() {
    if (maxActiveTime == 0 || minActiveTime == 0) {
      // Fallback lifetime of 500 to 2500, used only when either bound is unset.
      minActiveTime = 500;
      maxActiveTime = 2_500;
    }
  }

}
