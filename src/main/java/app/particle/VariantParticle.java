/*
 * Implements two particle behaviours chosen by type. Type 0 uses parsed ratio ranges when parsed
 * is set, and otherwise a fixed sweep along y. Every other type wanders a short distance at a
 * fixed depth, with a pulsing keyframe alpha. Each overridden hook switches on type, and the
 * update branches use what the same type's setup assigned.
 */
package app.particle;

import android.text.TextUtils;
import android.view.animation.LinearInterpolator;

import ui.animation.BezierInterpolator;
import ui.animation.KeyframeInterpolator;

public final class VariantParticle extends Particle {

	// selects which variant's behaviour the overridden methods use
	public final int type;

	@Override
	protected final void initPosition() {
		switch (type) {
			case 0:
				// When parsed, x and y come from the configured ratio ranges. Depth is always
				// drawn separately for start and end, even when equalStartEnd holds.
				if (parsed) {
					startX = aspectRatio * randomBetween(minStartXRatio, maxStartXRatio);
					startY = baseSize * randomBetween(minStartYRatio, maxStartYRatio);
					if (equalStartEnd) {
						endX = startX;
						endY = startY;
					} else {
						endX = aspectRatio * randomBetween(minEndXRatio, maxEndXRatio);
						endY = baseSize * randomBetween(minEndYRatio, maxEndYRatio);
					}
					startZ = depth * randomBetween(minStartZRatio, maxStartZRatio);
					endZ = depth * randomBetween(minEndZRatio, maxEndZRatio);
				} else {
					startX = android.support.v4.media.MixedHelper.randomScaledMinus( RANDOM,2, 1) * aspectRatio;
					// Without parsed ranges, the particle sweeps along y from -baseSize to 1.1 ×
					// baseSize at a random constant depth.
					startY = -baseSize;
					endX = android.support.v4.media.ValueHelper.mapProportion(android.support.v4.media.MixedHelper.randomScaledMinus( RANDOM,2, 1), aspectRatio, 2, startX);
					endY = 1.1f * baseSize;
					startZ = endZ = randomBetween(0, depth);
				}
				break;
			default:
				// Other types start anywhere in the scaled plane and drift at most half a width or
				// height, at a single depth.
				startX = randomBetween(-1, 1) * aspectRatio;
				endX = startX + randomBetween(-0.5f, 0.5f) * aspectRatio;
				startY = randomBetween(-1, 1) * baseSize;
				endY = startY + randomBetween(-0.5f, 0.5f) * baseSize;
				startZ = endZ = randomBetween(0, depth);
				break;
		}
	}

	@Override
	protected final boolean isDead() {
		switch (type) {
			case 0:
				return currentActiveTime > activeTime;
			default:
				return currentActiveTime > activeTime;
		}
	}

	@Override
	protected final void randomizeScale() {
		switch (type) {
			case 0:
				if (parsed) {
					startScale = randomBetween(minStartScale, maxStartScale);
					// When equalScale is set, the end scale copies the start scale, so the size
					// stays constant.
					endScale = equalScale ? startScale : randomBetween(minEndScale, maxEndScale);
				} else {
					// nextFloat() in [0, 1) gives a constant scale in [0.5, 1.1); for example, 0.5
					// gives 0.8.
					startScale = endScale = (RANDOM.nextFloat() * 0.6f + 0.5f);
				}
				break;
			default:
				// Other types keep their existing scale values; type 1 is pinned to 1.0 by
				// updateScale.
				break;
		}
	}

	@Override
	protected final void resetAlpha() {
		switch (type) {
			case 0:
				alpha = alphaInterpolator.getInterpolation(progress);
				break;
			default:
				alpha = alphaInterpolator.getInterpolation(progress);
				break;
		}
	}


	@Override
	protected final void updateAngle() {
		switch (type) {
			case 0:
				angle = 0;
				break;
			default:
				angle = 0;
				break;
		}
	}

	@Override
	protected final void updateScale() {
		switch (type) {
			case 1:
				scale = 1.0f;
				break;
			default:
				super.updateScale();
		}
	}

	@Override
	protected final void initInterpolators() {
		switch (type) {
			case 0:
				super.initInterpolators();
				// The base interpolators are built first, and the alpha curve is replaced only
				// when no name is set; TextUtils.isEmpty treats both null and "" as empty.
				if (TextUtils.isEmpty(alphaInterpolatorName)) {
					alphaInterpolator = new BezierInterpolator(1f / 8f, 1.0f);
				}
				break;
			default:
				LinearInterpolator linearInterpolator = new LinearInterpolator();
				xInterpolator = linearInterpolator;
				yInterpolator = linearInterpolator;
				zInterpolator = linearInterpolator;
				scaleInterpolator = linearInterpolator;
				angleInterpolator = linearInterpolator;
				alphaInterpolator = new KeyframeInterpolator(
						0, 1.5f,
						0.5f, 1.5f,
						0.5f, 1.5f,
						0.5f, 1.5f,
						0
				);
				break;
		}
	}

	@Override
	protected final void randomizeAngles() {
		switch (type) {
			// Type 1 keeps its angles unrandomised, since updateAngle pins the angle to 0 for
			// every type.
			case 1:
				break;
			default:
				super.randomizeAngles();
		}
	}

	@Override
	protected final void initDefaultTimes() {
		switch (type) {
			case 0:
				// Either bound being 0 replaces both, giving type 0 a range of 8000 to 16000 and
				// other types 4000 to 8000.
				if (minActiveTime == 0 || maxActiveTime == 0) {
					minActiveTime = 8000;
					maxActiveTime = 16000;
				}
				break;
			default:
				if (maxActiveTime == 0 || minActiveTime == 0) {
					maxActiveTime = 8000;
					minActiveTime = 4000;
				}
		}
	}

	public VariantParticle(int type, int[] alphaOverride, int[] sizeOverride, int[] lifeOverride) {
		super(alphaOverride, sizeOverride, lifeOverride);
		this.type = type;
	}
}
