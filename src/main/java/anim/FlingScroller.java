/*
 * Animates an integer scroll position from a start value to a final value over a fixed duration.
 * It has no timer of its own: the caller polls it on each frame. The static block precomputes the
 * 101-entry spline tables and the viscous-fluid normalizer, which the interpolation steps read
 * later. A scroll begins with startScroll, which records the start time and targets; on each frame
 * the caller calls computeScrollOffset and then reads getCurrX, and setFinalX can move the target
 * mid-flight. abortAnimation and forceFinished both end the run: the first snaps to the target,
 * the second leaves the position where it is.
 */
package anim;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.support.v4.media.ValueHelper;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;

public final class FlingScroller {

    private static final float SPLINE_INFLEXION;
    private static final float START_TENSION;
    private static final float END_TENSION;
    private static final int NB_SAMPLES;
    private static final float[] SPLINE_POSITION;
    private static final float[] SPLINE_TIME;
    private static float VISCOUS_FLUID_SCALE;
    private static float VISCOUS_FLUID_NORMALIZE;

    static {
        Math.log(0.78);
        Math.log(0.9);
        SPLINE_INFLEXION = 0.5f;
        START_TENSION = 0.175f;
        END_TENSION = 0.35000002f;
        NB_SAMPLES = 100;
        // One extra slot lets the lookup in computeScrollOffset read index + 1 for the last
        // sample.
        SPLINE_POSITION = new float[NB_SAMPLES + 1];
        SPLINE_TIME = new float[NB_SAMPLES + 1];
        // Fills the spline position and time tables by bisection.
        float x_min = 0.0f;
        float y_min = 0.0f;
        // x_min and y_min are not reset per sample because alpha rises with i, so each new root
        // lies above the previous one and the old lower bound still holds, which shortens each
        // search.
        for (int i = 0; i < NB_SAMPLES; i++) {
            float alpha = ((float) i) / NB_SAMPLES;
            float xMax = 1.0f;
            while (true) {
                float x = android.support.v4.media.MixedHelper.subtractDivideAdd(xMax, x_min, 2.0f, x_min);
                float oneMinusX = 1.0f - x;
                float coef = x * 3.0f * oneMinusX;
                float cube = x * x * x;
                // tx is the cubic through the start and end tensions, evaluated at x; each pass
                // halves [x_min, xMax] toward the x where tx lands within 1E-5 of alpha.
                float tx = (END_TENSION * x + START_TENSION * oneMinusX) * coef + cube;
                if (Math.abs(tx - alpha) < 1E-5) {
                    // The inflexion curve's value at that x becomes the position table entry for
                    // time alpha.
                    SPLINE_POSITION[i] = (oneMinusX * SPLINE_INFLEXION + x) * coef + cube;
                    break;
                } else if (tx > alpha) {
                    xMax = x;
                } else {
                    x_min = x;
                }
            }
            float yMax = 1.0f;
            while (true) {
                float y = android.support.v4.media.MixedHelper.subtractDivideAdd(yMax, y_min, 2.0f, y_min);
                float oneMinusY = 1.0f - y;
                float coef = y * 3.0f * oneMinusY;
                float cube = y * y * y;
                // The second search swaps the two curves: it solves the inflexion curve for alpha
                // and stores the tension curve's value, which fills the time table.
                float dy = (SPLINE_INFLEXION * oneMinusY + y) * coef + cube;
                if (Math.abs(dy - alpha) < 1E-5) {
                    SPLINE_TIME[i] = (y * END_TENSION + oneMinusY * START_TENSION) * coef + cube;
                    break;
                } else if (dy > alpha) {
                    yMax = y;
                } else {
                    y_min = y;
                }
            }
        }
        // The loops stop at NB_SAMPLES - 1, so the closing sample of both tables is pinned to
        // exactly 1.
        SPLINE_TIME[NB_SAMPLES] = SPLINE_POSITION[NB_SAMPLES] = 1.0f;
        VISCOUS_FLUID_SCALE = 8.0f;
        VISCOUS_FLUID_NORMALIZE = 1.0f;
        // The normalizer is set to 1 first so that interpolate(1) returns the raw curve value;
        // taking its reciprocal then makes interpolate(1) return exactly 1, and reversing the two
        // lines would scale by a stale value.
        VISCOUS_FLUID_NORMALIZE = 1.0f / ViscousFluid.interpolate(1.0f);
    }

    private int mStartX;
    private int mStartY;
    private int mFinalX;
    private int mFinalY;
    private int mCurrX;
    private int mCurrY;
    private int mDuration;
    /**
     * Holds 1 / mDuration so each frame multiplies instead of divides; startScroll sets it.
     */
    private float mDurationReciprocal;

    private float mDeltaX;
    private float mDeltaY;
    private boolean finished;
    /**
     * Selects the curve in computeScrollOffset: 0 is the viscous or custom interpolator path, 1 is
     * the spline table path; startScroll sets 0.
     */
    private int mode;
    private long mStartTime;
    private TimeInterpolator interpolator;

    /**
     * Starts finished with no interpolator, so computeScrollOffset returns false until startScroll
     * or setFinalX runs.
     */
    public FlingScroller(Context context) {
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        ViewConfiguration.getScrollFriction();
        finished = true;
        interpolator = null;
        float density = context.getResources().getDisplayMetrics().density;
        ViewConfiguration.getScrollFriction();
    }

