/*
 * Implements five particle behaviours in one class by overriding each hook with a switch on type:
 * values 0 to 4 get their own setup and per-frame logic, and any other value takes the default
 * branches. The setup hooks choose interpolators, default lifetimes, start and end positions,
 * angles and scales. The update hooks then map progress through those interpolators into position,
 * angle, scale and alpha. The branches share only inherited fields, so each type's update branches
 * depend on what the same type's setup branches assigned or left alone.
 */
package app.particle;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.Random;

import effects.EffectUtils;
import ui.animation.BezierInterpolator;
import ui.animation.KeyframeInterpolator;
import ui.animation.SinInterpolator;

public final class MultiTypeParticle extends Particle {
    private float relativeX, relativeY, relativeScale;
	// selects which variant's behaviour the overridden methods use
	public final int type;

	@Override
	protected final void resetOffsetAndScale() {
		// Type 4 starts from zero offset and unit base scale so its motion comes only from
		// position and depth.
		switch (type) {
			case 4:
				offsetX = 0;
				offsetY = 0;
				baseScale = 1;
				break;
			default:
				super.resetOffsetAndScale();
				break;
		}
	}

	@Override
	protected final void onInitAlpha() {
		// Only type 2 seeds a relative start here: x is one particle width beyond the negative
		// edge, and y is the particle height as a fraction of the screen height.
		switch (type) {
			case 2:
				relativeX = -widthToRatio(getWidth());
				relativeStartX = relativeX;
				relativeY = 1.0f * getHeight() / screenHeight;
				relativeStartY = relativeY;
				relativeScale = 1f;
				break;
		}
	}

	@Override
	protected final void onPrepareSecond() {
		// For type 0 the width is a fraction of the shorter screen side; with no ratio table it is
		// a quarter, e.g. 1080 by 1920 gives (int)(1080 / 4) = 270.
		switch (type) {
			case 0:
				forcedWidth = (int) (fixedWidthRatios != null ? fixedWidthRatios[typeIndex] * Math.min(screenWidth, screenHeight) : Math.min(screenWidth, screenHeight) / 4f);
				break;
		}
	}

	@Override
	protected final void randomizeAngles() {
		switch (type) {
			case 0:
				startAngle = 0;
				// nextFloat() * 2 - 1 lies in [-1, 1), so the end angle is up to two full turns
				// either way, e.g. 0.75 gives 0.5 * 720 = 360.
				endAngle = 2 * 360 * (RANDOM.nextFloat() * 2 - 1);
				break;
			case 1:
			// Types 1 and 3 leave both angles as they are, because their updateAngle pins the
			// angle to 0.
			case 3:
				break;
			case 2:
				// Type 2 sets only the start angle; updateAngle scales it by the keyframe curve,
				// so endAngle is never read for this type.
				startAngle = -5;
				break;
			default:
				startAngle = randomBetween(-60, 60);
				endAngle = randomBetween(-60, 60);
		}
	}

	@Override
	protected final void initPosition() {
		final Random random = RANDOM;
		switch (type) {
			case 1:
				startX = android.support.v4.media.MixedHelper.randomScaledMinus(random,2, 1) * aspectRatio;
				endX = android.support.v4.media.ValueHelper.mapProportion(android.support.v4.media.MixedHelper.randomScaledMinus(random,2, 1), aspectRatio, 2, startX);
				startY = android.support.v4.media.MixedHelper.randomScaledMinus(random,2, 1) * baseSize;
				endY = android.support.v4.media.ValueHelper.mapProportion(android.support.v4.media.MixedHelper.randomScaledMinus(random,2, 1), baseSize, 2, startY);
				startZ = endZ = randomBetween(0, depth);
				break;
			case 0:
				// Type 0 enters either at x = -aspectRatio or at y = baseSize, then exits either
				// 20% past the positive x bound or 20% past the negative y bound; each choice is a
				// separate coin flip.
				final boolean r = random.nextBoolean();
				startX = r ? -aspectRatio : (EffectUtils.solveOffset(aspectRatio, 3f, 4f, -aspectRatio * random.nextFloat() / 4f));
				startY = r ? android.support.v4.media.ValueHelper.mapProportion(baseSize, 3f, 4f, baseSize * random.nextFloat() / 4f) : baseSize;
				final boolean r2 = random.nextBoolean();
				endX = r2 ? (aspectRatio * 1.2f) : android.support.v4.media.ValueHelper.mapProportion(aspectRatio, 3f, 4f, aspectRatio * random.nextFloat() / 4f);
				endY = r2 ? (EffectUtils.solveOffset(baseSize, 3f, 4f, -baseSize * random.nextFloat() / 4f)) : (-baseSize * 1.2f);
				startZ = endZ = 0;
				break;
			case 3:
				// Type 3 starts anywhere in the scaled plane and drifts at most half a width or
				// height, at a fixed depth in the nearest 40%.
				startX = randomBetween(-1, 1) * aspectRatio;
				endX = startX + randomBetween(-0.5f, 0.5f) * aspectRatio;
				startY = randomBetween(-1, 1) * baseSize;
				endY = startY + randomBetween(-0.5f, 0.5f) * baseSize;
				startZ = endZ = randomBetween(0, depth * 0.4f);
				break;
			case 4:
				// Type 4 starts within a quarter of the centre and travels in z from just past
				// depth down to 0.
				startX = randomBetween(-aspectRatio / 4f, aspectRatio / 4f);
				endX = startX + randomBetween(-0.2f * aspectRatio, 0.2f * aspectRatio);
				startY = randomBetween(-baseSize / 4f, baseSize / 4f);
				endY = startY + randomBetween(-0.2f * baseSize, 0.2f * baseSize);
				startZ = depth + 1;
				endZ = 0;
				break;
			default:
				super.initPosition();
		}
	}

