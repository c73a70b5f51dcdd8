/*
 * Runs one of three spinning-particle behaviours picked by mode. Mode 0 crosses the screen from
 * just left of it to past the right edge or past baseSize in y, with a large random spin at
 * constant scale. Mode 1 stays at the right edge, moves y and angle through keyframe
 * interpolators, and reports itself as variants A and C. Mode 2 falls from y = baseSize to below
 * -baseSize, turning up to one full turn either way and fading along a Bezier alpha curve. Each
 * override switches on mode and falls back to Particle where a mode is not named.
 */
package app.particle;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import ui.animation.BezierInterpolator;
import ui.animation.KeyframeInterpolator;

public final class SpinParticle2 extends Particle {
    private float initialRelativeX, initialRelativeY, initialRelativeScale;

  // Selects which behaviour variant each override uses.
  public final int mode;

  public SpinParticle2(int spinMode, int[] resourceIds, int[] widths, int[] heights) {
    super(resourceIds, widths, heights);
    mode = spinMode;
  }

  @Override
  protected final void onInitAlpha() {
    switch (mode) {
      case 0:
        break;
      case 1:
        // Mode 1 derives its relative ranges from the sprite size: 0.8 of the width ratio for x
        // and 0.5 of the height passed through widthToRatio for y.
        relativeStartX = initialRelativeX = widthToRatio(getWidth()) * 0.8f;
        relativeStartY = initialRelativeY = widthToRatio(getHeight()) * .5f;
        initialRelativeScale = 1;
    }
  }
  @Override
  protected final void onPrepareSecond() {
    switch (mode) {
      case 0:
        // Mode 0 uses 1/12 of the shorter side, so a 1080x1920 screen gives 90. Mode 1 uses 17% of
        // the width, so 1080 gives 183.
        forcedWidth = (int) (Math.min(screenWidth, screenHeight) / 12f);
        break;
      case 1:
        forcedWidth = (int) (screenWidth * 0.17f);
        break;
      case 2:
        break;
    }
  }
  @Override
  protected final void resetOffsetAndScale() {
    switch (mode) {
      case 2:
        // Each offset gets a random sign of +1 or -1, and the base scale starts at 0.
        offsetX = RANDOM.nextBoolean() ? 1.0f : -1.0f;
        offsetY = RANDOM.nextBoolean() ? 1.0f : -1.0f;
        baseScale = 0.0f;
        break;
      default:
        super.resetOffsetAndScale();
        break;
    }
  }

