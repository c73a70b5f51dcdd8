/*
 * Drives one particle through two behaviour sets fixed at construction. Mode 0 flies a randomly
 * spinning image in from the left along accelerating curves, fades it by a Bezier curve and ends
 * it when its active time runs out. Mode 1 pins an opaque image at a spot chosen by typeIndex,
 * sizes it from the smaller screen side and never reports itself dead. Each overridden hook
 * switches on mode, and several fall back to the Particle version for the mode they do not
 * customise. In mode 1, onPrepareSecond, updateAngle and updatePosition all branch on typeIndex,
 * so types 0 to 6 must stay consistent across them.
 */
package app.particle;

import android.support.v4.media.ValueHelper;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import effects.EffectUtils;
import ui.animation.BezierInterpolator;

public final class DualModeAnimation extends Particle {
    /**
     * Degrees added to angle on each updateAngle call in mode 1 for types 2 to 6; onUpdateStart
     * sets it to +0.5 or -0.5 at random, so each run spins one way at a fixed rate.
     */
    private float angleStep;

    // 0 when built by the three-array constructor, 1 when built by the five-array one
    public final int mode;

    public DualModeAnimation(int[] imageIds, int[] imageWidths, int[] imageHeights) {
        super(imageIds, imageWidths, imageHeights);
        this.mode = 0;
    }

    /**
     * The mode argument and imageIds2 go only to the base constructor, together with a true flag;
     * they do not set this class's mode.
     */
    public DualModeAnimation(int[] imageIds, int[] imageWidths, int[] imageHeights,
                             int mode, int[] imageIds2) {
        super(imageIds, imageWidths, imageHeights, mode, imageIds2, true);
        this.mode = 1;
    }

    @Override
    protected void onPrepareSecond() {
        // Only mode 1 writes forcedWidth; mode 0 leaves it untouched.
        switch (mode) {
            case 1: {
                float size;
                int divisor;
                // The forced width is a fraction of the smaller screen side, truncated by the int
                // cast: a 1080x1920 screen gives 1080/2 = 540 for type 0, 1080/8 = 135 for types 2
                // and 5, and (int)(1080/8.5) = 127 for type 4.
                switch (typeIndex) {
                    case 0:
                        size = Math.min(screenWidth, screenHeight);
                        divisor = (int) (size / 2f);
                        break;
                    case 1:
                        size = Math.min(screenWidth, screenHeight);
                        divisor = (int) (size / 2.3f);
                        break;
                    case 2:
                    case 5:
                        size = Math.min(screenWidth, screenHeight);
                        divisor = (int) (size / 8f);
                        break;
                    case 3:
                    case 6:
                        size = Math.min(screenWidth, screenHeight);
                        divisor = (int) (size / 6.5f);
                        break;
                    case 4:
                        size = Math.min(screenWidth, screenHeight);
                        divisor = (int) (size / 8.5f);
                        break;
                    // Unknown types return before forcedWidth is written, so they keep their
                    // previous width.
                    default:
                        return;
                }
                this.forcedWidth = divisor;
                break;
            }
            case 0:
            default:
                break;
        }
    }

    @Override
    protected void onUpdateStart() {
        switch (mode) {
            case 1:
                // Picks the spin direction for this run; mode 0 never reads angleStep.
                angleStep = RANDOM.nextBoolean() ? 0.5f : -0.5f;
                break;
            case 0:
            default:
                break;
        }
    }

    @Override
    protected void randomizeAngles() {
        switch (mode) {
            case 0:
                startAngle = 0;
                // Mode 0 always starts at 0 and turns by anything from 0 up to just under 1800
                // degrees, that is fewer than five full spins.
                endAngle = 360f * RANDOM.nextFloat() * 5;
                break;
            case 1:
            default:
                super.randomizeAngles();
                break;
        }
    }

    @Override
    protected void initPosition() {
        switch (mode) {
            case 0:
                // Mode 0 starts each particle beyond -aspectRatio and moves it right and down:
                // with aspectRatio 1.5, startX lies between -1.95 and -1.5 and endX between -0.75
                // and 0, while y drops from 0.7–1.2 to 0–0.6 of baseSize.
                float aspectRatio = this.aspectRatio;
                startX = randomBetween(-aspectRatio * 1.3f, -aspectRatio);
                endX = randomBetween(-aspectRatio * 0.5f, 0);
                startY = randomBetween(baseSize * 0.7f, baseSize * 1.2f);
                endY = randomBetween(0, baseSize * 0.6f);
                break;
            case 1:
            default:
                super.initPosition();
                break;
        }
    }