    public static final float getViscousFluidNormalize() {
        return VISCOUS_FLUID_NORMALIZE;
    }

    public static final float getViscousFluidScale() {
        return VISCOUS_FLUID_SCALE;
    }

    /**
     * Unlike forceFinished, moves the current position onto the target before stopping.
     */
    public final void abortAnimation() {
        mCurrX = mFinalX;
        mCurrY = mFinalY;
        finished = true;
    }

    /**
     * Returns true while a frame still needs drawing, including the frame that lands on the
     * target, and returns false only when finished was already set on entry.
     */
    public final boolean computeScrollOffset() {
        if (finished) {
            return false;
        }
        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);
        if (timePassed < mDuration) {
            switch (mode) {
                case 0:
                    // Fraction of the duration elapsed; for example, 100 ms into a 250 ms scroll
                    // gives 0.4, which the curve then reshapes.
                    float x = timePassed * mDurationReciprocal;
                    if (interpolator == null) {
                        x = ViscousFluid.interpolate(x);
                    } else {
                        x = interpolator.getInterpolation(x);
                    }
                    // Rounding keeps the position integral; with mDeltaX 300 and a curved fraction
                    // of 0.5, the result is mStartX + 150.
                    this.mCurrX = this.mStartX + Math.round(this.mDeltaX * x);
                    this.mCurrY = this.mStartY + Math.round(this.mDeltaY * x);
                    break;
                case 1:
                    float t = (float) timePassed / mDuration;
                    // Table slot for t; for example, t = 0.437 gives 43.7, truncated to index 43,
                    // so t lies between samples 43 and 44.
                    int index = (int) (NB_SAMPLES * t);
                    float distanceCoef;
                    if (index < NB_SAMPLES) {
                        float tInf = index / (float) NB_SAMPLES;
                        float tSup = (index + 1) / (float) NB_SAMPLES;
                        float distanceInf = SPLINE_POSITION[index];
                        // The slope between the two bracketing samples is passed to the lookup
                        // together with t, the lower sample time and the lower sample value.
                        distanceCoef = ValueHelper.mapRange(t, tInf, (SPLINE_POSITION[index + 1] - distanceInf) / (tSup - tInf), distanceInf);
                    } else {
                        distanceCoef = 1f;
                    }
                    mCurrX = Math.min(mCurrX = mStartX + Math.round((float) (mFinalX - mStartX) * distanceCoef), 0);
                    mCurrX = Math.max(mCurrX, 0);
                    mCurrY = Math.min(mCurrY = mStartY + Math.round((float) (mFinalY - mStartY) * distanceCoef), 0);
                    mCurrY = Math.max(mCurrY, 0);
                    if (mCurrX != mFinalX || mCurrY != mFinalY) {
                        return true;
                    }
                    finished = true;
                    break;
            }
            return true;
        }
        // Once the duration has passed, the position snaps to the target and true is returned one
        // last time so the final frame gets drawn; the next call returns false.
        mCurrX = mFinalX;
        mCurrY = mFinalY;
        finished = true;
        return true;
    }

    /**
     * Stops without moving mCurrX, so the position stays wherever the last frame left it.
     */
    public final void forceFinished() {
        finished = true;
    }

    public final int getCurrX() {
        return mCurrX;
    }

    public final int getCurrY() {
        return mCurrY;
    }

    public final int getFinalX() {
        return mFinalX;
    }

    public final boolean isFinished() {
        return finished;
    }

    /**
     * Retargets a scroll in progress: the delta is rebuilt from the original start and the start
     * time is kept, so the curve carries on toward the new target. If the duration has already
     * elapsed, the next computeScrollOffset snaps straight to it.
     */
    public final void setFinalX(int x) {
        this.mFinalX = x;
        this.mDeltaX = this.mFinalX - this.mStartX;
        this.finished = false;
    }

    public final void setInterpolator(TimeInterpolator interpolator2) {
        interpolator = interpolator2;
    }

    /**
     * Horizontal only: the Y start and target are fixed at 0. With a duration of 0, the first
     * computeScrollOffset finds timePassed < mDuration false and snaps straight to the target.
     */
    public final void startScroll(int startX, int dx, int duration) {
        this.mode = 0;
        this.finished = false;
        this.mDuration = duration;
        this.mStartTime = AnimationUtils.currentAnimationTimeMillis();
        this.mStartX = startX;
        this.mStartY = 0;
        this.mFinalX = startX + dx;
        this.mFinalY = 0;
        this.mDeltaX = (float) dx;
        this.mDeltaY = (float) 0;
        this.mDurationReciprocal = 1.0f / ((float) this.mDuration);
    }

    public static final class ViscousFluid {
        /**
         * Scales the input by VISCOUS_FLUID_SCALE (8); below 1, the curve is x - (1 - e^-x), so
         * input 0.1 gives 0.8 - 0.551 = 0.249 before normalizing. The normalizer then maps input 1
         * to output 1.
         */
        public static float interpolate(float input) {
            float x = getViscousFluidScale() * input;
            if (x < 1.0f) {
                x -= 1.0f - ((float) Math.exp(-x));
            } else {
                x = ValueHelper.mapRange(1.0f, (float) Math.exp(1.0f - x), 0.63212055f, 0.36787945f);
            }
            return getViscousFluidNormalize() * x;
        }
    }
}
