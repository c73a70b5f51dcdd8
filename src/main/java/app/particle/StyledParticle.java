/*
 * Chooses every motion rule by style. Style 0 swoops from just past the right edge down to the
 * lower middle. It accelerates, spins through up to five turns, keeps scale at 1, fades by a
 * Bezier curve and dies only on time. Every other style falls from above the top to below the
 * bottom, using the base rules for angle, scale and position. These styles stay opaque and die on
 * time or once below computeBottom; style 1 also fixes scale at 1.
 */
package app.particle;

import android.support.v4.media.MixedHelper;
import android.support.v4.media.ValueHelper;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import ui.animation.BezierInterpolator;

public final class StyledParticle extends Particle {

  public final int style;

  @Override
  protected final void randomizeAngles() {
    switch (style) {
      default:
        super.randomizeAngles();
        break;
      case 0:
        startAngle = 0;
        // Spins up to 1800 degrees over the particle's life.
        endAngle = RANDOM.nextFloat() * 360 * 5;
        break;
    }
  }

  @Override
  protected final void initPosition() {
    switch (style) {
      default:
        startX = randomBetween(-aspectRatio, aspectRatio);
        endX = ValueHelper.mapProportion(MixedHelper.randomScaledMinus(RANDOM, 2, 1), aspectRatio, 6, startX);
        startY = randomBetween(baseSize, 1.2f * baseSize);
        // Ends below the bottom edge by the particle's height as a share of the screen. A 120 px
        // particle on a 1200 px screen with baseSize 1 gives -1.1.
        endY = -baseSize - (getHeight() / (float) screenHeight * baseSize) * 1.0f;
        startZ = endZ = randomBetween(0, depth);
        break;
      case 0:
        startX = 1.1f * aspectRatio;
        // Style 0 ends in x [0, a/2] and y [0, 0.2b], down and left of its start.
        endX = randomBetween(0, aspectRatio / 2);
        startY = randomBetween(0.7f * baseSize, baseSize);
        endY = randomBetween(0, 0.2f * baseSize);
        break;
    }
  }

  @Override
  protected final void randomizeScale() {
    switch (style) {
      default:
        super.randomizeScale();
        break;
      case 1:
        endScale = startScale = 1.0f;
        break;
    }
  }

  @Override
  protected final void resetAlpha() {
    switch (style) {
      default:
        alpha = 1;
        break;
      case 0:
        alpha = alphaInterpolator.getInterpolation(progress);
        break;
    }
  }

  @Override
  protected final void updateScale() {
    switch (style) {
      default:
        super.updateScale();
        break;
      case 0:
        scale = 1.0f;

    }
  }

  @Override
  protected final void updatePosition() {
    // All styles, including 0, use the base position update.
    switch (style) {
      default:
        super.updatePosition();
        break;
    }
  }

  public StyledParticle(int style, int[] allArgs, int[] colors, int[] sizes) {
    super(allArgs, colors, sizes);
    this.style = style;
  }

  @Override
  protected final void initDefaultTimes() {
    switch (style) {
      default:
        // Other styles keep configured times unless either bound is unset; style 0 always uses its
        // own range.
        if (maxActiveTime == 0 || minActiveTime == 0) {
          minActiveTime = 5000;
          maxActiveTime = 11000;
        }
        break;
      case 0:
        minActiveTime = 6000;
        maxActiveTime = 12000;
    }
  }

  @Override
  protected final void initInterpolators() {
    switch (style) {
      // No alpha interpolator is set here, and these styles' resetAlpha never reads one.
      default:
        xInterpolator = new LinearInterpolator();
        yInterpolator = new LinearInterpolator();
        zInterpolator = xInterpolator;
        scaleInterpolator = new AccelerateDecelerateInterpolator();
        angleInterpolator = new LinearInterpolator();
        break;
      case 0:
        // One accelerating curve drives x, y, z and scale, so style 0 starts slowly and speeds up
        // along every axis together.
        xInterpolator = new AccelerateInterpolator(2f);
        yInterpolator = xInterpolator;
        zInterpolator = xInterpolator;
        scaleInterpolator = xInterpolator;
        alphaInterpolator = new BezierInterpolator(0, 0.9f);
        angleInterpolator = new LinearInterpolator();
        break;
    }
  }

  @Override
  protected final boolean isDead() {
    switch (style) {
      default:
        // Besides time, these particles die once they drop below computeBottom().
        return (currentActiveTime >= activeTime) || (positionY < computeBottom());
      case 0:
        // Uses a strictly greater test and ignores position.
        return currentActiveTime > activeTime;
    }
  }
}
