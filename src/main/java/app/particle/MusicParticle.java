/*
 * Sweeps a particle from 10% beyond the left edge to 10% beyond the right edge, with y, angle and
 * scale driven by sines of progress instead of by interpolators. Each particle draws its own phase
 * multipliers, so the waves differ in frequency. Alpha stays at 1, and the particle dies only
 * after its active time is exceeded.
 */
package app.particle;

import android.support.v4.media.MixedHelper;

import java.util.Random;

public final class MusicParticle extends Particle {

  protected MusicParticle(int[] args, int[] colors, int[] sizes) {
    super(args, colors, sizes);
  }

  @Override
  protected final boolean isDead() {
    return currentActiveTime > activeTime;
  }

  private float phase;
  private float spinPhase;
  private float pulsePhase;

  @Override
  protected final void initPosition() {
    startX = -aspectRatio * 1.1f;
    endX = aspectRatio * 1.1f;
    Random random = RANDOM;
    startY = baseSize * MixedHelper.randomScaledMinus(random, 2, 1);
    // endY lies at most 0.2 baseSize above startY.
    endY = startY + random.nextFloat() * 0.2f * baseSize;
    // Gives between 0.25 and 2.25 full vertical waves over the particle's life.
    phase = (float) ((random.nextFloat() * 2.0f + 0.25f) * (2 * Math.PI));
    startZ = randomBetween(minStartZRatio, maxStartZRatio) * depth;
    endZ = (equalStartEndZ) ? startZ : randomBetween(minEndZRatio, maxEndZRatio) * depth;
    // When both configured depth ratios yield zero, a random constant depth is used instead.
    if (startZ == 0 && endZ == 0) {
      startZ = endZ = randomBetween(0, depth);
    }
  }

  @Override
  protected final void initDefaultTimes() {
    minActiveTime = 10000;
    maxActiveTime = 30000;
  }

  @Override
  protected final void resetOffsetAndScale() {
    offsetX = 0.5f;
    offsetY = 0.0f;
    baseScale = 1.0f;
  }

  @Override
  protected final void randomizeScale() {
    // Scale swings around 0.9, pulsing between 0.5 and 2.5 times over the life.
    startScale = 0.9f;
    endScale = 1.1f;
    Random random = RANDOM;
    pulsePhase = (float) ((random.nextFloat() * 2.0f + 0.5f) * (2 * Math.PI));
  }

  @Override
  protected final void randomizeAngles() {
    Random random = RANDOM;
    startAngle = random.nextFloat() * 30;
    endAngle = -random.nextFloat() * 30;
    // The angle swings through 1 to 4 full cycles, with its amplitude taken from deltaAngle.
    spinPhase = (float) ((random.nextFloat() * 3.0f + 1.0f) * (2 * Math.PI));
  }

  @Override
  protected final void resetAlpha() {
    alpha = 1.0f;
  }

  @Override
  protected final void updateAngle() {
    angle = (float) (Math.abs(deltaAngle) * Math.sin(spinPhase * progress));
  }

  @Override
  protected final void updatePosition() {
    float val = xInterpolator.getInterpolation(progress);
    // Picks the sign so that positionX moves from startX toward endX.
    if (startX < endX) {
      positionX = startX + val * deltaX;
    } else {
      positionX = startX - val * deltaX;
    }
    // y oscillates about startY instead of moving toward endY.
    positionY = startY + (float) (Math.sin(phase * progress) * Math.abs(deltaY));
    positionZ = lerp(startZ, endZ, zInterpolator.getInterpolation(progress));
  }

  @Override
  protected final void updateScale() {
    scale = startScale + (float) (Math.abs(deltaScale) * Math.sin(pulsePhase * progress));
  }
}
