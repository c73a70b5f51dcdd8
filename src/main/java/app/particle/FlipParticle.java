/*
 * Sends a particle in a straight line across the view at a fixed depth, either from the left edge
 * to the right edge at random heights, or from the top edge to the bottom. It spins through up to
 * three turns. Alpha follows a Bezier curve of progress, and the particle dies once its active
 * time runs out.
 */
package app.particle;

import android.view.animation.LinearInterpolator;

import ui.animation.BezierInterpolator;

import java.util.Random;

public final class FlipParticle extends Particle {

  private boolean flipped = false;

  @Override
  protected final void initPosition() {
    Random random = RANDOM;
    flipped = random.nextBoolean();
    // When flipped, x goes from -a to a and y from [0,b) to (-b,0]; otherwise x goes from (-a,0]
    // to [0,a) and y from b to -b.
    startX = (flipped) ? -aspectRatio : -random.nextFloat() * aspectRatio;
    // The two negations cancel, so endX is a random value times aspectRatio.
    endX = (flipped) ? aspectRatio : -random.nextFloat() * -aspectRatio;
    startY = (flipped) ? random.nextFloat() * baseSize : baseSize;
    endY = (flipped) ? random.nextFloat() * -baseSize : -baseSize;
    // startZ and endZ share one random depth, so z stays constant.
    startZ = endZ = randomBetween(0, depth);
  }

  @Override
  protected final void initDefaultTimes() {
    minActiveTime = 8000;
    maxActiveTime = 16000;
  }

  protected FlipParticle(int[] allArgs, int[] colors, int[] sizes) {
    super(allArgs, colors, sizes);
  }

  @Override
  protected final boolean isDead() {
    return currentActiveTime >= activeTime;
  }

  @Override
  protected final void initInterpolators() {
    xInterpolator = new LinearInterpolator();
    yInterpolator = new LinearInterpolator();
    zInterpolator = xInterpolator;
    scaleInterpolator = new LinearInterpolator();
    angleInterpolator = new LinearInterpolator();
    alphaInterpolator = new BezierInterpolator(1f / 8f);
  }

  @Override
  protected final void resetOffsetAndScale() {
    Random random = RANDOM;
    offsetX = random.nextFloat();
    offsetY = random.nextFloat();
    baseScale = random.nextFloat();
  }

  /**
   * Empty, so the start and end scale are not re-randomized here.
   */
  @Override
  protected final void randomizeScale() {

  }

  @Override
  protected final void updateScale() {
    scale = 1.0f;
  }

  @Override
  protected final void randomizeAngles() {
    startAngle = 0.0f;
    // Spins up to 1080 degrees over the particle's life.
    endAngle = RANDOM.nextFloat() * 360 * 3;
  }

  @Override
  protected final void resetAlpha() {
    alpha = alphaInterpolator.getInterpolation(progress);
  }

  @Override
  protected final void updateAngle() {
    super.updateAngle();
  }
}
