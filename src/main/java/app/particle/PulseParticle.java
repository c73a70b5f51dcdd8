/*
 * Runs one of three particle behaviours picked by mode, and each override switches on it. Mode 0
 * is driven by configuration: ratio ranges, relative ranges with a sentinel, and optional forced
 * size, alpha curve, axis offsets and projection. Mode 1 drifts linearly across the screen with
 * fixed scale and angle, refreshing its bounds every frame. Other modes, including 2, fly in from
 * full depth to 0 with sine-shaped motion and random tilt, and motion and tilt stop updating after
 * 87.5% progress. Modes that a switch does not name fall back to the Particle behaviour.
 */
package app.particle;

import android.text.TextUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import ui.animation.BezierInterpolator;
import ui.animation.SinInterpolator;

public final class PulseParticle extends Particle {
  private boolean variantB, variantC;

  // Selects which behaviour variant each override uses.
  public final int mode;

  /**
   * Used by the typed factory path, so these particles are always mode 0.
   */
  public PulseParticle(int[] resourceIds, int[] widths, int[] heights, int typeIndex, int[] resourceSelectedIndex) {
    super(resourceIds, widths, heights, typeIndex, resourceSelectedIndex, true);
    mode = 0;
  }

  public PulseParticle(int pulseMode, int[] resourceIds, int[] widths, int[] heights) {
    super(resourceIds, widths, heights);
    mode = pulseMode;
  }
  @Override
  protected final void onPrepare() {
    switch (mode) {
      case 0:
        if (fixedHeightRatios != null) {
          // Worked example: screenHeight 1920 with a ratio of 0.25 gives forcedHeight 480. The int
          // cast drops any fraction.
          this.forcedHeight = (int) ((float) screenHeight * fixedHeightRatios[typeIndex]);
        }
        break;
    }
  }
  @Override
  protected final void onPrepareSecond() {
    switch (mode) {
      case 0:
        if (fixedWidthRatios != null) {
          // Uses the shorter screen side. For example, 1080x1920 with a ratio of 0.1 gives
          // forcedWidth 108 in either orientation.
          this.forcedWidth = (int) (Math.min(screenWidth, screenHeight) * fixedWidthRatios[typeIndex]);
        }
        break;
    }
  }
  @Override
  protected final void resetOffsetAndScale() {
    switch (mode) {
      case 2:
        // Mode 2 keeps the sprite centred with no offset at base scale 1 instead of using the
        // superclass reset.
        this.offsetX = 0;
        this.offsetY = 0;
        this.baseScale = 1;
        break;
      default:
        super.resetOffsetAndScale();
        break;
    }
  }
  @Override
  protected final void initAll() {
    switch (mode) {
      case 2:
        super.initAll();
        break;
      default:
        super.initAll();
        break;
    }
  }