	@Override
	protected final void randomizeScale() {
		switch (type) {
			// Types 0, 1 and 3 skip scale randomisation because their updateScale assigns a
			// constant.
			case 0:
			case 1:
			case 3:
				break;
			case 4:
				startScale = endScale = 1f;
				break;
			default:
				super.randomizeScale();
		}
	}

	@Override
	protected final void resetAlpha() {
		switch (type) {
			// Types 0, 1, 3 and 4 fade along the alpha curve. Type 2 assigns no alpha interpolator
			// in initInterpolators, so it falls through to the default branch and stays fully
			// opaque.
			case 0:
			case 1:
			case 3:
			case 4:
				alpha = alphaInterpolator.getInterpolation(progress);
				break;
			default:
				alpha = 1;
		}
	}

	@Override
	protected final void updateAngle() {
		switch (type) {
			case 1:
				angle = 0;
				break;
			case 2:
				// With startAngle -5 the angle swings between 0 and -5 degrees as the keyframe
				// curve moves between 0 and 1.
				angle = startAngle * angleInterpolator.getInterpolation(progress);
				break;
			case 0:
				super.updateAngle();
				break;
			case 3:
				angle = 0;
				break;
			default:
				// frozen for the last eighth of the lifetime
				if (progress <= 0.875f) {
					offsetX = 0.5f * xInterpolator.getInterpolation(progress);
					offsetY = 0.5f * xInterpolator.getInterpolation(progress);
					super.updateAngle();
				}
		}
	}

	@Override
	protected final void updatePosition() {
		switch (type) {
			case 4:
				// Past 0.875 progress the position is not recomputed, so type 4 holds where it was
				// on the last earlier frame.
				if (progress <= 0.875f) {
					positionX = lerp(startX, endX, xInterpolator.getInterpolation(progress));
					positionY = lerp(startY, endY, yInterpolator.getInterpolation(progress));
					float zProgress = zInterpolator.getInterpolation(progress);
					positionZ = lerp(startZ, endZ, zProgress);
				}
				break;
			case 2:
				// Type 2 keeps x fixed so that 90% of the particle's width lies inside the
				// negative x bound; only y follows the keyframe curve.
				float left = -aspectRatio;
				positionX = left + widthToRatio(getWidth()) * 0.9f;
				float baseY = baseSize * 0.7f;
				positionY = android.support.v4.media.DateHelper.multiplyAdd(yInterpolator.getInterpolation(progress), baseSize, 1.0E-2f, baseY);
				break;
			default:
				super.updatePosition();
		}
	}

	@Override
	protected final void updateScale() {
		switch (type) {
			case 1:
				// Type 1 is drawn at a constant 1.5 scale, which is why randomizeScale leaves its
				// scale values untouched.
				scale = 1.5f;
				break;
			case 0:
			case 3:
				scale = 1;
				break;
			case 2:
				scale = 1;
				break;
			default:
				super.updateScale();
		}
	}


	@Override
	public final float getMaxPitch() {
		switch (type) {
			// Type 4 caps pitch and yaw at 2 regardless of the configured limits.
			case 4:
				return 2;
			default:
				return maxPitch;
		}
	}

	@Override
	public final float getMaxYaw() {
		switch (type) {
			case 4:
				return 2;
			default:
				return maxYaw;
		}
	}

	@Override
	protected final void initAll() {
		switch (type) {
			case 4:
				super.initAll();
				break;
			default:
				super.initAll();
				break;
		}
	}

