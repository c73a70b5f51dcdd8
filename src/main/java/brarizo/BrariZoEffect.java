/*
 * Draws two blurred, gradient-filled bulges, one hugging the left edge and one the right edge,
 * whose opacity follows an interpolated timeline and whose color pair changes after each cycle.
 * loadItem fills the color pairs, cycle length, bulge depth and height ratio from a BrariZoItem,
 * and onSizeChanged supplies the canvas size. drawCanvas reads both each frame: it advances the
 * clock, picks the current pair, then rebuilds and fills the shared path once per side.
 * freeResources nulls the paint and path, so drawing must not follow it.
 */
package brarizo;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.support.v4.media.ValueHelper;

import androidx.core.graphics.ColorUtils;

import app.effect.BaseEffect;

import com.liveeffectlib.LiveEffectItem;
import com.liveeffectlib.rgbLight.BrariZoItem;

import ui.animation.BezierInterpolator;

public final class BrariZoEffect extends BaseEffect {
    private BrariZoItem item;
    private Paint paint;
    private Path path;
    /**
     * Each entry is a two-color gradient pair; the constructor's four pairs are used until
     * loadItem replaces them via createGradients.
     */
    private int[][] colors;
    private int width;
    private int height;
    private float progress;
    /**
     * Cycle length in milliseconds; zero freezes progress and colorIndex at their current values.
     */
    private int duration = 10000;
    private long startTime;
    private BezierInterpolator interpolator;

    /**
     * Horizontal depth in pixels of each bulge and of its gradient.
     */
    private int offset = 32;
    /**
     * Fraction of the canvas height each bulge spans, kept within 0.1 to 1.0 by setRatio.
     */
    private float ratio = 0.8f;
    private int colorIndex;

    public BrariZoEffect(Context context) {

        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A blur radius of 65 softens the bulge edges into a glow.
        paint.setMaskFilter(new BlurMaskFilter(65, BlurMaskFilter.Blur.NORMAL));
        path = new Path();

        colors = new int[4][];
        colors[0] = new int[]{0xFFE39EA4, 0xFFF34657};
        colors[1] = new int[]{0xFF8985E7, 0xFF655FFE};
        colors[2] = new int[]{0xFFB7E13A, 0xFF96B636};
        colors[3] = new int[]{0xFFC1C6D1, 0xFF8E99A3};

        interpolator = new BezierInterpolator(0.5f, 0.6f);
    }

    private Context context;

    @Override
    public final void initGl() {
    }

    @Override
    public final void freeResources() {
        context = null;
        item = null;
        path = null;
        paint = null;
        colors = null;
    }

    @Override
    public final void drawCanvas(Canvas canvas) {

        if (duration != 0) {
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }

            // Elapsed time within the cycle; with duration 10000 and time 2500, progress becomes
            // 0.25.
            long time = System.currentTimeMillis() - startTime;

            // Once the cycle overruns, the clock is cleared so the next frame restarts it, and the
            // next color pair is selected.
            if (time > duration) {
                startTime = 0;
                colorIndex++;
                progress = 0;
            } else {
                progress = ((float) time) / duration;
            }
            if (colors != null && colorIndex >= colors.length)
                colorIndex = 0;
        }

        paint.setStyle(Paint.Style.FILL);
        float interpolation = interpolator.getInterpolation(progress);
        // Opacity follows the interpolated progress, so a progress that interpolates to 0.5 gives
        // alpha 127.
        paint.setAlpha((int) (interpolation * 255));
        int[] colors2;
        // An empty color table, as createGradients yields for an empty array, skips drawing
        // entirely.
        if (colors != null && colors.length > 0) {
            if (colorIndex >= colors.length)
                colorIndex = 0;
            colors2 = colors[colorIndex];
        } else {
            return;
        }
        if (colors2 == null || colors2.length < 2) return;
        buildPath(true);
        // The lighter color sits at the edge and fades to the base color at offset pixels inward;
        // CLAMP keeps the base color beyond that.
        paint.setShader(new LinearGradient(0, height / 2,
                offset, height / 2, colors2, null, Shader.TileMode.CLAMP));
        canvas.drawPath(path, paint);

