package app.particle;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Water drop that runs down the screen from a random spot: it starts slowly, speeds up, and a
 * fraction of the drops are small and faint so the glass looks misted.
 */
public final class DropingWaterParticle extends Particle {
	private float alphaScale;

	protected DropingWaterParticle(int[] resIds, int[] widths, int[] heights) {
		super(resIds, widths, heights);
	}

	@Override
	protected final void initInterpolators() {
		xInterpolator = new LinearInterpolator();
		// Drops cling to the glass first and then run down faster and faster.
		yInterpolator = new AccelerateInterpolator(3f);
		scaleInterpolator = zInterpolator = angleInterpolator = xInterpolator;
	}

	@Override
	protected final void onInitProjection() {
		alphaScale = 0.4F + RANDOM.nextFloat() * 0.6F;
	}

	@Override
	protected final void initPosition() {
		startX = endX = randomBetween(-aspectRatio, aspectRatio);
		startY = randomBetween(-baseSize, baseSize * 1.1F);
		endY = -baseSize - (super.getHeight()) * 1.0F / screenHeight * baseSize;
		startZ = endZ = randomBetween(depth * 0.5F, depth);
	}

	@Override
	protected final void randomizeAngles() {
		startAngle = endAngle = 0.0f;
	}

	@Override
	protected final void randomizeScale() {
		// Two drops in three are small.
		startScale = endScale = RANDOM.nextInt(3) == 0 ? randomBetween(0.8F, 1.2F) : randomBetween(0.3F, 0.6F);
	}

	@Override
	protected final void resetAlpha() {
		alpha = alphaScale;
	}

	@Override
	protected final boolean isDead() {
		return (currentActiveTime >= activeTime) || positionY < computeBottom();
	}

	@Override
	protected final void initDefaultTimes() {
		if (minActiveTime == 0 || maxActiveTime == 0) {
			maxActiveTime = 12000;
			minActiveTime = 5000;
		}
	}
}
