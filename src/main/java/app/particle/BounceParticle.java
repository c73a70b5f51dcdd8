/*
 * Drives a particle in one of two behaviours that the constructor fixes. In BOUNCE, each typeIndex
 * from 0 to 2 is an anchored element near the right and top edges. Type 0 stays in place and tilts
 * through the keyframes of bounceInterpolator. Type 1 tilts for the first half of its life, then
 * spins while moving to just past the left edge. Type 2 sits still in the corner. In NORMAL,
 * particles sit at random points while one keyframe curve drives both their scale and their alpha.
 * Sizes in BOUNCE come from fixedWidthRatios when present, otherwise from fractions of the shorter
 * screen side.
 */
package app.particle;

import android.support.v4.media.MixedHelper;

import effects.EffectUtils;
import ui.animation.KeyframeInterpolator;

import java.util.Random;

public final class BounceParticle extends Particle {
    private float alpha0, alpha1, satAlpha0, satAlpha1, alphaFactor;
    private static final int NORMAL = 1;
    private static final int BOUNCE = 0;

    private KeyframeInterpolator bounceInterpolator;
    /**
     * Set only by the constructors: BOUNCE from the five-argument form and NORMAL from the
     * three-argument form. Every override below branches on it.
     */
    public final int mode;

    /**
     * The mode argument goes only to the superclass. This object's own mode is always BOUNCE.
     */
    public BounceParticle(int[] widths, int[] heights, int[] resIds, int mode, int[] rotationRatios) {
        super(widths, heights, resIds, mode, rotationRatios, true);
        this.mode = BOUNCE;
    }

    public BounceParticle(int[] widths, int[] heights, int[] resIds) {
        super(widths, heights, resIds);
        this.mode = NORMAL;
    }

    @Override
    protected final void randomizeActiveTime() {
        // BOUNCE particles get a fixed lifetime of 10000. Because isDead uses >= in that mode,
        // they end exactly when currentActiveTime reaches it.
        switch (mode) {
            case BOUNCE:
                activeTime = 10000;
                break;
            default:
                super.randomizeActiveTime();
        }
    }

    @Override
    protected final void onInitAlpha() {
        switch (mode) {
            case BOUNCE:
                satAlpha0 = 0;
                alpha0 = 0;
                alpha1 = satAlpha1 = heightToRatio(getHeight());
                alphaFactor = 1;
                break;
            default:
                break;
        }
    }

