/*
 * Draws one bitmap stretched into its bounds through a single Paint, so alpha, filtering and
 * colour filters all take effect at draw time. setBrightness and setColorFilter both set that
 * Paint's colour filter, so whichever runs last wins. A null bitmap gives a 0×0 drawable that
 * draws nothing, while the size-only constructor gives bounds with no pixels. getIconPalette
 * samples the bitmap once and caches the result.
 */
package com.model.creative.launcher;

import android.animation.TimeInterpolator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.model.creative.launcher.graphics.IconPalette;

/** An icon bitmap drawn straight into its bounds; its brightness lightens it while it is pressed. */
public class FastBitmapDrawable extends Drawable {
    /** Rises fast to the pressed look and falls back slowly. */
    public static final TimeInterpolator CLICK_FEEDBACK_INTERPOLATOR = new TimeInterpolator() {
        // Three phases, continuous at both joins: input 0.025 gives 0.5, inputs from 0.05 to 0.3
        // hold at 1, then a linear fall where 0.65 gives 0.5 and 1 gives 0.
        @Override
        public float getInterpolation(float input) {
            if (input < 0.05f) {
                return input / 0.05f;
            } else if (input < 0.3f) {
                return 1;
            } else {
                return (1 - input) / 0.7f;
            }
        }
    };

    /**
     * Bitmap filtering smooths the image whenever the bounds differ from the bitmap's own size.
     */
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Bitmap mBitmap;
    private final int mWidth;
    private final int mHeight;
    /**
     * Kept beside the Paint's alpha so getAlpha can return the last value set.
     */
    private int mAlpha = 255;
    /**
     * Cached so setBrightness rebuilds the colour filter only when the value actually changes.
     */
    private int mBrightness = 0;
    private IconPalette mIconPalette;

    public FastBitmapDrawable(Bitmap b) {
        mBitmap = b;
        if (b != null) {
            mWidth = mBitmap.getWidth();
            mHeight = mBitmap.getHeight();
        } else {
            mWidth = mHeight = 0;
        }
        // Bounds start at the intrinsic size; callers may later resize them, and draw scales to
        // fit.
        setBounds(0, 0, mWidth, mHeight);
    }

    /** An empty drawable of the given size, used as a size reference. */
    public FastBitmapDrawable(int width, int height) {
        mBitmap = null;
        mWidth = width;
        mHeight = height;
        setBounds(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        Rect r = getBounds();
        // A null source rect draws the whole bitmap scaled into the current bounds.
        canvas.drawBitmap(mBitmap, null, r, mPaint);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the pixels are, so callers never treat the icon as
        // covering its bounds.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setFilterBitmap(boolean filterBitmap) {
        mPaint.setFilterBitmap(filterBitmap);
        // Anti-aliasing is switched together with filtering, so one call controls both.
        mPaint.setAntiAlias(filterBitmap);
    }

    @Override
    public int getAlpha() {
        return mAlpha;
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public int getMinimumWidth() {
        // The minimum size follows the current bounds, not the intrinsic bitmap size.
        return getBounds().width();
    }

    @Override
    public int getMinimumHeight() {
        return getBounds().height();
    }

    /** 0 draws the bitmap as it is, 255 draws it white. */
    public void setBrightness(int brightness) {
        if (mBrightness != brightness) {
            mBrightness = brightness;
            if (brightness > 0) {
                // Each colour channel becomes c·scale + add: brightness 51 gives scale 0.8, so 200
                // becomes 211 and 255 stays 255; at 255 every channel becomes white. The alpha row
                // is left unchanged.
                float add = brightness;
                float scale = 1 - brightness / 255f;
                ColorMatrix matrix = new ColorMatrix(new float[]{
                        scale, 0, 0, 0, add,
                        0, scale, 0, 0, add,
                        0, 0, scale, 0, add,
                        0, 0, 0, 1, 0});
                mPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
            } else {
                // Zero or a negative value clears the filter, which also removes any filter set
                // through setColorFilter.
                mPaint.setColorFilter(null);
            }
            invalidateSelf();
        }
    }

    public int getBrightness() {
        return mBrightness;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /** Makes copies of this icon, each with bounds of its own. */
    @Override
    public ConstantState getConstantState() {
        return new ConstantState() {
            @Override
            public Drawable newDrawable() {
                // The copy shares the same Bitmap object but starts with bounds at the bitmap
                // size, full alpha and no brightness or filter.
                return new FastBitmapDrawable(mBitmap);
            }

            @Override
            public int getChangingConfigurations() {
                return 0;
            }
        };
    }

    /** The badge colours of this icon: its most saturated colour. */
    public IconPalette getIconPalette() {
        // Computed on first use only; the bitmap field is final, so the cached palette stays
        // valid.
        if (mIconPalette == null) {
            mIconPalette = IconPalette.fromDominantColor(findDominantColor(mBitmap));
        }
        return mIconPalette;
    }

    /** The average colour of the icon's visible pixels, each weighted by its saturation. */
    private static int findDominantColor(Bitmap bitmap) {
        if (bitmap == null) {
            return android.graphics.Color.WHITE;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // About 20 samples per side: a 100-pixel icon uses step 5, and anything under 40 pixels
        // samples every pixel.
        int step = Math.max(1, Math.max(width, height) / 20);
        float r = 0, g = 0, b = 0, total = 0;
        float[] hsv = new float[3];
        for (int y = 0; y < height; y += step) {
            for (int x = 0; x < width; x += step) {
                int color = bitmap.getPixel(x, y);
                // Pixels with alpha under 128 are skipped, so transparent margins do not pull the
                // average.
                if ((color >>> 24) < 0x80) {
                    continue;
                }
                android.graphics.Color.colorToHSV(color, hsv);
                // Saturation times value plus 0.01: pure red weighs 1.01, while grey or black
                // weighs only 0.01, so vivid pixels dominate without greys being ignored entirely.
                float weight = hsv[1] * hsv[2] + 0.01f;
                r += android.graphics.Color.red(color) * weight;
                g += android.graphics.Color.green(color) * weight;
                b += android.graphics.Color.blue(color) * weight;
                total += weight;
            }
        }
        // Zero total means no opaque pixel was sampled, for example a fully transparent icon, so
        // white is returned.
        if (total == 0) {
            return android.graphics.Color.WHITE;
        }
        return android.graphics.Color.rgb((int) (r / total), (int) (g / total), (int) (b / total));
    }
}