  @Override
  protected final void initDefaultTimes() {
    switch (mode) {
      case 1:
        // Mode 1 always overwrites the times, even configured ones. Mode 2 fills them in only when
        // a bound is 0.
        minActiveTime = 8000;
        maxActiveTime = 16000;
        break;
      case 2:
        if (this.maxActiveTime == 0 || this.minActiveTime == 0) {
          minActiveTime = 10_000;
          maxActiveTime = 20_000;
        }
        break;
      default:
        super.initDefaultTimes();
        break;
    }
  }
  @Override
  protected final void initInterpolators() {
    switch (mode) {
      case 1:
        // One shared LinearInterpolator drives x, y, scale and angle.
        xInterpolator = yInterpolator = scaleInterpolator = angleInterpolator = new LinearInterpolator();
        alphaInterpolator = new BezierInterpolator(.125f, .75f);
        break;
      case 2:
        xInterpolator = new SinInterpolator(2);
        yInterpolator = new SinInterpolator(2);
        // z runs from startZ = depth to endZ = 0 (see initPosition). Accelerating makes the
        // particle approach slowly at first and then faster.
        zInterpolator = new AccelerateInterpolator();
        scaleInterpolator = new LinearInterpolator();
        angleInterpolator = new SinInterpolator(3);
        alphaInterpolator = new BezierInterpolator(.1f, .875f);
        break;
      default:
        super.initInterpolators();
        break;
    }
  }
  @Override
  protected final void randomizeX() {
    switch (mode) {
      case 1:
        // Start and end x are drawn independently, each scaled by 7/8 of aspectRatio.
        startX = android.support.v4.media.MixedHelper.randomScaledMinus(RANDOM, 2.0F, 1.0F) * aspectRatio * 7.0F / 8.0F;
        endX = android.support.v4.media.MixedHelper.randomScaledMinus(RANDOM, 2.0F, 1.0F) * aspectRatio * 7.0F / 8.0F;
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
        // Start values come from the configured ratio ranges, scaled by aspectRatio, baseSize and
        // depth.
        startX = randomBetween(minStartXRatio, maxStartXRatio) * aspectRatio;
        startY = randomBetween(minStartYRatio, maxStartYRatio) * baseSize;
        startZ = randomBetween(minStartZRatio, maxStartZRatio) * depth;
        // -9999.9F marks an unset relative range
        if (relativeStartX != -9999.9F) {
          // Example: startX 0.2, relativeStartX 0.1 and aspectRatio 0.5 give endX between 0.15 and
          // 0.25. Without a relative range, endX is drawn from the absolute end ratios.
          endX = startX + randomBetween(-relativeStartX, relativeStartX) * aspectRatio;
        } else {
          endX = randomBetween(minEndXRatio, maxEndXRatio) * aspectRatio;
        }
        if (relativeStartY != -9999.9F) {
          endY = startY + randomBetween(-relativeStartY, relativeStartY) * baseSize;
        } else {
          endY = randomBetween(minEndYRatio, maxEndYRatio) * baseSize;
        }
        if (relativeStartZ != -9999.9F) {
          endZ = startZ + randomBetween(-relativeStartZ, relativeStartZ) * depth;
        } else {
          endZ = randomBetween(minEndZRatio, maxEndZRatio) * depth;
        }
        break;
      case 2:
        // Starts within a quarter of aspectRatio and baseSize of the centre and drifts by at most
        // 20% of each.
        startX = randomBetween(-aspectRatio / 4f, aspectRatio / 4f);
        endX = startX + randomBetween(-aspectRatio * .2f, aspectRatio * .2f);
        startY = randomBetween(-baseSize / 4f, baseSize / 4f);
        endY = startY + randomBetween(-baseSize * .2f, baseSize * .2f);
        startZ = depth;
        endZ = 0;
        break;
      default:
        super.initPosition();
        break;
    }
  }
  @Override
  protected final void initY() {
    switch (mode) {
      case 1:
        startY = android.support.v4.media.ValueHelper.mapProportion(android.support.v4.media.MixedHelper.randomScaledMinus(RANDOM, 2.0F, 1.0F), baseSize, 2.0F, startX);
        endY = android.support.v4.media.ValueHelper.mapProportion(android.support.v4.media.MixedHelper.randomScaledMinus(RANDOM, 2.0F, 1.0F), baseSize, 2.0F, startY);
        break;
      default:
        super.initY();
        break;
    }
  }
  @Override
  protected final void updateAngle() {
    switch (mode) {
      case 0:
        // The angle is interpolated between the randomized start and end. When axis interpolators
        // are configured, they also set the sprite offsets each frame.
        float ip = angleInterpolator.getInterpolation(progress);
        angle = lerp(startAngle, endAngle, ip);
        if (axisXInterpolator != null) {
          offsetX = axisXInterpolator.getInterpolation(progress);
        }
        if (axisYInterpolator != null) {
          offsetY = axisYInterpolator.getInterpolation(progress);
        }
        break;
      case 1:
        angle = 0;
        break;
      default:
        // Once progress passes 0.875, the offsets and angle keep their last values.
        if (progress <= 0.875f) {
          offsetX = xInterpolator.getInterpolation(progress) * .5f;
          offsetY = xInterpolator.getInterpolation(progress) * .5f;
          super.updateAngle();
        }
        break;
    }
  }
  @Override
  protected final void updatePosition() {
    switch (mode) {
      case 1:
        super.updatePosition();
        // Bounds are recomputed from the new position after every move.
        computeBounds(bounds, positionX, positionY);
        break;
      case 2:
        // Same 0.875 cutoff as updateAngle, so position, offsets and tilt all stop updating
        // together.
        if (progress <= 0.875f) {
          float xi = xInterpolator.getInterpolation(progress);
          positionX = lerp(startX, endX, xi);
          float y = yInterpolator.getInterpolation(progress);
          positionY = lerp(startY, endY, y);
          float z = zInterpolator.getInterpolation(progress);
          positionZ = lerp(startZ, endZ, z);
        }
        break;
      default:
        super.updatePosition();
        break;
    }
  }
  @Override
  protected final void randomizeScale() {
    switch (mode) {
      case 0:
        startScale = randomBetween(minStartScale, maxStartScale);
        // The same unset sentinel as in initPosition chooses between a range relative to
        // startScale and the absolute end range.
        if (relativeStartScale != -9999.9F) {
          endScale = startScale + randomBetween(-relativeStartScale, relativeStartScale);
        } else {
          endScale = randomBetween(minEndScale, maxEndScale);
        }
        break;
      case 1:
        // Mode 1 leaves both scales untouched, and updateScale also skips mode 1.
        break;
      default:
        endScale = startScale = 1;
        break;
    }
  }
  @Override
  protected final void updateScale() {
    switch (mode) {
      case 1:
        break;
      default:
        super.updateScale();
        break;
    }
  }
  @Override
  protected final void resetAlpha() {
    switch (mode) {
      case 0:
        // Without a configured alpha interpolator name, a mode 0 particle stays fully opaque.
        if (!TextUtils.isEmpty(alphaInterpolatorName)) {
          alpha = alphaInterpolator.getInterpolation(progress);
        } else {
          alpha = 1.0f;
        }
        break;
      case 1:
        alpha = alphaInterpolator.getInterpolation(progress);
        break;
      default:
        alpha = alphaInterpolator.getInterpolation(progress);
        break;
    }
  }
  @Override
  public final float getMaxYaw() {
    switch (mode) {
      case 2:
        // Mode 2 uses a fixed limit of 2 no matter what maxYaw is configured. getMaxPitch does the
        // same below.
        return 2f;
      default:
        return maxYaw;
    }
  }
  @Override
  public final float getMaxPitch() {
    switch (mode) {
      case 2:
        return 2f;
      default:
        return maxPitch;
    }
  }
  @Override
  protected final void randomizeAngles() {
    switch (mode) {
      case 0:
        startAngle = randomBetween(minStartAngle, maxStartAngle);
        if (relativeStartAngle != -9999.9F) {
          endAngle = startAngle + randomBetween(-relativeStartAngle, relativeStartAngle);
        } else {
          endAngle = randomBetween(minEndAngle, maxEndAngle);
        }
        break;
      case 1:
        break;
      default:
        // Other modes draw independent start and end tilts within plus or minus 60 degrees.
        startAngle = randomBetween(-60f, 60f);
        endAngle = randomBetween(-60f, 60f);
        break;
    }
  }
  @Override
  protected final void randomizeProjectionAngles() {
    switch (mode) {
      case 0:
        startProjectionAngle = randomBetween(minStartProjectionAngle, maxStartProjectionAngle);
        if (relativeProjectionAngle != -9999.9F) {
          endProjectionAngle = startProjectionAngle + randomBetween(-relativeProjectionAngle, relativeProjectionAngle);
        } else {
          endProjectionAngle = randomBetween(minEndProjectionAngle, maxEndProjectionAngle);
        }
        break;
      default:
        super.randomizeProjectionAngles();
        break;
    }
  }
  @Override
  protected final boolean isVariantB() {
    switch (mode) {
      case 0:
        return variantB;
      default:
        // Modes other than 0 decide by a runtime type check rather than the flag.
        return (Object) this instanceof ParticleVariantB;
    }
  }
  @Override
  protected final boolean isVariantC() {
    switch (mode) {
      case 0:
        return variantC;
      default:
        return (Object) this instanceof ParticleVariantC;
    }
  }
  @Override
  protected final boolean isLooping() {
    switch (mode) {
      case 0:
        // In mode 0 looping follows flipX and blinking follows flipY. Other modes never loop or
        // blink.
        return flipX;
      default:
        return false;
    }
  }
  @Override
  protected final boolean isBlinking() {
    switch (mode) {
      case 0:
        return flipY;
      default:
        return false;
    }
  }
  @Override
  protected final boolean isGravityEnabled() {
    switch (mode) {
      case 2:
        // Mode 2 always reacts to gravity. Other modes follow supportGravitySensor.
        return true;
      default:
        return supportGravitySensor;
    }
  }
  @Override
  protected final boolean hasProjection() {
    switch (mode) {
      case 0:
        return enableProjectionAngle;
      default:
        return false;
    }
  }
  @Override
  protected final boolean isDead() {
    switch (mode) {
      case 0:
        // Modes 0 and 1 end only after strictly exceeding the active time. Every other mode ends
        // on reaching it.
        return currentActiveTime > activeTime;
      case 1:
        return currentActiveTime > activeTime;
      default:
        return currentActiveTime >= activeTime;
    }
  }

}