    @Override
    protected final void onPrepareSecond() {
        switch (mode) {
            case BOUNCE:
                switch (typeIndex) {
                    // Worked example with a shorter side of 1080 and no ratio array: types 0 and 1
                    // get (int)(1080 / 7f) = 154, and type 2 gets 720. Any other type index is
                    // sized only when the ratio array exists; otherwise forcedWidth keeps its
                    // earlier value.
                    case 0:
                        // The width ratio array is used when configured; otherwise a fixed
                        // fraction of the shorter screen side applies.
                        forcedWidth = fixedWidthRatios != null
                                ? (int) (Math.min(screenWidth, screenHeight) * fixedWidthRatios[typeIndex])
                                : (int) (Math.min(screenWidth, screenHeight) / 7f);
                        break;
                    case 1:
                        forcedWidth = fixedWidthRatios != null
                                ? (int) (Math.min(screenWidth, screenHeight) * fixedWidthRatios[typeIndex])
                                : (int) (Math.min(screenWidth, screenHeight) / 7f);
                        break;
                    case 2:
                        forcedWidth = fixedWidthRatios != null
                                ? (int) (Math.min(screenWidth, screenHeight) * fixedWidthRatios[typeIndex])
                                : (int) (Math.min(screenWidth, screenHeight) / 1.5f);
                        break;
                    default:
                        if (fixedWidthRatios != null) {
                            forcedWidth = (int) (Math.min(screenWidth, screenHeight) * fixedWidthRatios[typeIndex]);
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected final void randomizeAngles() {
        switch (mode) {
            case BOUNCE:
                switch (typeIndex) {
                    // Type 0 leaves the base angles alone, because updateAngle reads its tilt
                    // straight from bounceInterpolator. Type 1 ends at a random angle in [-1080,
                    // 1080), up to three turns either way, which applies only after the halfway
                    // point.
                    case 0:
                        break;
                    case 1:
                        startAngle = 0;
                        endAngle = (RANDOM.nextFloat() * 2 - 1) * 360 * 3;
                        break;
                    case 2:
                        startAngle = endAngle = 0;
                        break;
                    default:
                        break;
                }
                break;
            default:
                super.randomizeAngles();
        }
    }

    @Override
    protected final void initPosition() {
        Random r = RANDOM;
        switch (mode) {
            case BOUNCE:
                // This reference box uses index 0 of the ratio array or, without one, the shorter
                // side divided by 1.5. Its height follows the aspect of the first image. Example:
                // a shorter side of 1080 gives a width of 720, and a 200×100 image then gives a
                // height of 360. Types 0 and 1 are inset from the edges by this box rather than by
                // their own size.
                float particleWidth0 = fixedWidthRatios != null
                        ? Math.min(screenWidth, screenHeight) * fixedWidthRatios[0]
                        : Math.min(screenWidth, screenHeight) / 1.5f;
                float particleHeight0 = heights[0] * particleWidth0 / widths[0];

                switch (typeIndex) {
                    case 0:
                        // Start and end are equal, so type 0 never moves. Unparsed, it is inset by
                        // 1.1 times the box width from the right edge and 1.21 times the box
                        // height from the top.
                        startX = endX = parsed
                                ? aspectRatio * resolveFactor(minStartXRatio)
                                : aspectRatio - widthToRatio((int) particleWidth0) * 1.1f;
                        final float y = parsed
                                ? baseSize * resolveFactor(minStartYRatio)
                                : baseSize - heightToRatio((int) particleHeight0) * 1.21f;
                        startY = endY = y;
                        break;
                    case 1: {
                        final float x = parsed
                                ? aspectRatio * resolveFactor(minStartXRatio)
                                : aspectRatio - widthToRatio((int) particleWidth0) * 1.1f;
                        startX = x;
                        final float startYValue = parsed
                                ? baseSize * resolveFactor(minStartYRatio)
                                : baseSize - heightToRatio((int) particleHeight0) * 1.21f;
                        startY = startYValue;

                        // The end point is 10% beyond the left edge, so type 1 leaves the view
                        // during its second half.
                        endX = -aspectRatio * 1.1f;
                        endY = EffectUtils.solveOffset(baseSize, 3f, 4f, -r.nextFloat() * baseSize / 4f);
                        break;
                    }
                    case 2:
                        // Type 2 subtracts its own width and height, so its far corner sits flush
                        // with the right and top edges, or with the configured start ratios when
                        // parsed.
                        final float x = parsed
                                ? aspectRatio * minStartXRatio - widthToRatio(getWidth())
                                : aspectRatio - widthToRatio(getWidth());
                        startX = endX = x;
                        final float baseY = parsed
                                ? baseSize * minStartYRatio
                                : baseSize;
                        startY = endY = baseY - heightToRatio(getHeight());
                        break;
                    default:
                        break;
                }
                break;
            default:
                // NORMAL particles never move: start and end are the same random point, taken from
                // the configured ratio ranges when parsed.
                if (parsed) {
                    startX = endX = aspectRatio * randomBetween(minStartXRatio, maxStartXRatio);
                    startY = endY = baseSize * randomBetween(minStartYRatio, maxStartYRatio);
                } else {
                    startX = endX = aspectRatio * MixedHelper.randomScaledMinus(r, 2f, 1f);
                    startY = endY = baseSize * MixedHelper.randomScaledMinus(r, 2f, 1f);
                }
        }
    }

    @Override
    protected final void randomizeScale() {
        switch (mode) {
            case NORMAL:
                if (parsed) {
                    startScale = randomBetween(minStartScale, maxStartScale);
                    endScale = randomBetween(minEndScale, maxEndScale);
                } else {
                    // Unparsed NORMAL particles get one scale in [0.3, 0.6) for both start and
                    // end.
                    final float v = RANDOM.nextFloat() * 0.3f + 0.3f;
                    startScale = endScale = v;
                }
                break;
            default:
                // BOUNCE takes the base randomization here, but updateScale later pins its scale
                // to 1.
                super.randomizeScale();
        }
    }

    @Override
    protected final void resetAlpha() {
        switch (mode) {
            case BOUNCE:
                alpha = 1;
                break;
            default:
                // NORMAL alpha uses the same keyframe object as scale, so the particle fades and
                // shrinks together.
                alpha = bounceInterpolator.getInterpolation(progress);
        }
    }

    @Override
    protected final void updateAngle() {
        switch (mode) {
            case BOUNCE:
                switch (typeIndex) {
                    case 0:
                        angle = bounceInterpolator.getInterpolation(progress);
                        break;
                    case 1:
                        // Past the halfway point, type 1 hands over to the base rotation from
                        // startAngle to endAngle. This matches isVariantA turning false at the
                        // same moment.
                        if (progress > 0.5f) {
                            super.updateAngle();
                            return;
                        }
                        angle = bounceInterpolator.getInterpolation(progress);
                        break;
                    case 2:
                        angle = 0;
                        break;
                    default:
                        break;
                }
                break;
            // NORMAL sets no angle here, so angle keeps whatever value it already holds.
            default:
                break;
        }
    }

    @Override
    protected final void updateScale() {
        switch (mode) {
            case BOUNCE:
                scale = 1;
                break;
            default:
                // Only startScale is used. The keyframes 0, 1, 0.5, 0 make the particle grow,
                // shrink back partway and vanish.
                scale = startScale * scaleInterpolator.getInterpolation(progress);
        }
    }

    @Override
    protected final void initInterpolators() {
        switch (mode) {
            case BOUNCE:
                // One instance is shared by x, y and angle. Types 0 and 2 have equal start and end
                // values, so for them this curve changes nothing.
                xInterpolator = yInterpolator = angleInterpolator
                        = new KeyframeInterpolator(0, 0, 1);
                bounceInterpolator = new KeyframeInterpolator(0, -15, 0, 10, 0);
                break;
            default:
                super.initInterpolators();
                // Scale and alpha deliberately share one instance, which resetAlpha and
                // updateScale both read.
                scaleInterpolator = bounceInterpolator
                        = new KeyframeInterpolator(0, 1, 0.5f, 0);
        }
    }

    @Override
    protected final void initDefaultTimes() {
        switch (mode) {
            case NORMAL:
                // The 3000–8000 defaults fill in only when a bound is zero. BOUNCE skips them here
                // because randomizeActiveTime fixes its lifetime.
                if (maxActiveTime == 0 || minActiveTime == 0) {
                    minActiveTime = 3000;
                    maxActiveTime = 8000;
                }
                break;
            default:
                super.initDefaultTimes();
        }
    }

    /**
     * Type 0 always reports true. Type 1 reports true only before progress reaches 0.5, the same
     * split as updateAngle.
     */
    @Override
    protected final boolean isVariantA() {
        switch (mode) {
            case BOUNCE:
                switch (typeIndex) {
                    case 0:
                        return true;
                    case 1:
                        return progress < 0.5f;
                    default:
                        return (Object) this instanceof ParticleVariantA;
                }
            default:
                return (Object) this instanceof ParticleVariantA;
        }
    }

    @Override
    protected final boolean isVariantC() {
        switch (mode) {
            case BOUNCE:
                return true;
            default:
                return (Object) this instanceof ParticleVariantC;
        }
    }

    @Override
    protected final boolean isDead() {
        switch (mode) {
            case BOUNCE:
                // BOUNCE dies on reaching activeTime exactly. NORMAL lives until it is strictly
                // past activeTime.
                return currentActiveTime >= activeTime;
            default:
                return currentActiveTime > activeTime;
        }
    }

    /** A configured start ratio is already in view units: -1 is the left or bottom edge, 1 the right or top. */
    private static float resolveFactor(float factor) {
        return factor;
    }
}
