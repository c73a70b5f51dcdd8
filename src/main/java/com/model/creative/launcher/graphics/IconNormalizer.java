/*
 * Singleton that draws a drawable into a reusable scratch bitmap twice the app icon size and scans
 * its pixels row by row. From each visible row's span it works out a scale that gives icons of
 * different shapes a similar visual weight. getScale reuses the shared bitmap, pixel buffer and
 * border arrays, hence it is synchronized; getMinBound reads a caller's bitmap into a buffer of
 * its own. The first context passed to getInstance fixes the scratch size for the life of the
 * static instance.
 */
package com.model.creative.launcher.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.model.creative.launcher.R;

/**
 * Measures how much of its square an icon covers, so icons of different shapes are drawn at the
 * same visual size.
 */
public class IconNormalizer {
    /** The share of an icon's cell the visible icon takes. */
    public static final float S_ICON_RATIO = 0.92f;

    // Ratio of the icon's area to its square above which it counts as a square.
    private static final float CIRCLE_AREA_BY_RECT = (float) Math.PI / 4;
    /**
     * The largest share of the drawn area an icon may fill before it is shrunk: 380/576 for
     * circle-like fills, 375/576 for a full square.
     */
    private static final float MAX_CIRCLE_AREA_FACTOR = 380.0f / 576;
    private static final float MAX_SQUARE_AREA_FACTOR = 375.0f / 576;
    /**
     * Slope of a straight line between the two limits: the circle limit at a fill ratio of pi/4,
     * the square limit at 1.
     */
    private static final float LINEAR_SCALE_SLOPE = (MAX_CIRCLE_AREA_FACTOR - MAX_SQUARE_AREA_FACTOR) / (1 - CIRCLE_AREA_BY_RECT);
    /**
     * Alpha thresholds out of 255: above 40 a pixel counts as visible, and 240 or more counts as
     * opaque in getMinBound's centre scan.
     */
    private static final int MIN_VISIBLE_ALPHA = 40;
    private static final int MIN_OPAQUE_ALPHA = 240;

    private static IconNormalizer sIconNormalizer;
    private static final Object LOCK = new Object();

    private final int mMaxSize;
    private final Bitmap mBitmap;
    private final Canvas mCanvas;
    private final int[] mPixels;
    private final float[] mLeftBorder;
    private final float[] mRightBorder;
    private final Rect mBounds = new Rect();

    private IconNormalizer(Context context) {
        // Twice the icon size, so small details are not lost.
        mMaxSize = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size) * 2;
        mBitmap = Bitmap.createBitmap(mMaxSize, mMaxSize, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mPixels = new int[mMaxSize * mMaxSize];
        mLeftBorder = new float[mMaxSize];
        mRightBorder = new float[mMaxSize];
    }

    public static IconNormalizer getInstance(Context context) {
        synchronized (LOCK) {
            if (sIconNormalizer == null) {
                sIconNormalizer = new IconNormalizer(context);
            }
        }
        // Read outside the lock; once set, the field is never replaced.
        return sIconNormalizer;
    }

    public int getmMaxSize() {
        return mMaxSize;
    }

    /** Icons are scaled to one visual size on platforms with adaptive icons. */
    public boolean isScaleEnable() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /**
     * The scale that gives the icon the visual size of the others; outBounds gets the visible
     * bounds in the drawable's own scale.
     */
    public synchronized float getScale(Drawable d, RectF outBounds, Path path, boolean[] outMaskShape) {
        int width = d.getIntrinsicWidth();
        int height = d.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            // A drawable without an intrinsic size (a colour drawable reports -1) is drawn at the
            // full scratch size, and an oversized side is cut to mMaxSize.
            width = width <= 0 || width > mMaxSize ? mMaxSize : width;
            height = height <= 0 || height > mMaxSize ? mMaxSize : height;
        } else if (width > mMaxSize || height > mMaxSize) {
            int max = Math.max(width, height);
            // Keeps the aspect ratio: with mMaxSize 200, a 400x300 icon is drawn at 200x150.
            width = mMaxSize * width / max;
            height = mMaxSize * height / max;
        }
        // Clears the previous icon, because only width by height pixels are drawn this time.
        mBitmap.eraseColor(0);
        // The drawable's bounds are borrowed for drawing and then restored, so the caller's bounds
        // are unchanged.
        Rect oldBounds = new Rect(d.getBounds());
        d.setBounds(0, 0, width, height);
        d.draw(mCanvas);
        d.setBounds(oldBounds);

        // The stride is mMaxSize, so pixel (x, y) sits at index y * mMaxSize + x.
        mBitmap.getPixels(mPixels, 0, mMaxSize, 0, 0, mMaxSize, mMaxSize);