    @Override
    protected void resetAlpha() {
        switch (mode) {
            case 0:
                // Mode 0 reads the Bezier alpha curve set in initInterpolators at the current
                // progress; mode 1 stays fully opaque.
                this.alpha = alphaInterpolator.getInterpolation(progress);
                break;
            case 1:
            default:
                this.alpha = 1;
                break;
        }
    }

    @Override
    protected void updateAngle() {
        switch (mode) {
            case 1:
                // Types 0 and 1 stay upright. Types 2 to 6 turn by angleStep per call and snap
                // back to 0 once past ±360: after 721 steps of 0.5 the angle reaches 360.5 and
                // resets. Any other type keeps its angle.
                switch (typeIndex) {
                    case 0:
                    case 1:
                        angle = 0;
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        angle += angleStep;
                        if (Math.abs(angle) > 360f) {
                            angle = 0;
                        }
                        break;
                }
                break;
            case 0:
            default:
                super.updateAngle();
                break;
        }
    }

    @Override
    protected void updatePosition() {
        switch (mode) {
            case 1:
                float px;
                float py;
                // Mode 1 places the image from its own size in ratio units so it sits inside an
                // edge: types 2 to 4 measure back from +aspectRatio and +baseSize, types 5 and 6
                // from -aspectRatio and -baseSize. For type 2, aspectRatio 1.5 and a width ratio
                // of 0.2 give px = 1.5 - 0.3 = 1.2.
                switch (typeIndex) {
                    case 0:
                        px = EffectUtils.solveOffset(widthToRatio(getWidth()), 7f, 8f, aspectRatio);
                        py = baseSize - heightToRatio(getHeight());
                        break;
                    case 1:
                        px = ValueHelper.mapProportion(widthToRatio(getWidth()), 7f, 8f, -aspectRatio);
                        py = -baseSize + heightToRatio(getHeight());
                        break;
                    case 2:
                        px = aspectRatio - widthToRatio(getWidth()) * 1.5f;
                        py = baseSize - heightToRatio(getHeight()) * 3;
                        break;
                    case 3:
                        px = aspectRatio - widthToRatio(getWidth()) * 1.2f;
                        py = baseSize - heightToRatio(getHeight()) * 4;
                        break;
                    case 4:
                        px = aspectRatio - widthToRatio(getWidth()) * 3.5f;
                        py = baseSize - heightToRatio(getHeight()) * 1.5f;
                        break;
                    case 5:
                        px = -aspectRatio + widthToRatio(getWidth()) * 0.8f;
                        py = -baseSize + heightToRatio(getHeight()) * 3;
                        break;
                    case 6:
                        px = -aspectRatio + widthToRatio(getWidth());
                        py = -baseSize + heightToRatio(getHeight()) * 1.2f;
                        break;
                    // Unknown types return before positionX and positionY are written, so the last
                    // position stays in place.
                    default:
                        return;
                }
                positionX = px;
                positionY = py;
                break;
            case 0:
            default:
                super.updatePosition();
                break;
        }
    }

    @Override
    protected void updateScale() {
        switch (mode) {
            case 0:
                this.scale = 1f;
                break;
            case 1:
            default:
                this.scale = 1f;
                break;
        }
    }

    @Override
    protected void initInterpolators() {
        switch (mode) {
            // One AccelerateInterpolator with factor 2 is shared by x, y, z and scale, so all four
            // ease in along the same curve, while the angle moves linearly.
            case 0:
                AccelerateInterpolator accel = new AccelerateInterpolator(2f);
                this.zInterpolator = accel;
                xInterpolator = accel;
                yInterpolator = accel;
                scaleInterpolator = accel;
                alphaInterpolator = new BezierInterpolator(0f, 0.9f);
                this.angleInterpolator = new LinearInterpolator();
                break;
            case 1:
            default:
                super.initInterpolators();
                break;
        }
    }

    @Override
    protected void initDefaultTimes() {
        switch (mode) {
            case 0:
                // Mode 0 bounds its active time between 4000 and 10000; mode 1 keeps the base
                // defaults.
                maxActiveTime = 10000;
                minActiveTime = 4000;
                break;
            case 1:
            default:
                super.initDefaultTimes();
                break;
        }
    }

    @Override
    protected boolean isVariantC() {
        // Mode 1 always counts as variant C; mode 0 answers by whether the runtime object is a
        // ParticleVariantC.
        switch (mode) {
            case 1:
                return true;
            case 0:
            default:
                return ((Object) this) instanceof ParticleVariantC;
        }
    }

    @Override
    protected boolean isDead() {
        // Mode 0 ends only once currentActiveTime strictly exceeds activeTime; mode 1 never ends
        // by time.
        switch (mode) {
            case 0:
                return currentActiveTime > activeTime;
            case 1:
            default:
                return false;
        }
    }
}
