package app.particle;

import android.support.v4.media.b_2;

import effects.EffectUtils;
import interp.KeyframeInterpolator;

import java.util.Random;

/**
 * Two behaviours share this class and are picked by constructor, not by argument: the typed
 * constructor always selects BOUNCE and the three-array one always selects NORMAL.
 */
public final class BounceParticle extends Particle {
    private static final int NORMAL = 1;
    private static final int BOUNCE = 0;

    private KeyframeInterpolator bounceInterpolator;
    public final int mode;

    public BounceParticle(int[] widths, int[] heights, int[] resIds, int mode, int[] rotationRatios) {
        super(widths, heights, resIds, mode, rotationRatios, true);
        // The mode argument goes to the superclass only; this field is fixed to BOUNCE whatever
        // value is passed.
        this.mode = BOUNCE;
    }

    public BounceParticle(int[] widths, int[] heights, int[] resIds) {
        super(widths, heights, resIds);
        this.mode = NORMAL;
    }

    @Override
    protected final void randomizeActiveTime() {
        switch (mode) {
            case BOUNCE:
                // Bounce particles get a fixed 10000 ms lifetime instead of a random one between
                // the min and max times.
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
                // Only alpha1 tracks the particle's height ratio; the start alpha stays 0 so the
                // fade starts from invisible.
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
                    case 0:
                        // The test is on fixedHeightRatios but the width ratio array is indexed,
                        // so a non-null height array with a null width array throws here.
                        forcedWidth = fixedHeightRatios != null
                                ? (int) (Math.min(width, height) * fixedWidthRatios[typeIndex])
                                : (int) (Math.min(width, height) / 7f);
                        break;
                    case 1:
                        forcedWidth = fixedHeightRatios != null
                                ? (int) (Math.min(width, height) * fixedWidthRatios[typeIndex])
                                : (int) (Math.min(width, height) / 7f);
                        break;
                    case 2:
                        forcedWidth = fixedHeightRatios != null
                                ? (int) (Math.min(width, height) * fixedWidthRatios[typeIndex])
                                : (int) (Math.min(width, height) / 1.5f);
                        break;
                    default:
                        // Other type indexes keep their forcedWidth unless width ratios are
                        // configured.
                        if (fixedHeightRatios != null) {
                            forcedWidth = (int) (Math.min(width, height) * fixedWidthRatios[typeIndex]);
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
                    case 0:
                        break;
                    case 1:
                        angle0 = 0;
                        // Spins up to three full turns either way, so angle1 lies in the range
                        // -1080 to 1080 degrees.
                        angle1 = (RANDOM.nextFloat() * 2 - 1) * 360 * 3;
                        break;
                    case 2:
                        angle0 = angle1 = 0;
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
                // Layout for every type is measured from type 0's size, so types 1 and 2 line up
                // with it.
                float particleWidth0 = fixedWidthRatios != null
                        ? Math.min(width, height) * fixedWidthRatios[0]
                        : Math.min(width, height) / 1.5f;
                // Keeps the drawable's aspect ratio: a 200x100 image at 466 px wide gives 233 px
                // high.
                float particleHeight0 = heights[0] * particleWidth0 / widths[0];

                switch (typeIndex) {
                    case 0:
                        x0 = x1 = fixedPosition
                                ? aspectRatio * resolveFactor(outXFactor)
                                : aspectRatio - widthToRatio((int) particleWidth0) * 1.1f;
                        final float y = fixedPosition
                                ? baseSize * resolveFactor(outYFactor)
                                : baseSize - heightToRatio((int) particleHeight0) * 1.21f;
                        y0 = y1 = y;
                        break;
                    case 1: {
                        final float x = fixedPosition
                                ? aspectRatio * resolveFactor(outXFactor)
                                : aspectRatio - widthToRatio((int) particleWidth0) * 1.1f;
                        x0 = x;
                        final float endY = fixedPosition
                                ? baseSize * resolveFactor(outYFactor)
                                : baseSize - heightToRatio((int) particleHeight0) * 1.21f;
                        y0 = endY;

                        // Type 1 starts where type 0 sits and travels off the left edge, 10% past
                        // it.
                        x1 = -aspectRatio * 1.1f;
                        y1 = EffectUtils.solveOffset(baseSize, 3f, 4f, -r.nextFloat() * baseSize / 4f);
                        break;
                    }
                    case 2:
                        final float x = fixedPosition
                                ? aspectRatio * outXFactor - widthToRatio(getWidth())
                                : aspectRatio - widthToRatio(getWidth());
                        x0 = x1 = x;
                        final float baseY = fixedPosition
                                ? baseSize * outYFactor
                                : baseSize;
                        y0 = y1 = baseY - heightToRatio(getHeight());
                        break;
                    default:
                        break;
                }
                break;
            default:
                if (fixedPosition) {
                    x0 = x1 = aspectRatio * randomBetween(outXFactor, outXFactor1);
                    y0 = y1 = baseSize * randomBetween(outYFactor, outYFactor1);
                } else {
                    x0 = x1 = aspectRatio * b_2.g(r, 2f, 1f);
                    y0 = y1 = baseSize * b_2.g(r, 2f, 1f);
                }
        }
    }

    @Override
    protected final void randomizeScale() {
        switch (mode) {
            case NORMAL:
                if (fixedPosition) {
                    scale0 = randomBetween(outScale0, outScale1);
                    scale1 = randomBetween(outEndScale0, outEndScale1);
                } else {
                    final float v = RANDOM.nextFloat() * 0.3f + 0.3f;
                    scale0 = scale1 = v;
                }
                break;
            default:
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
                // In NORMAL mode the fade follows the 1, 0.5, 0 keyframes, so bounceInterpolator
                // must be set by initInterpolators first.
                alpha = bounceInterpolator.getInterpolation(currentProgress);
        }
    }

    @Override
    protected final void updateAngle() {
        switch (mode) {
            case BOUNCE:
                switch (typeIndex) {
                    case 0:
                        angle = bounceInterpolator.getInterpolation(currentProgress);
                        break;
                    case 1:
                        // For the second half of its life type 1 falls back to the base rotation
                        // instead of the wobble.
                        if (currentProgress > 0.5f) {
                            super.updateAngle();
                            return;
                        }
                        angle = bounceInterpolator.getInterpolation(currentProgress);
                        break;
                    case 2:
                        angle = 0;
                        break;
                    default:
                        break;
                }
                break;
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
                scale = scale0 * scaleInterpolator.getInterpolation(currentProgress);
        }
    }

    @Override
    protected final void initInterpolators() {
        switch (mode) {
            case BOUNCE:
                xInterpolator = yInterpolator = angleInterpolator
                        = new KeyframeInterpolator(0, 0, 1);
                // Keyframes swing to -15 and +10 before settling at 0, giving the bounce wobble in
                // degrees.
                bounceInterpolator = new KeyframeInterpolator(0, -15, 0, 10, 0);
                break;
            default:
                super.initInterpolators();
                // NORMAL mode shares one interpolator for scale and alpha so both shrink together
                // to zero.
                scaleInterpolator = bounceInterpolator
                        = new KeyframeInterpolator(0, 1, 0.5f, 0);
        }
    }

    @Override
    protected final void initDefaultTimes() {
        switch (mode) {
            case NORMAL:
                // Defaults apply only when either bound is unset, so a configured pair is kept.
                if (maxActiveTime == 0 || minActiveTime == 0) {
                    minActiveTime = 3000;
                    maxActiveTime = 8000;
                }
                break;
            default:
                super.initDefaultTimes();
        }
    }

    @Override
    protected final boolean isVariantA() {
        switch (mode) {
            case BOUNCE:
                switch (typeIndex) {
                    case 0:
                        return true;
                    case 1:
                        // Type 1 counts as variant A only while it is still in its first half.
                        return currentProgress < 0.5f;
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
                // Bounce dies at exactly its lifetime; NORMAL lives one tick longer.
                return currentActiveTime >= activeTime;
            default:
                return currentActiveTime > activeTime;
        }
    }
}
