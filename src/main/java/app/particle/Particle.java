/*
 * Holds one animated particle whose start and end position, scale and angles are drawn at random
 * and then blended over a random active time by named interpolators. parseConfig reads per-type
 * settings from a JSON array and must run before the first onSizeChanged, because that first call
 * builds the interpolators from the parsed names and values exactly once. Each onSizeChanged call
 * is one frame: it reinitialises the particle once it is dead, turns elapsed wall-clock time into
 * progress and recomputes position, bounds, scale and angle. Subclasses shape the motion through
 * the protected hooks and randomize methods that onSizeChanged calls in a fixed order, and sizes
 * come from the width and height tables at resIndex.
 */
package app.particle;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import ui.animation.KeyframeInterpolator;
import ui.animation.PulseInterpolator;
import ui.animation.SinInterpolator;

import anim.BezierInterpolator;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Particle {

    /**
     * Shared by every particle, so all instances draw their random values from one generator.
     */
    protected static final Random RANDOM = new Random();

    /**
     * Selects which object of the parseConfig array configures this particle and which slot of
     * resourceSelectedIndex the constructor reads.
     */
    protected int typeIndex;
    /**
     * randomizeResIndex draws resIndex from this array's length, while getWidth and getHeight
     * index widths and heights with the same resIndex, so the three arrays have to line up entry
     * for entry.
     */
    protected int[] resourceIds;
    protected int[] heights;
    protected int[] widths;
    /**
     * When positive, forcedHeight replaces the table height for variant B and forcedWidth replaces
     * the table width for variant C, with the other side scaled to keep the resource's
     * proportions.
     */
    protected int forcedHeight;
    protected int forcedWidth;
    protected boolean fixedWidth;
    protected boolean fixedHeight;
    /**
     * One entry per object in the config array, filled for every type and not only for typeIndex.
     */
    protected float fixedHeightRatios[];
    protected float fixedWidthRatios[];
    /**
     * Vertical half-extent of the normalized space, set to 1 on every frame; default motion runs
     * from +baseSize down to -baseSize, and isDead reports a particle below -baseSize.
     */
    protected float baseSize;
    protected float depth;
    protected float offsetX;
    protected float offsetY;

    /**
     * Taken from resourceSelectedIndex at construction and redrawn at random on each
     * reinitialisation unless the size is fixed.
     */
    protected int resIndex;

    /**
     * Screen width over height, the horizontal half-extent of the normalized space, e.g. 1080x1920
     * gives 0.5625, so x spans about ±0.5625.
     */
    protected float aspectRatio;
    protected float positionX;
    protected float positionY;
    protected float positionZ;
    protected float angle;
    protected float scale;
    protected float alpha = 1f;
    protected float baseScale = 1f;
    protected RectF bounds;
    protected boolean flipX;
    protected boolean flipY;

    /**
     * Set only after parseConfig reads a non-empty array without a JSON error.
     */
    protected boolean parsed;
    /**
     * Each flag, when set, makes parseConfig zero the matching relative start value.
     */
    protected boolean equalStartEnd;
    protected boolean equalStartEndX;
    protected boolean equalStartEndY;
    protected boolean equalStartEndZ;
    protected boolean equalScale;
    protected boolean equalAngle;
    protected boolean equalProjectionAngle;
    /**
     * Read from the config with -9999.9 as the value when a key is absent, then forced to 0 by the
     * matching equal flag.
     */
    protected float relativeStartX;
    protected float relativeStartY;
    protected float relativeStartZ;
    protected float relativeStartAngle;
    protected float relativeStartScale;
    protected float relativeProjectionAngle;
    // 摇晃
    protected boolean supportGravitySensor;
    protected float maxPitch;
    protected float maxYaw;
    /**
     * Last touch point stored by setOffset.
     */
    protected float touchX;
    protected float touchY;

    /**
     * Per-type ranges read by parseConfig; randomBetween picks a value inside such a min/max pair.
     */
    protected float minStartXRatio;
    protected float maxStartXRatio;
    protected float minEndXRatio;
    protected float maxEndXRatio;
    protected float startX;
    protected float endX;
    /**
     * Absolute start-to-end distances, recomputed on each reinitialisation, so they are never
     * negative.
     */
    protected float deltaX;
    protected float minStartYRatio;
    protected float maxStartYRatio;
    protected float minEndYRatio;
    protected float maxEndYRatio;
    protected float startY;
    protected float endY;
    protected float deltaY;
    protected float minStartZRatio;
    protected float maxStartZRatio;
    protected float minEndZRatio;
    protected float maxEndZRatio;
    protected float startZ;
    protected float endZ;

    protected float minStartScale;
    protected float maxStartScale;
    protected float minEndScale;
    protected float maxEndScale;
    protected float startScale;
    protected float endScale;
    protected float deltaScale;

    protected float minStartAngle;
    protected float maxStartAngle;
    protected float minEndAngle;
    protected float maxEndAngle;
    protected float startAngle;
    protected float endAngle;
    protected float deltaAngle;

    protected boolean enableProjectionAngle;
    protected float minStartProjectionAngle;
    protected float maxStartProjectionAngle;
    protected float minEndProjectionAngle;
    protected float maxEndProjectionAngle;
    protected float startProjectionAngle;
    protected float endProjectionAngle;
    /**
     * Updated each frame only when hasProjection returns true, using the angle interpolator.
     */
    protected float projectionAngle;

    // 内容展示的时间
    protected int minActiveTime;
    protected int maxActiveTime;
    /**
     * Duration in milliseconds over which progress runs from 0 to 1.
     */
    protected int activeTime;

    // 当前的执行时间
    protected int currentActiveTime;
    private long pauseTime;
    /**
     * Wall-clock millis at which the current run began; 0 means not yet started, and onSizeChanged
     * then stamps the current time.
     */
    protected long startTime;

    /**
     * Built once by initInterpolators from each name and value pair; an empty or unknown name
     * becomes linear.
     */
    protected Interpolator xInterpolator;
    protected String xInterpolatorName;
    protected Interpolator yInterpolator;
    protected String yInterpolatorName;
    protected Interpolator zInterpolator;
    protected String zInterpolatorName;
    protected Interpolator scaleInterpolator;
    protected String scaleInterpolatorName;
    protected Interpolator angleInterpolator;
    protected String angleInterpolatorName;
    protected Interpolator alphaInterpolator;
    protected String alphaInterpolatorName;
    protected Interpolator axisXInterpolator;
    protected String axisXInterpolatorName;
    protected Interpolator axisYInterpolator;
    protected String axisYInterpolatorName;

    protected float[] xInterpolatorValues;
    protected float[] yInterpolatorValues;
    protected float[] zInterpolatorValues;
    protected float[] scaleInterpolatorValues;
    protected float[] angleInterpolatorValues;
    protected float[] alphaInterpolatorValues;
    protected float[] axisXInterpolatorValues;
    protected float[] axisYInterpolatorValues;

    protected int screenWidth;
    protected int screenHeight;
    /**
     * Elapsed time over activeTime; it is not clamped, so it passes 1 when the particle outlives
     * activeTime.
     */
    protected float progress;

    /**
     * Forces a fresh random start on the next frame; onSizeChanged also sets it when the particle
     * is dead.
     */
    private boolean needsInit = true;

    /**
     * Multiplied into alpha by getAlpha.
     */
    private float fadeProgress = 1f;

    private boolean fadingOut;
    private boolean fadingIn;
    private boolean initialized = false;
    /**
     * When true, reinitialisation keeps resIndex instead of redrawing it.
     */
    private boolean isFixedSizeFlag;

    /**
     * Delegates with type 0, no selected index and no fixed size, so resIndex stays 0 until the
     * first reinitialisation.
     */
    protected Particle(int[] resourceIds, int widths[], int heights[]) {
        this(resourceIds, widths, heights, 0, null, false);
    }

    /**
     * When resourceSelectedIndex is non-null it is read at typeIndex, so it needs more than
     * typeIndex entries.
     */
    protected Particle(int[] resourceIds, int[] widths, int[] heights, int typeIndex, int[] resourceSelectedIndex, boolean isFixedSize) {
        this.resourceIds = resourceIds;
        this.heights = heights;
        this.widths = widths;
        this.typeIndex = typeIndex;
        if (resourceSelectedIndex != null) {
            this.resIndex = resourceSelectedIndex[typeIndex];
        }
        this.isFixedSizeFlag = isFixedSize;
        bounds = new RectF();
    }

    /**
     * Maps a config name to an interpolator, with typeValues as optional parameters; a null or
     * unmatched name and any branch that yields null fall back to LinearInterpolator, so the
     * result is never null.
     */
    protected static Interpolator createInterpolator(String type, float[] typeValues) {
        Interpolator interpolator;
        if (TextUtils.equals(type, "liner")) {
            interpolator = new LinearInterpolator();
        } else if (TextUtils.equals(type, "acc")) {
            // With at least one value, the first becomes the acceleration factor; otherwise the
            // library default applies.
            if (typeValues != null && typeValues.length > 0) {
                interpolator = new AccelerateInterpolator(typeValues[0]);
            } else {
                interpolator = new AccelerateInterpolator();
            }
        } else if (TextUtils.equals(type, "dec")) {
            if (typeValues != null && typeValues.length > 0) {
                interpolator = new DecelerateInterpolator(typeValues[0]);
            } else {
                interpolator = new DecelerateInterpolator();
            }
        } else if (TextUtils.equals(type, "acc_dec")) {
            interpolator = new AccelerateDecelerateInterpolator();
        } else if (TextUtils.equals(type, "bezier1")) {
            // Both control points stay at (0,0) unless at least four values are given; values
            // beyond the fourth are ignored.
            PointF controlPoint1 = new PointF();
            PointF controlPoint2 = new PointF();
            if (typeValues != null && typeValues.length >= 4) {
                controlPoint1.x = typeValues[0];
                controlPoint1.y = typeValues[1];
                controlPoint2.x = typeValues[2];
                controlPoint2.y = typeValues[3];
            }
            interpolator = new BezierInterpolator(controlPoint1, controlPoint2);
        } else if (TextUtils.equals(type, "polyline")) {
            // The array, possibly null, is handed to the interpolator unchanged.
            interpolator = new KeyframeInterpolator(typeValues);
        } else if (TextUtils.equals(type, "pulse")) {
            interpolator = new PulseInterpolator(typeValues);
        } else if (TextUtils.equals(type, "trapezoid")) {
            // A null array uses 0.5, one value is used alone, two or more use only the first two,
            // and an empty array reaches the linear fallback below.
            if (typeValues == null) {
                interpolator = new ui.animation.BezierInterpolator(0.5f);
            } else if (typeValues.length == 1) {
                interpolator = new ui.animation.BezierInterpolator(typeValues[0]);
            } else if (typeValues.length > 1) {
                interpolator = new ui.animation.BezierInterpolator(typeValues[0], typeValues[1]);
            } else {
                interpolator = null;
            }
        } else if (TextUtils.equals(type, "sin")) {
            if (typeValues != null) {
                // The first value is truncated to int; only counts of exactly one or four are
                // honoured, and any other count uses SinInterpolator(1).
                if (typeValues.length == 1) {
                    interpolator = new SinInterpolator((int) typeValues[0]);
                } else if (typeValues.length == 4) {
                    interpolator = new SinInterpolator((int) typeValues[0], typeValues[1], typeValues[2], typeValues[3]);
                } else {
                    interpolator = new SinInterpolator(1);
                }
            } else {
                interpolator = new SinInterpolator(1);
            }
        } else {
            interpolator = null;
        }
        if (interpolator == null) {
            interpolator = new LinearInterpolator();
        }
        return interpolator;
    }

    /**
     * Returns null for a missing or empty array, and entries that aren't numbers become 0, e.g.
     * [0.2, "x", 1] gives {0.2, 0, 1}.
     */
    private static float[] parseFloatArray(JSONArray array) {
        if (array != null && array.length() != 0) {
            float[] out = new float[array.length()];
            for (int i = 0; i < array.length(); i++) {
                out[i] = (float) array.optDouble(i, 0);
            }
            return out;
        }
        return null;
    }

    /**
     * Returns minValue when the range is empty or reversed, otherwise a uniform value in [min,
     * max), e.g. 2 and 6 with a draw of 0.25 give 3.
     */
    public static float randomBetween(float minValue, float maxValues) {
        if (minValue >= maxValues) {
            return minValue;
        }
        float a = RANDOM.nextFloat();
        return (maxValues - minValue) * a + minValue;
    }

    /**
     * t = 0 gives a and t = 1 gives b; t outside [0, 1] extrapolates, e.g. a = 1, b = 3, t = 1.5
     * gives 4.
     */
    public static float lerp(float a, float b, float t) {
        return b * t + (1 - t) * a;
    }

    /***********************************************************/
    /******************  初始化相关  **************************/
    /***********************************************************/

    protected void randomizeActiveTime() {
        // nextInt excludes its bound, so 3000 and 5000 give an activeTime from 3000 to 4999; a
        // zero or reversed range yields minActiveTime.
        int range = maxActiveTime - minActiveTime;
        if (range > 0) {
            activeTime = minActiveTime + RANDOM.nextInt(range);
        } else {
            activeTime = minActiveTime;
        }
    }

    protected void onInitProjection() {

    }

    /**
     * Runs last in reinitialisation, so any offset or base scale set by earlier hooks is reset.
     */
    protected void resetOffsetAndScale() {
        offsetX = offsetY = 0f;
        baseScale = 1f;
    }

    protected void onInitAlpha() {
    }

    /**
     * Empty hook; onSizeChanged calls onPrepareSecond first and then this, both before scale,
     * position and angles are drawn.
     */
    protected void onPrepare() {

    }

    protected void onPrepareSecond() {

    }

    /**
     * Drawn in [0, 360) for every particle, though they only affect the frame when hasProjection
     * is true.
     */
    protected void randomizeProjectionAngles() {
        startProjectionAngle = RANDOM.nextFloat() * 360;
        endProjectionAngle = RANDOM.nextFloat() * 360;
    }

    /**
     * onUpdateStart, onUpdateEnd and onUpdateExtra run in that order after all start and end
     * values and deltas are drawn, so overrides can adjust them.
     */
    protected void onUpdateStart() {

    }

    protected void onUpdateEnd() {

    }

    protected void onUpdateExtra() {

    }

    /**
     * Both angles are drawn independently in [0, 360), so a particle may turn almost a full circle
     * in either direction.
     */
    protected void randomizeAngles() {
        startAngle = RANDOM.nextFloat() * 360;
        endAngle = RANDOM.nextFloat() * 360;
    }

    protected void randomizeX() {
        // random value in [-1, 1) scaled to the screen's aspect ratio
        startX = (RANDOM.nextFloat() * 2 - 1) * aspectRatio;
        endX = (RANDOM.nextFloat() * 2 - 1) * aspectRatio;
    }

    /**
     * Sets x, then y, then z; subclasses override the parts individually.
     */
    protected void initPosition() {
        randomizeX();
        initY();
        initZ();
    }

    /**
     * startScale falls in [1, 4) and endScale in [0.5, 1), so by default a particle always
     * shrinks.
     */
    protected void randomizeScale() {
        startScale = 1f + RANDOM.nextFloat() * 3;
        endScale = 0.5f + RANDOM.nextFloat() * 0.5f;
    }

    /**
     * y grows upward here, so the particle moves from the top edge (+1) to the bottom edge (-1).
     */
    protected void initY() {
        startY = baseSize;
        endY = -baseSize;
    }

    protected void initZ() {
        startZ = 0f;
        endZ = 0f;
    }

    /**
     * An empty array would make nextInt throw IllegalArgumentException.
     */
    protected void randomizeResIndex() {
        if (resourceIds == null) {
            return;
        }
        /******** 有资源时重新选择渲染使用的资源 *************/
        resIndex = RANDOM.nextInt(resourceIds.length);
    }

    /**
     * Expects a JSON array of objects, one per type; the width and height ratios are read from
     * every object, while all other settings come only from the object at typeIndex. On malformed
     * JSON or a non-object entry the exception is printed, fields read so far keep their values
     * and parsed stays false.
     */
    public final void parseConfig(String conf) {
        if (TextUtils.isEmpty(conf)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(conf);
            int length = array.length();
            if (length > 0) {
                // 全部的宽高比例
                this.fixedWidthRatios = new float[length];
                this.fixedHeightRatios = new float[length];
                for (int i = 0; i < length; i++) {
                    JSONObject object = array.getJSONObject(i);
                    fixedWidthRatios[i] = (float) object.optDouble("fixedWidthRatio", 0);
                    fixedHeightRatios[i] = (float) object.optDouble("fixedHeightRatio", 0);

                    if (typeIndex == i) {
                        fixedWidth = object.optBoolean("isFixedWidth", false);
                        fixedHeight = object.optBoolean("isFixedHeight", false);
                        minActiveTime = object.optInt("minActiveTime", 0);
                        maxActiveTime = object.optInt("maxActiveTime", 0);
                        minStartXRatio = (float) object.optDouble("minStartXRatio", 0);
                        maxStartXRatio = (float) object.optDouble("maxStartXRatio", 0);
                        minStartYRatio = (float) object.optDouble("minStartYRatio", 0);
                        maxStartYRatio = (float) object.optDouble("maxStartYRatio", 0);
                        minStartZRatio = (float) object.optDouble("minStartZRatio", 0);
                        maxStartZRatio = (float) object.optDouble("maxStartZRatio", 0);
                        minEndXRatio = (float) object.optDouble("minEndXRatio", 0);
                        maxEndXRatio = (float) object.optDouble("maxEndXRatio", 0);
                        minEndYRatio = (float) object.optDouble("minEndYRatio", 0);
                        maxEndYRatio = (float) object.optDouble("maxEndYRatio", 0);
                        minEndZRatio = (float) object.optDouble("minEndZRatio", 0);
                        maxEndZRatio = (float) object.optDouble("maxEndZRatio", 0);
                        minStartScale = (float) object.optDouble("minStartScale", 0);
                        maxStartScale = (float) object.optDouble("maxStartScale", 0);
                        minEndScale = (float) object.optDouble("minEndScale", 0);
                        maxEndScale = (float) object.optDouble("maxEndScale", 0);
                        minStartAngle = (float) object.optDouble("minStartAngle", 0);
                        maxStartAngle = (float) object.optDouble("maxStartAngle", 0);
                        minEndAngle = (float) object.optDouble("minEndAngle", 0);
                        maxEndAngle = (float) object.optDouble("maxEndAngle", 0);
                        minStartProjectionAngle = (float) object.optDouble("minStartProjectionAngle", 0);
                        maxStartProjectionAngle = (float) object.optDouble("maxStartProjectionAngle", 0);
                        minEndProjectionAngle = (float) object.optDouble("minEndProjectionAngle", 0);
                        maxEndProjectionAngle = (float) object.optDouble("maxEndProjectionAngle", 0);
                        enableProjectionAngle = object.optBoolean("isEnableProjectionAngle", false);
                        flipX = object.optBoolean("isFlipX", false);
                        flipY = object.optBoolean("isFlipY", false);
                        supportGravitySensor = object.optBoolean("isSupportGravitySensor", false);

                        maxPitch = (float) object.optDouble("maxPitch", 0);
                        maxYaw = (float) object.optDouble("maxYaw", 0);

                        // 开始与结束的比例相同。
                        equalStartEnd = object.optBoolean("equalStartEnd", false);
                        equalStartEndX = object.optBoolean("equalStartEndX", false);
                        equalStartEndY = object.optBoolean("equalStartEndY", false);
                        equalStartEndZ = object.optBoolean("equalStartEndZ", false);
                        equalScale = object.optBoolean("equalScale", false);
                        equalAngle = object.optBoolean("equalAngle", false);
                        equalProjectionAngle = object.optBoolean("equalProjectionAngle", false);

                        relativeStartX = (float) object.optDouble("relativeStartX", -9999.9F);
                        relativeStartY = (float) object.optDouble("relativeStartY", -9999.9F);
                        relativeStartZ = (float) object.optDouble("relativeStartZ", -9999.9F);
                        relativeStartAngle = (float) object.optDouble("relativeStartAngle", -9999.9F);
                        relativeStartScale = (float) object.optDouble("relativeStartScale", -9999.9F);
                        relativeProjectionAngle = (float) object.optDouble("relativeProjectionAngle", -9999.9F);

                        // The chain zeroes relativeStartX and relativeStartY for exactly the
                        // flagged axes, with equalStartEnd covering both.
                        if (equalStartEnd) {
                            relativeStartX = 0;
                            relativeStartY = 0;
                        } else if (equalStartEndX && equalStartEndY) {
                            relativeStartX = 0;
                            relativeStartY = 0;
                        } else if (equalStartEndX) {
                            relativeStartX = 0;
                        } else if (equalStartEndY) {
                            relativeStartY = 0;
                        }

                        if (equalStartEndZ) {
                            relativeStartZ = 0;
                        }

                        if (equalAngle) {
                            relativeStartAngle = 0;
                        }

                        if (equalScale) {
                            relativeStartScale = 0;
                        }
                        if (equalProjectionAngle) {
                            relativeProjectionAngle = 0;
                        }

                        // 插值器
                        xInterpolatorName = object.optString("xInterpolator", "");
                        yInterpolatorName = object.optString("yInterpolator", "");
                        zInterpolatorName = object.optString("zInterpolator", "");
                        angleInterpolatorName = object.optString("angleInterpolator", "");
                        scaleInterpolatorName = object.optString("scaleInterpolator", "");
                        alphaInterpolatorName = object.optString("alphaInterpolator", "");
                        axisXInterpolatorName = object.optString("axisXInterpolator", "");
                        axisYInterpolatorName = object.optString("axisYInterpolator", "");

                        xInterpolatorValues = parseFloatArray(object.optJSONArray("xInterpolatorValue"));
                        yInterpolatorValues = parseFloatArray(object.optJSONArray("yInterpolatorValue"));
                        zInterpolatorValues = parseFloatArray(object.optJSONArray("zInterpolatorValue"));
                        angleInterpolatorValues = parseFloatArray(object.optJSONArray("angleInterpolatorValue"));
                        scaleInterpolatorValues = parseFloatArray(object.optJSONArray("scaleInterpolatorValue"));
                        alphaInterpolatorValues = parseFloatArray(object.optJSONArray("alphaInterpolatorValue"));
                        axisXInterpolatorValues = parseFloatArray(object.optJSONArray("axisXInterpolatorValue"));
                        axisYInterpolatorValues = parseFloatArray(object.optJSONArray("axisYInterpolatorValue"));
                    }
                }
                // Also set when typeIndex lies beyond the array, in which case only the ratio
                // tables were filled.
                parsed = true;
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * These type checks decide how getWidth and getHeight apply forcedWidth and forcedHeight.
     */
    protected boolean isVariantA() {
        return this instanceof ParticleVariantA;
    }

    protected boolean isVariantB() {
        return this instanceof ParticleVariantB;
    }

    protected boolean isVariantC() {
        return this instanceof ParticleVariantC;
    }

    protected boolean isLooping() {
        return false;
    }

    /**
     * Serves as both the size callback and the per-frame update; the height must be non-zero for
     * aspectRatio and the ratio helpers to be finite.
     */
    public final void onSizeChanged(int width, int height) {
        aspectRatio = width / (float) height;
        baseSize = 1;
        depth = 19;
        screenWidth = width;
        screenHeight = height;

        // Interpolators are built once, so names parsed after this point have no effect.
        if (!initialized) {
            this.initAll();
            initialized = true;
        }

        // The dead check uses the previous frame's position and scale, so a dead particle restarts
        // on the following frame.
        if (isDead()) {
            needsInit = true;
        }
        if (this.needsInit) {
            // Clearing startTime makes the stamp below start the new run at the current time.
            this.startTime = 0;
            this.randomizeActiveTime();
            this.onPrepareSecond();
            this.onPrepare();
            this.randomizeScale();
            this.deltaScale = endScale >= startScale ? endScale - startScale : startScale - endScale;

            this.initPosition();
            this.deltaX = endX >= startX ? endX - startX : startX - endX;

            this.deltaY = endY >= startY ? endY - startY : startY - endY;

            this.randomizeAngles();
            this.deltaAngle = endAngle >= startAngle ? endAngle - startAngle : startAngle - endAngle;

            this.randomizeProjectionAngles();
            this.onInitProjection();

            this.onUpdateStart();
            this.onUpdateEnd();
            this.onUpdateExtra();

            onInitAlpha();
            resetOffsetAndScale();
            // Fixed-size particles keep the resIndex chosen at construction.
            if (!isFixedSizeFlag) {
                randomizeResIndex();
            }
            needsInit = false;
        }

        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        // E.g. 1500 ms elapsed of a 3000 ms activeTime gives progress 0.5; with activeTime 0,
        // progress keeps its previous value.
        this.currentActiveTime = (int) (System.currentTimeMillis() - this.startTime);
        if (activeTime > 0) {
            this.progress = currentActiveTime / (float) activeTime;
        }

        // Bounds use the freshly updated centre but only the unscaled pixel size, so they don't
        // follow scale.
        this.updatePosition();
        computeBounds(bounds, positionX, positionY);
        this.updateScale();
        this.updateAngle();

        // Projection shares the angle interpolator, so it eases the same way as rotation.
        if (hasProjection()) {
            float t = angleInterpolator.getInterpolation(progress);
            projectionAngle = lerp(startProjectionAngle, endProjectionAngle, t);
        }

        if (fadingOut) {
            fadeProgress = 1 - ((System.currentTimeMillis() - 0L) / 500f);
            if (fadeProgress < 0) {
                fadeProgress = 0f;
                fadingOut = false;
            }
        }
        if (fadingIn) {
            fadeProgress = (System.currentTimeMillis() - 0L) / 500f;
            if (fadeProgress > 1) {
                fadeProgress = 1f;
                fadingIn = false;
            }
        }
        // Runs after every other update, so overrides set the alpha actually used by getAlpha.
        this.resetAlpha();
    }

    protected void resetAlpha() {
        alpha = 1;
    }

    protected void updateAngle() {
        float t = angleInterpolator.getInterpolation(progress);
        angle = lerp(startAngle, endAngle, t);
    }

    /**
     * Each axis eases with its own interpolator over the same progress.
     */
    protected void updatePosition() {
        float tx = xInterpolator.getInterpolation(progress);
        float ty = yInterpolator.getInterpolation(progress);
        positionX = lerp(startX, endX, tx);
        positionY = lerp(startY, endY, ty);
        if (zInterpolator != null) {
            float tz = zInterpolator.getInterpolation(progress);
            positionZ = lerp(startZ, endZ, tz);
        }
    }

    protected void updateScale() {
        float st = scaleInterpolator.getInterpolation(progress);
        scale = lerp(startScale, endScale, st);
    }

    public final float getAlpha() {
        return alpha * fadeProgress;
    }

    /**
     * Half-extents are pixel size over screen size times the axis half-range, e.g. 108 px wide on
     * a 1080x1920 screen gives 108/1080*0.5625 = 0.05625; top is centre plus the half-height, so
     * top is greater than bottom in this y-up space.
     */
    public final void computeBounds(RectF rect, float centerX, float centerY) {
        rect.set(centerX - getWidth() * 1f / screenWidth * aspectRatio + 0f,
                centerY + getHeight() * 1f / screenHeight * baseSize - 0f,
                centerX + getWidth() * 1f / screenWidth * aspectRatio - 0f,
                centerY - getHeight() * 1f / screenHeight * baseSize + 0f);
    }

    protected final float heightToRatio(int height) {
        return height / (float) screenHeight * baseSize;
    }

    protected final float widthToRatio(int width) {
        return width / (float) screenWidth * aspectRatio;
    }

    /**
     * Variant C scales the table height by forcedWidth to keep proportions, e.g. a 200x100
     * resource with forcedWidth 50 gives height 25; variant B uses forcedHeight directly.
     */
    public int getHeight() {
        if (heights == null) {
            return 0;
        }
        if (resIndex < 0 || resIndex > heights.length) {
            return 0;
        }

        int height = heights[resIndex];
        int width = widths[resIndex];

        if (isVariantC()) {
            if (forcedWidth > 0) {
                height = (int) (forcedWidth / (float) width * height);
            }
        } else if (isVariantB()) {
            if (forcedHeight > 0) {
                height = forcedHeight;
            }
        }

        return height;
    }

    /**
     * Variant B scales the table width by forcedHeight, e.g. a 200x100 resource with forcedHeight
     * 50 gives width 100; variant C uses forcedWidth directly.
     */
    public int getWidth() {
        if (widths == null) {
            return 0;
        }
        if (resIndex < 0 || resIndex > widths.length) {
            return 0;
        }
        int width = widths[resIndex];
        int height = heights[resIndex];
        if (isVariantC()) {
            if (forcedWidth > 0) {
                width = forcedWidth;
            }
        } else if (isVariantB()) {
            if (forcedHeight > 0) {
                width = (int) (forcedHeight / (float) height * width);
            }
        }
        return width;
    }

    /**
     * Multiplies by screen height over width, then divides by the constant in portrait or
     * multiplies by it in landscape.
     */
    protected final float scaleByAspect(float y) {
        if (screenWidth < screenHeight) {
            y = y * screenHeight / (float) screenWidth / 1.7777778F;
        } else {
            y = y * screenHeight / (float) screenWidth * 1.7777778F;
        }
        return y;
    }

    /**
     * Maps positionZ to a y level, -baseSize at z 0 and 0 at z equal to depth, then subtracts the
     * full scaled size, e.g. 100 px at scale 1 on a 1920 px screen gives about -1.104 at z 0.
     */
    protected final float computeBottom() {
        float particleSize = Math.max(getHeight(), getWidth()) * scale;
        float particleZ = (depth - positionZ) * -baseSize / depth;
        return particleZ - particleSize / screenHeight * baseSize * 2;
    }

    /**
     * Interpolators come first; times are defaulted after config values are in place.
     */
    protected void initAll() {
        this.initInterpolators();
        this.initDefaultTimes();
    }

    protected void initInterpolators() {
        this.xInterpolator = createInterpolator(xInterpolatorName, xInterpolatorValues);
        this.yInterpolator = createInterpolator(yInterpolatorName, yInterpolatorValues);
        this.zInterpolator = createInterpolator(zInterpolatorName, zInterpolatorValues);
        this.scaleInterpolator = createInterpolator(scaleInterpolatorName, scaleInterpolatorValues);
        this.angleInterpolator = createInterpolator(angleInterpolatorName, angleInterpolatorValues);
        this.alphaInterpolator = createInterpolator(alphaInterpolatorName, alphaInterpolatorValues);
        // Unlike the others, the axis interpolators stay null when no name is configured.
        if (!TextUtils.isEmpty(axisXInterpolatorName)) {
            this.axisXInterpolator = createInterpolator(axisXInterpolatorName, axisXInterpolatorValues);
        }
        if (!TextUtils.isEmpty(axisYInterpolatorName)) {
            this.axisYInterpolator = createInterpolator(axisYInterpolatorName, axisYInterpolatorValues);
        }
    }

    /**
     * If either bound is 0, both are replaced, e.g. min 0 and max 2000 become 3000 and 5000.
     */
    protected void initDefaultTimes() {
        if (maxActiveTime == 0 || minActiveTime == 0) {
            maxActiveTime = 5000;
            minActiveTime = 3000;
        }
    }

    /**
     * Moves startTime forward by the time since curFrameTime, e.g. startTime 1000, curFrameTime
     * 4000 and now 6000 give 3000, so elapsed time is the same 3000 ms it was at curFrameTime; 0
     * leaves startTime unchanged.
     */
    public final void adjustStartTime(long curFrameTime) {
        pauseTime = curFrameTime;
        if (pauseTime != 0) {
            startTime = System.currentTimeMillis() - pauseTime + startTime;
        }
        pauseTime = 0;
    }

    @Override
    public final String toString() {
        return "Particle{" +
                "x=" + positionX +
                ", y=" + positionY +
                ", alpha=" + alpha +
                ", startTime=" + startTime +
                ", currentActiveTime=" + currentActiveTime +
                ", activeTime=" + activeTime +
                ", currentProgress=" + progress +
                '}';
    }

    protected boolean isBlinking() {
        return false;
    }

    protected boolean isGravityEnabled() {
        return supportGravitySensor;
    }

    public float getMaxPitch() {
        return maxPitch;
    }

    public float getMaxYaw() {
        return maxYaw;
    }

    protected boolean hasProjection() {
        return false;
    }

    /**
     * True once the particle falls below the bottom edge or its scale reaches zero or less.
     */
    protected boolean isDead() {
        return positionY < -baseSize || scale <= 0;
    }

    /**
     * point must have at least three entries because index 2 is read; only x and y are kept.
     */
    public void setOffset(float[] point) {
        touchX = point[0];
        touchY = point[1];
        float touchZ = point[2];
    }
}