        int topY = -1;
        int bottomY = -1;
        int leftX = mMaxSize + 1;
        int rightX = -1;
        float area = 0;
        for (int y = 0; y < height; y++) {
            int firstX = -1;
            int lastX = -1;
            int index = y * mMaxSize;
            for (int x = 0; x < width; x++) {
                // The unsigned shift by 24 leaves the alpha byte, 0 to 255.
                if ((mPixels[index + x] >>> 24) > MIN_VISIBLE_ALPHA) {
                    if (firstX == -1) {
                        firstX = x;
                    }
                    lastX = x;
                }
            }
            // A value of -1 marks a row with no visible pixel.
            mLeftBorder[y] = firstX;
            mRightBorder[y] = lastX;
            if (firstX != -1) {
                bottomY = y;
                if (topY == -1) {
                    topY = y;
                }
                leftX = Math.min(leftX, firstX);
                rightX = Math.max(rightX, lastX);
                // Each row adds its whole span from first to last visible pixel, gaps included, so
                // a ring is counted as a filled disc.
                area += lastX - firstX + 1;
            }
        }
        if (topY == -1 || rightX == -1) {
            // A fully transparent icon gets no scaling.
            return 1;
        }
        mBounds.set(leftX, topY, rightX, bottomY);
        if (outBounds != null) {
            // Insets as fractions of the drawn size: with width 100, leftX 10 gives 0.10 and
            // rightX 89 gives 1 - 0.89 = 0.11.
            outBounds.set((float) leftX / width, (float) topY / height,
                    1 - (float) rightX / width, 1 - (float) bottomY / height);
        }
        if (outMaskShape != null && outMaskShape.length > 0) {
            outMaskShape[0] = false;
        }
        // The box of visible pixels; its ends are inclusive, hence the + 1.
        float rectArea = (bottomY + 1 - topY) * (rightX + 1 - leftX);
        float hullByRect = area / rectArea;
        float scaleRequired;
        // A fill ratio below a circle's pi/4 (about 0.785) takes the circle limit.
        if (hullByRect < CIRCLE_AREA_BY_RECT) {
            scaleRequired = MAX_CIRCLE_AREA_FACTOR;
        } else {
            // A fill ratio of 1 gives 375/576, and values between pi/4 and 1 fall on the line
            // between the two limits.
            scaleRequired = MAX_SQUARE_AREA_FACTOR + LINEAR_SCALE_SLOPE * (1 - hullByRect);
        }
        float areaScale = area / (width * height);
        // The square root turns the area ratio into a side scale: an area share of 0.8 against a
        // limit of 0.65 gives sqrt(0.8125), about 0.90. An icon under its limit is never enlarged.
        return areaScale > scaleRequired ? (float) Math.sqrt(scaleRequired / areaScale) : 1;
    }

    /**
     * The bounds of an icon bitmap: [0] the box of every visible pixel, [1] the opaque extent
     * through the centre row and column.
     */
    public Rect[] getMinBound(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if ((pixels[y * width + x] >>> 24) > MIN_VISIBLE_ALPHA) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // right < 0 means no visible pixel and gives an empty Rect; otherwise the ends are
        // exclusive, hence the + 1.
        Rect outer = right < 0 ? new Rect() : new Rect(left, top, right + 1, bottom + 1);
        // The centre pixel; a width of 100 gives column 50.
        int cx = width / 2;
        int cy = height / 2;
        int inLeft = cx;
        int inRight = cx;
        int inTop = cy;
        int inBottom = cy;
        // Walks left from the centre along its row while the next pixel is opaque, stopping at the
        // edge; the three loops below do the same rightward, upward and downward.
        while (inLeft > 0 && (pixels[cy * width + inLeft - 1] >>> 24) >= MIN_OPAQUE_ALPHA) {
            inLeft--;
        }
        while (inRight < width - 1 && (pixels[cy * width + inRight + 1] >>> 24) >= MIN_OPAQUE_ALPHA) {
            inRight++;
        }
        while (inTop > 0 && (pixels[(inTop - 1) * width + cx] >>> 24) >= MIN_OPAQUE_ALPHA) {
            inTop--;
        }
        while (inBottom < height - 1 && (pixels[(inBottom + 1) * width + cx] >>> 24) >= MIN_OPAQUE_ALPHA) {
            inBottom++;
        }
        // If the centre pixel itself is not opaque, inner is empty whatever the walks found.
        Rect inner = (pixels[cy * width + cx] >>> 24) >= MIN_OPAQUE_ALPHA
                ? new Rect(inLeft, inTop, inRight + 1, inBottom + 1) : new Rect();
        return new Rect[]{outer, inner};
    }
}
