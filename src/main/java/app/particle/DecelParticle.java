/*
 * Runs a particle in one of two modes that the constructor picks. In SENDING_MODE, the
 * three-argument constructor, particles fall from above and left of the view toward its left half
 * on accelerating curves, fading in and out at a fixed scale of 1. In DECEL_MODE, the
 * five-argument constructor, typeIndex 0 bursts outward from a centre point in a random direction,
 * slowing down, spinning and fading. Type 1 stays put, fully opaque, and turns once backwards.
 * DECEL sizes are fractions of the screen width unless fixed ratios are enabled.
 */
package app.particle;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import ui.animation.BezierInterpolator;

import java.util.Random;

public final class DecelParticle extends Particle {
    private static final int SENDING_MODE = 0x0;
    private static final int DECEL_MODE = 0x1;
    public final int mode;

    public DecelParticle(int[] widths, int[] heights, int[] resIds, int mode, int[] rotationRatios) {
        super(widths, heights, resIds, mode, rotationRatios, true);
        // The mode argument goes only to the superclass. This object's own mode is always
        // DECEL_MODE.
        this.mode = DECEL_MODE;
    }

    public DecelParticle(int[] widths, int[] heights, int[] resIds) {
        super(widths, heights, resIds);
        this.mode = SENDING_MODE;
    }