	@Override
	protected final void initInterpolators() {
		switch (type) {
			case 0:
				xInterpolator = new LinearInterpolator();
				yInterpolator = new LinearInterpolator();
				scaleInterpolator = new LinearInterpolator();
				// Type 0 reuses the x interpolator for depth, so x and z advance in step.
				zInterpolator = xInterpolator;
				angleInterpolator = new LinearInterpolator();
				alphaInterpolator = new BezierInterpolator(1f / 6f, 1f);
				break;
			case 1:
				LinearInterpolator linearInterpolator = new LinearInterpolator();
				xInterpolator = linearInterpolator;
				yInterpolator = linearInterpolator;
				zInterpolator = linearInterpolator;
				scaleInterpolator = linearInterpolator;
				angleInterpolator = linearInterpolator;
				alphaInterpolator = new BezierInterpolator(1.0f/8);
				break;
			case 2:
				// Type 2 sets no alpha interpolator; resetAlpha gives it a constant alpha instead.
				xInterpolator = new LinearInterpolator();
				yInterpolator = new KeyframeInterpolator(0, 1, 0, 1, 0, 1, 0);
				scaleInterpolator = xInterpolator;
				zInterpolator = xInterpolator;
				angleInterpolator = new KeyframeInterpolator(0, 1, 0, 1, 0);
				break;
			case 3:
				LinearInterpolator linearInterpolator1 = new LinearInterpolator();
				xInterpolator = linearInterpolator1;
				yInterpolator = linearInterpolator1;
				zInterpolator = linearInterpolator1;
				scaleInterpolator = linearInterpolator1;
				angleInterpolator = linearInterpolator1;
				alphaInterpolator = new KeyframeInterpolator(
						0.0f, 1.5f,
						0.5f, 1.5f,
						0.5f, 1.5f,
						0.5f, 1.5f,
						0);
				break;
			default:
				// The default branch moves x, y and angle along sine curves, while depth
				// accelerates.
				xInterpolator = new SinInterpolator(2);
				yInterpolator = new SinInterpolator(2);
				zInterpolator = new AccelerateInterpolator();
				scaleInterpolator = new LinearInterpolator();
				angleInterpolator = new SinInterpolator(2 + 1);
				alphaInterpolator = new BezierInterpolator(1f / 10, 7f / 8f);
		}
	}

	@Override
	protected final void initDefaultTimes() {
		switch (type) {
			case 0:
				// Defaults apply when either bound is 0; in that case both bounds are replaced,
				// even a configured nonzero one.
				if (maxActiveTime == 0 || minActiveTime == 0) {
					maxActiveTime = 16000;
					minActiveTime = 8000;
				}
				break;
			case 1:
				if (maxActiveTime == 0 || minActiveTime == 0) {
					minActiveTime = 4000;
					maxActiveTime = 8000;
				}
				break;
			case 2:
				// Type 2 always overwrites both bounds, so configured lifetimes are ignored for
				// it.
				maxActiveTime = 10000;
				minActiveTime = 8000;
				break;
			case 3:
				if (maxActiveTime == 0 || minActiveTime == 0) {
					minActiveTime = 4000;
					maxActiveTime = 8000;
				}
				break;
			default:
				if (maxActiveTime == 0 || minActiveTime == 0) {
					maxActiveTime = 20000;
					minActiveTime = 10000;
				}
		}
	}

	@Override
	protected final boolean isVariantA() {
		switch (type) {
			case 2:
				return true;
			default:
				// Outside its forced type, each variant check falls back to the runtime class.
				return (Object) this instanceof ParticleVariantA;
		}
	}

	@Override
	protected final boolean isVariantC() {
		switch (type) {
			case 0:
				return true;
			default:
				return (Object) this instanceof ParticleVariantC;
		}
	}

	@Override
	protected final boolean isGravityEnabled() {
		switch (type) {
			case 4:
				return true;
			default:
				return supportGravitySensor;
		}
	}

	@Override
	protected final boolean isDead() {
		switch (type) {
			// Types 1, 2 and 3 die only once time strictly exceeds activeTime. With activeTime
			// 5000 and currentActiveTime 5000, type 0 is dead while type 1 is still alive.
			case 3:
				return currentActiveTime > activeTime;
			case 0:
				return currentActiveTime >= activeTime;
			case 1:
				return currentActiveTime > activeTime;
			case 2:
				return currentActiveTime > activeTime;
			default:
				return currentActiveTime >= activeTime;
		}
	}

	/**
	 * The type is fixed at construction and never changes afterwards.
	 */
	public MultiTypeParticle(int type, int[] alphaOverride, int[] sizeOverride, int[] lifeOverride) {
		super(alphaOverride, sizeOverride, lifeOverride);
		this.type = type;
	}
}
