/*
 * Models a spark that falls straight from above the top edge, moving linearly in x and
 * accelerating in y. Its alpha is fixed once per particle from a random factor. The spark dies
 * when its time runs out or when it drops below computeBottom.
 */
package app.particle;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

public final class SparkParticle extends Particle {
	protected SparkParticle(int[] alphaOverride, int[] sizeOverride, int[] lifeOverride) {
		super(alphaOverride, sizeOverride, lifeOverride);
	}

	@Override
	protected final void initInterpolators() {
		xInterpolator = new LinearInterpolator();
		yInterpolator = new AccelerateInterpolator(2f);
		scaleInterpolator = zInterpolator = xInterpolator;
		angleInterpolator = xInterpolator;
	}

	@Override
	protected final void onInitProjection() {
		// v0 is in [0, 1), so alpha falls in [0.3, 1.0); for example, 0.5 gives 0.65.
		float v0 = RANDOM.nextFloat();
		alphaScale = 0.3F + v0 * 0.7F;
	}

	@Override
	protected final void initPosition() {
		// startX equals endX, so the spark moves only vertically.
		startX = endX = randomBetween(-aspectRatio, aspectRatio) ;
		startY = baseSize * 1.3F;
		// ends below the bottom edge, offset by the particle's own height
		endY = -baseSize - (super.getHeight()) * 1.0F / screenHeight * baseSize;
		startZ = randomBetween(minStartZRatio, maxStartZRatio) * depth;
		endZ = equalStartEndZ ? startZ : randomBetween(minEndZRatio, maxEndZRatio) * depth;
		// If both configured depths come out 0, a random shared depth replaces them.
		if (startZ == 0 && endZ == 0) {
			startZ = endZ = randomBetween(0, depth);
		}
	}

	@Override
	protected final void randomizeAngles() {
		startAngle = endAngle = 0.0f;
	}

	@Override
	protected final void randomizeScale() {
		startScale = endScale = 1.0f;
	}

	@Override
	public final int getHeight() {
		return super.getHeight();
	}

	@Override
	public final int getWidth() {
		return super.getWidth();
	}

	@Override
	protected final void resetAlpha() {
		alpha = alphaScale;
	}

	private float alphaScale;

	@Override
	protected final void updatePosition() {
		super.updatePosition();
	}

	@Override
	protected final boolean isDead() {
		// Either condition ends the spark, so it can die early once past the bottom.
		return (currentActiveTime >= activeTime) || positionY < computeBottom();
	}

	@Override
	protected final void initDefaultTimes() {
		if (minActiveTime == 0 || maxActiveTime == 0) {
			maxActiveTime = 4000;
			minActiveTime = 1500;
		}
	}
}
