/*
 * Moves a particle that never dies in small steps from a start position, keeping its rectangle
 * inside a shared RectPlacer and away from the rectangles other particles placed there. The
 * constructor takes a rectangle from the placer, and placeRect keeps it matched to each candidate
 * position. Each update tries a step along driftAngle. If the rectangle is out of bounds or
 * overlaps another, it picks a random angle and a 10% longer step, up to 20 times. Scale and alpha
 * stay at 1, and the angle turns by a random spinSpeed.
 */
package app.particle;

import android.graphics.RectF;

import java.util.Random;

public final class BoundedParticle extends Particle {
    /**
     * driftAngle is in degrees; stepX and stepY are the per-update distances along x and y, set to
     * 1/400 of aspectRatio and baseSize.
     */
    private float driftAngle, stepX, stepY, spinSpeed;

  private RectPlacer boundary;

  /* Rectangle occupied by the particle */
  private RectF rect;

  @Override
  protected final void updatePosition() {

    /* Set initial location */
    float x = (float) (Math.sin(Math.toRadians(driftAngle)) * stepX + positionX);
    float y = (float) (positionY - Math.cos(Math.toRadians(driftAngle)) * stepY);
    placeRect(rect, x, y);
    // The retry loop grows the steps, so the base sizes are saved here and restored after the
    // loop.
    float oldStepX = stepX;
    float oldStepY = stepY;

    /* Perform collision detection */
    for (int i = 20; i > 0; i--) {

      /* On a collision, widen the step and retry in a random direction */
      boolean collides = false;
      if (boundary.isOutOfBounds(rect) || boundary.collidesWithAny(rect)) {
        // The growth compounds across retries, for example 0.01, then 0.011, then 0.0121.
        stepX += stepX * 0.1f;
        stepY += stepY * 0.1f;
        collides = true;
      }
      if (!collides) {
        break;
      }
      driftAngle = RANDOM.nextFloat() * 360;
      x = (float) (Math.sin(Math.toRadians(driftAngle)) * stepX + positionX);
      y = (float) (positionY - Math.cos(Math.toRadians(driftAngle)) * stepY);
      placeRect(rect, x, y);
    }

    /* Update the location */
    stepX = oldStepX;
    stepY = oldStepY;
    positionX = x;
    positionY = y;
  }


  protected BoundedParticle(int[] allArgs, int[] colors, int[] sizes, int typeIndex,
                            int[] fixedWidthRatios, RectPlacer boundary) {
    super(allArgs, colors, sizes, typeIndex, fixedWidthRatios, true);
    this.boundary = boundary;
    // placeRect changes the returned rectangle in place rather than replacing it.
    this.rect = boundary.addRect();
  }

  /**
   * Uses the particle's half-width and half-height, each pulled in by a width-derived margin on
   * every side. With a half-width of 0.3, the margin is 0.02 and the edges are x-0.28 and x+0.28.
   * Top is above bottom here, because y grows upward.
   */
  private void placeRect(RectF rect, float x, float y) {
    float factor = widthToRatio(getWidth()) / 15;
    rect.set(
        x - widthToRatio(getWidth()) + factor, y + heightToRatio(getHeight()) - factor,
        x + widthToRatio(getWidth()) - factor, y - heightToRatio(getHeight()) + factor);
  }

  @Override
  protected final void onPrepareSecond() {
    if (fixedWidthRatios != null) {
      // Given ratios override the per-type table that follows.
      forcedWidth = (int) (Math.min(screenWidth, screenHeight) * fixedWidthRatios[typeIndex]);
      return;
    }
    // Types 0 to 3 get 1/4, 1/3, 1/3 and 2/3 of the shorter screen side; other types leave
    // forcedWidth unchanged. On a 1080x1920 screen, type 3 gives 720.
    switch (typeIndex) {
      case 0:
        forcedWidth = (int) (Math.min(screenWidth, screenHeight) * 1.0f / 4.0f);
        break;
      case 1:
      case 2:
        forcedWidth = (int) (Math.min(screenWidth, screenHeight) / 3.0f);
        break;
      case 3:
        forcedWidth = (int) (Math.min(screenWidth, screenHeight) * 2.0f / 3.0f);
        break;
    }
  }

  @Override
  protected final void onUpdateStart() {
    Random random = RANDOM;
    // The magnitude lies in [0.125, 0.25) and the sign is random.
    spinSpeed = 1.0f / 8.0f * random.nextFloat() + 1.0f / 8.0f;
    spinSpeed = (random.nextBoolean()) ? spinSpeed : -spinSpeed;
  }

  @Override
  protected final void onUpdateEnd() {
    stepX = aspectRatio / 400.0f;
  }

  @Override
  protected final void onUpdateExtra() {
    stepY = baseSize / 400.0f;
  }

  @Override
  protected final void initPosition() {
    // Configured start ranges are scaled by the view extent; this path returns before placeRect.
    if (parsed) {
      positionX = aspectRatio * randomBetween(minStartXRatio, maxStartXRatio);
      positionY = baseSize * randomBetween(minStartYRatio, maxStartYRatio);
      return;
    }

    // Unconfigured particles start per type: at the centre, at the left or right edge, or near a
    // corner.
    switch (typeIndex) {
      case 0:
        positionX = 0.0f;
        positionY = 0.0f;
        break;
      case 1:
        positionX = -aspectRatio;
        positionY = baseSize - heightToRatio(getHeight());
        break;
      case 2:
        positionX = aspectRatio;
        positionY = baseSize - heightToRatio(getHeight());
        break;
      case 3:
        positionX = aspectRatio - widthToRatio(getWidth());
        positionY = -baseSize + heightToRatio(getHeight());
        break;
    }
    placeRect(rect, positionX, positionY);
  }

  @Override
  protected final void updateAngle() {
    angle += spinSpeed;
    if (angle > 360.0f) {
      angle = 0.0f;
    }
  }

  @Override
  protected final void updateScale() {
    scale = 1.0f;
  }

  @Override
  protected final void resetAlpha() {
    alpha = 1.0f;
  }

  @Override
  protected final boolean isDead() {
    return false;
  }

  @Override
  protected final boolean isVariantC() {
    return (parsed) ? fixedWidth : true;
  }

  @Override
  protected final void initDefaultTimes() {
    minActiveTime = 5000;
    maxActiveTime = 13000;
  }

  @Override
  protected final void initAll() {
    // The boundary spans twice the current aspectRatio and baseSize each way: left -2a, top 2b,
    // right 2a, bottom -2b.
    super.initAll();
    boundary.setBounds(
        -aspectRatio * 2,
        baseSize * 2,
        aspectRatio * 2,
        -baseSize * 2);
  }
}