    @Override
    protected final void onPrepareSecond() {
        switch (mode) {
            case DECEL_MODE:
                switch (typeIndex) {
                    case 0:
                        // Configured ratios are used only when the array exists and fixedWidth is
                        // set. Otherwise, on a 1080-wide screen, type 0 gets 108 and type 1 gets
                        // 360.
                        forcedWidth = fixedWidthRatios != null && fixedWidth
                                ? (int) (screenWidth * fixedWidthRatios[typeIndex])
                                : (int) (screenWidth * 0.1f);
                        break;
                    case 1:
                        forcedWidth = fixedWidthRatios != null && fixedWidth
                                ? (int) (screenWidth * fixedWidthRatios[typeIndex])
                                : (int) (screenWidth / 3f);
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
    protected final void randomizeAngles() {
        switch (mode) {
            case SENDING_MODE:
                startAngle = randomBetween(-360, 360);
                endAngle = randomBetween(-360, 360);
                return;
            default:
                switch (typeIndex) {
                    case 0:
                        startAngle = 0;
                        // Type 0 ends anywhere in [-720, 720), up to two full turns either way.
                        endAngle = 720 * (RANDOM.nextFloat() * 2 - 1);
                        break;
                    case 1:
                        startAngle = 0;
                        endAngle = -360;
                    default:
                        break;
                }
        }
    }

    @Override
    protected final void initPosition() {
        final Random r = RANDOM;
        switch (mode) {
            case SENDING_MODE:
                // Example with aspectRatio 1.8 and baseSize 1: startX is between -2.7 and -0.72,
                // and startY is between 1.2 and 1.3, above the top. The end lands with x in the
                // left half and y between 0 and 0.6.
                float fx = -aspectRatio;
                startX = randomBetween(1.5f * fx, 0.4f * fx);
                endX = randomBetween(-0.5f * aspectRatio, 0);
                float fy = baseSize;
                startY = randomBetween(1.2f * fy, 1.3f * fy);
                endY = randomBetween(0, 0.6f * fy);
                break;
            default:
                switch (typeIndex) {
                    case 0: {
                        startX = parsed
                                ? aspectRatio * minStartXRatio
                                : 0;
                        startY = parsed
                                ? baseSize * minStartYRatio
                                : 0;
                        // The direction is a random angle, and x uses sin while y uses cos, so an
                        // angle of 0 heads straight up. The distance is the centre-to-corner
                        // diagonal times startScale times 1.5. With aspectRatio 1.8, baseSize 1
                        // and a scale of 0.8, it is about 2.06 × 0.8 × 1.5 ≈ 2.47. It depends on
                        // the value startScale holds when this runs.
                        float pi2 = 360 * r.nextFloat();
                        double rad = (float) (pi2 * Math.PI / 180);
                        final float h = (float) Math.hypot(aspectRatio, baseSize) * startScale * 1.5f;
                        endX = startX + (float) (h * Math.sin(rad));
                        endY = startY + (float) (h * Math.cos(rad));
                        break;
                    }
                    case 1:
                        if (parsed) {
                            startX = endX = aspectRatio * minStartXRatio;
                            startY = endY = baseSize * minStartYRatio;
                        } else {
                            startX = endX = 0;
                            startY = endY = 0;
                        }
                }
        }
    }

    @Override
    protected final void randomizeScale() {
        switch (mode) {
            case SENDING_MODE:
                super.randomizeScale();
                return;
            default:
                float v;
                switch (typeIndex) {
                    case 0:
                        // Type 0 gets a scale in [0.5, 1.0) and type 1 exactly 1. Other types
                        // return early and leave startScale and endScale untouched.
                        v = RANDOM.nextFloat() * 0.5f + 0.5f;
                        break;
                    case 1:
                        v = 1;
                        break;
                    default:
                        return;
                }
                startScale = endScale = v;
        }
    }

    @Override
    protected final void resetAlpha() {
        switch (mode) {
            case SENDING_MODE:
                alpha = alphaInterpolator.getInterpolation(progress);
                return;
            default:
                switch (typeIndex) {
                    case 0:
                        alpha = alphaInterpolator.getInterpolation(progress);
                        break;
                    case 1:
                        // Type 1 stays fully opaque for its whole life.
                        alpha = 1;
                        break;
                    default:
                        break;
                }
        }
    }

    @Override
    protected final void updateScale() {
        switch (mode) {
            case SENDING_MODE:
                // SENDING particles are held at scale 1 every frame, whatever randomizeScale and
                // scaleInterpolator produced.
                scale = 1;
                break;
            default:
                super.updateScale();
        }
    }

    @Override
    protected final void initInterpolators() {
        switch (mode) {
            case SENDING_MODE:
                // One AccelerateInterpolator(2) instance is shared by x, y, z and scale, so motion
                // speeds up along every axis at once.
                xInterpolator = yInterpolator = zInterpolator = scaleInterpolator
                        = new AccelerateInterpolator(2);
                alphaInterpolator = new BezierInterpolator(0f, 0.9f);
                angleInterpolator = new LinearInterpolator();
                break;
            default:
                xInterpolator = yInterpolator = new DecelerateInterpolator();
                scaleInterpolator = new LinearInterpolator();
                angleInterpolator = new LinearInterpolator();
                alphaInterpolator = new BezierInterpolator(0, 0.125f);
        }
    }

    @Override
    protected final void initDefaultTimes() {
        switch (mode) {
            case SENDING_MODE:
                // SENDING always overwrites any configured times with 3000–8000. DECEL fills in
                // its defaults only when a bound is zero.
                maxActiveTime = 8000;
                minActiveTime = 3000;
                break;
            default:
                switch (typeIndex) {
                    case 0:
                        if (maxActiveTime == 0 || minActiveTime == 0) {
                            minActiveTime = 8000;
                            maxActiveTime = 16000;
                        }
                        break;
                    case 1:
                        if (maxActiveTime == 0 || minActiveTime == 0) {
                            // Equal bounds give type 1 a fixed lifetime of 20000.
                            minActiveTime = 20000;
                            maxActiveTime = 20000;
                        }
                        break;
                    default:
                        break;
                }
        }
    }

    @Override
    protected final boolean isDead() {
        switch (mode) {
            case SENDING_MODE:
                // SENDING lives until it is strictly past activeTime. DECEL dies on reaching it.
                return currentActiveTime > activeTime;
            default:
                return currentActiveTime >= activeTime;
        }
    }

    @Override
    protected final boolean isVariantC() {
        switch (mode) {
            case SENDING_MODE:
                return (Object) this instanceof ParticleVariantC;
            default:
                // Every DECEL particle reports variant C regardless of type.
                return true;
        }
    }
}