  @Override
  protected final void initDefaultTimes() {
    switch (mode) {
      case 0:
        minActiveTime = 10_000;
        maxActiveTime = 18_000;
        break;
      case 1:
        // Every mode overwrites the active times outright. Mode 1 gives the shortest range, 8000
        // to 10000.
        maxActiveTime = 10_000;
        minActiveTime = 8_000;
        break;
      default:
        minActiveTime = 10_000;
        maxActiveTime = 20_000;
        break;
    }
  }
  @Override
  protected final void initInterpolators() {
    switch (mode) {
      case 0:
        xInterpolator = yInterpolator = scaleInterpolator = angleInterpolator = new LinearInterpolator();
        break;
      case 1:
        xInterpolator = new LinearInterpolator();
        yInterpolator = new KeyframeInterpolator(0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F);
        scaleInterpolator = zInterpolator = xInterpolator;
        // updateAngle multiplies these keyframe values by startAngle, which is 5 in mode 1. A
        // keyframe value of 1 therefore gives 5 degrees.
        angleInterpolator = new KeyframeInterpolator(0.0F, 1.0F, 0.0F, 1.0F, 0.0F);
        break;
      default:
        xInterpolator = new LinearInterpolator();
        yInterpolator = new LinearInterpolator();
        scaleInterpolator = new AccelerateDecelerateInterpolator();
        angleInterpolator = new LinearInterpolator();
        alphaInterpolator = new BezierInterpolator(.125f, 1.f);
        break;
    }
  }
  @Override
  protected final void randomizeX() {
    switch (mode) {
      case 2:
        // Mode 2 computes endX with a helper from a second random draw, aspectRatio and startX.
        startX = android.support.v4.media.MixedHelper.randomScaledMinus(RANDOM, 2.0F, 1.0F) * aspectRatio * 7.0F / 8.0F;
        endX = android.support.v4.media.ValueHelper.mapProportion(android.support.v4.media.MixedHelper.randomScaledMinus(RANDOM, 2.0F, 1.0F), aspectRatio, 6.0F, startX);
        break;
      default:
        super.randomizeX();
        break;
    }
  }
  @Override
  protected final void initPosition() {
    switch (mode) {
      case 0:
        // Starts between 1.1 and 1.2 aspectRatio left of centre. A coin flip then sends it either
        // to x = 1.1 aspectRatio or to y = 1.1 baseSize, with the other end coordinate computed by
        // the helper.
        startX = randomBetween(aspectRatio * -1.2f, aspectRatio * -1.1f);
        startY = randomBetween(baseSize * -.25f, baseSize * .25f);
        if (RANDOM.nextBoolean()) {
          endX = aspectRatio * 1.1f;
          endY = android.support.v4.media.ValueHelper.mapProportion(RANDOM.nextFloat(), baseSize, 4.0F, baseSize * 3.0F / 4.0F);
        } else {
          endX = android.support.v4.media.ValueHelper.mapProportion(RANDOM.nextFloat(), aspectRatio, 4.0F, aspectRatio * 3.0F / 4.0F);
          endY = baseSize * 1.1f;
        }
        break;
      default:
        super.initPosition();
        break;
    }
  }
  @Override
  protected final void initY() {
    switch (mode) {
      case 2:
        startY = baseSize;
        endY = -baseSize * 1.2f;
        break;
      default:
        super.initY();
        break;
    }
  }
  @Override
  protected final void updatePosition() {
    switch (mode) {
      case 1:
        // In mode 1, x is fixed at the right edge minus the sprite's width ratio, and only y
        // follows the keyframe interpolator.
        positionX = aspectRatio - widthToRatio(getWidth());
        positionY = android.support.v4.media.DateHelper.multiplyAdd(yInterpolator.getInterpolation(progress), baseSize, 0.005F, baseSize * 0.7f);
        break;
      case 2:
        super.updatePosition();
        computeBounds(bounds, positionX, positionY);
        break;
      default:
        super.updatePosition();
        break;
    }
  }
  @Override
  protected final void updateAngle() {
    switch (mode) {
      case 1:
        // In mode 1 the angle is the keyframe value scaled by startAngle, so endAngle plays no
        // part.
        angle = angleInterpolator.getInterpolation(progress) * (startAngle);
        break;
      default:
        super.updateAngle();
        break;
    }
  }
  @Override
  protected final void randomizeScale() {
    switch (mode) {
      case 0:
        // Mode 0 leaves the scales untouched. updateScale pins scale to 1 for modes 0 and 1.
        break;
      case 2:
        startScale = 1;
        endScale = 1;
        break;
      default:
        super.randomizeScale();
        break;
    }
  }
  @Override
  protected final void updateScale() {
    switch (mode) {
      case 0:
        scale = 1;
        break;
      case 1:
        scale = 1;
        break;
    }
  }
  @Override
  protected final void resetAlpha() {
    switch (mode) {
      case 0:
        alpha = 1.0f;
        break;
      case 2:
        alpha = alphaInterpolator.getInterpolation(progress);
        break;
      default:
        alpha = 1.0f;
        break;
    }
  }
  @Override
  protected final void randomizeAngles() {
    switch (mode) {
      case 0:
        startAngle = 0;
        // Up to five full turns over the lifetime.
        endAngle = RANDOM.nextFloat() * 360f * 5f;
        break;
      case 1:
        startAngle = 5f;
        break;
      default:
        startAngle = 0;
        // Up to one full turn in either direction.
        endAngle = (RANDOM.nextFloat() * 2 - 1) * 360f;
        break;
    }
  }
  @Override
  protected final boolean isVariantC() {
    switch (mode) {
      case 0:
      case 1:
        // Modes 0 and 1 always report variant C, and mode 1 also reports variant A. Mode 2 answers
        // by runtime type.
        return true;
      default:
        return (Object) this instanceof ParticleVariantC;
    }
  }

  @Override
  protected final boolean isVariantA() {
    switch (mode) {
      case 1:
        return true;
      default:
        return (Object) this instanceof ParticleVariantA;
    }
  }
  @Override
  protected final boolean isDead() {
    switch (mode) {
      case 0:
        return currentActiveTime >= activeTime;
      case 1:
        // Only mode 1 requires strictly exceeding the active time. The others end on reaching it.
        return currentActiveTime > activeTime;
      default:
        return currentActiveTime >= activeTime;
    }
  }

}