        buildPath(false);
        // Mirror of the left gradient, running inward from the right edge.
        paint.setShader(new LinearGradient(width, height / 2,
                width - offset, height / 2, colors2, null, Shader.TileMode.CLAMP));
        canvas.drawPath(path, paint);
    }

    /**
     * Builds a closed D-shaped outline on one edge from two quadratic curves meeting at
     * mid-height, offset pixels inward. With height 1000, ratio 0.8 and offset 32 on the left, h
     * is 800, so the path starts at (0,100), curves to (32,500), then curves back to (0,900) and
     * closes along the edge.
     */
    private void buildPath(boolean isLeft) {
        path.reset();
        int startX = 0;
        int startY = 0;
        int stopX = 0;
        int stopY = 0;
        int controlX = 0;
        float controlY = 0;

        int h = (int) (height * ratio);

        if (isLeft) {
            startX = 0;
        } else {
            startX = width;
        }

        startY = (height - h) / 2;
        stopX = startX;
        stopY = startY + h / 2;

        if (isLeft) {
            controlX = startX + offset;
        } else {
            controlX = startX - offset;
        }

        // The upper curve's control y is derived from the upper half span with proportion 3 and 4;
        // the lower curve below uses 1 and 4.
        controlY = ValueHelper.mapProportion(stopY - startY, 3, 4, startY);

        path.moveTo(startX, startY);
        path.quadTo(controlX, controlY, controlX, stopY);

        startX = stopX;
        startY = stopY;

        if (isLeft) {
            stopX = 0;
            stopY = (height + h) / 2;
        } else {
            stopX = width;
            stopY = (height + h) / 2;
        }

        controlY = ValueHelper.mapProportion(stopY - startY, 1, 4, startY);

        path.quadTo(controlX, controlY, stopX, stopY);
        path.close();

    }

    /**
     * Only stores the size; buildPath reads it on every frame, so nothing else needs recomputing.
     */
    @Override
    public final void onSizeChanged(int width, int height) {
        if (this.width == width && this.height == height) {
            return;
        } else {
            this.width = width;
            this.height = height;
        }
    }

    @Override
    public final void loadItem(LiveEffectItem gLBaseItem) {
        item = (BrariZoItem) gLBaseItem;
        int[] c = item.getColors(context);
        createGradients(c);
        duration = item.getDuration();
        // Back-dates the start so the current progress carries over to the new duration: progress
        // 0.5 with duration 4000 sets startTime 2000 ms in the past.
        startTime = System.currentTimeMillis() - (long) (progress * duration);
        offset = item.getOffset(context);
        float ratio = item.getRatio(context);
        setRatio(ratio);
    }

    // each gradient runs from a lighter tint of the color to the color itself
    public final void createGradients(int[] cs) {
        // Produces one pair per input color, so an empty array leaves no pairs and drawCanvas
        // draws nothing.
        colors = new int[cs.length][];
        int len = cs.length;
        for (int i = 0; i < len; i++) {
            colors[i] = new int[2];

            int a = Color.alpha(cs[i]);
            int r = Color.red(cs[i]);
            int g = Color.green(cs[i]);
            int b = Color.blue(cs[i]);

            float[] hsl = new float[3];
            ColorUtils.RGBToHSL(r, g, b, hsl);
            // Raises HSL lightness by 0.2, capped at 1.0: lightness 0.5 becomes 0.7 and 0.9
            // becomes 1.0.
            hsl[2] = Math.min(hsl[2] + HSL_l_ADD_COLOR, 1.0f);

            colors[i][0] = ColorUtils.HSLToColor(hsl);

            colors[i][1] = cs[i];

        }
    }

    private static final float HSL_l_ADD_COLOR = 0.2f;

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final void setRatio(float ratio) {
        // Clamps to 0.1 through 1.0, so 1.5 becomes 1.0 and 0.05 becomes 0.1.
        this.ratio = Math.max(0.1f, Math.min(1.0f, ratio));
    }

}
