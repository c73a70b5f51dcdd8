/*
 * Sends a particle along a fixed heading 40 degrees below the rightward horizontal. It starts on
 * the left edge when mirrored, or on the top edge otherwise. The path length is twice the view
 * diagonal, computed in initAll, so initPosition reads a diagonal of zero until initAll has run.
 * The particle dies when its active time runs out or once it passes 1.1 times the right or bottom
 * extent. Alpha follows a Bezier curve of progress, and scale comes from configured ranges or
 * stays at 1.
 */
package app.particle;

import android.support.v4.media.MixedHelper;
import android.view.animation.LinearInterpolator;

import ui.animation.BezierInterpolator;

import java.util.Random;

public final class FlutterParticle extends Particle {

  private float diagonal;
  private boolean mirrored;

  @Override
  protected final void initPosition() {
    Random random = RANDOM;
    mirrored = random.nextBoolean();
    // Mirrored particles start at x=-a with a random height; the others start at y=b with a random
    // x.
    startX = mirrored ? -aspectRatio : aspectRatio * MixedHelper.randomScaledMinus(random, 2, 1);
    startY = mirrored ? baseSize * MixedHelper.randomScaledMinus(random, 2, 1) : baseSize;
    // Travel along a 40 degree (0.6981317007977318 rad) direction
    endX = startX + (float) (Math.cos(0.6981317007977318) * diagonal);
    // With a diagonal of 2.236, the end lies about 1.713 right of the start and 1.437 below it.
    endY = startY - (float) (Math.sin(0.6981317007977318) * diagonal);
    startZ = endZ = randomBetween(0, depth);
  }

  @Override
  protected final void initDefaultTimes() {
    // Defaults apply only when either bound is still unset, so configured times are kept.
    if (maxActiveTime == 0 || minActiveTime == 0) {
      minActiveTime = 8000;
      maxActiveTime = 16000;
    }
  }

  protected FlutterParticle(int[] allArgs, int[] colors, int[] sizes) {
    super(allArgs, colors, sizes);
  }

  @Override
  protected final boolean isDead() {
    // Position tests end the particle early once it leaves the view to the right or below.
    return (currentActiveTime >= activeTime) ||
        positionX > aspectRatio * 1.1f ||
        positionY < -baseSize * 1.1f;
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

  @Override
  protected final void randomizeScale() {
    // Configured scale ranges are used when parsed; otherwise the size stays fixed.
    if (parsed) {
      startScale = randomBetween(minStartScale, maxStartScale);
      endScale = randomBetween(minEndScale, maxEndScale);
    } else {
      endScale = startScale = 1.0f;
    }
  }

  @Override
  protected final void updateScale() {
    super.updateScale();
  }

  @Override
  protected final void randomizeAngles() {
    startAngle = 0.0f;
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

  @Override
  protected final void initAll() {
    super.initAll();
    // For aspectRatio 0.5 and baseSize 1, the view diagonal is sqrt(1.25), about 1.118, so the
    // diagonal here is about 2.236.
    diagonal = 2 * (float) Math.sqrt(aspectRatio * aspectRatio + baseSize * baseSize);
  }
}
