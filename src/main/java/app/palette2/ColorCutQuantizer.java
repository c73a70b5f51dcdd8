/*
 * Reduces a bitmap to at most 16 swatches. fromBitmap feeds every pixel into a ColorHistogram. The
 * constructor copies the counts into a SparseIntArray and keeps only colors whose HSL lightness
 * lies strictly between 0.05 and 0.95. With 16 or fewer such colors, each one becomes a swatch.
 * Otherwise, median cut repeatedly splits the largest-volume ColorBox in a priority queue.
 * ColorBox reorders the colors through the static accessors and swapChannels.
 */
package app.palette2;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.palette.graphics.Palette.Swatch;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.PriorityQueue;

final class ColorCutQuantizer {

    private static final Comparator VOLUME_COMPARATOR = new VolumeComparator();

    private final float[] hsl = new float[3];
    private final SparseIntArray colorCounts;
    /**
     * Sized to the histogram's distinct count but filled only up to validColorCount; boxes never
     * index past that point.
     */
    private final int[] colors;
    private final ArrayList swatches;

    final ArrayList getSwatches() {
        return swatches;
    }

    private ColorCutQuantizer(ColorHistogram histogram) {
        int distinctColorCount = histogram.getDistinctCount();
        int[] colors = histogram.getColors();
        int[] colorCounts = histogram.getCounts();
        this.colorCounts = new SparseIntArray(distinctColorCount);
        for (int i = 0; i < colors.length; i++) {
            this.colorCounts.append(colors[i], colorCounts[i]);
        }
        this.colors = new int[distinctColorCount];
        int validColorCount = 0;
        for (int color : colors) {
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            float[] hslOut = this.hsl;
            PaletteColorUtils.rgbToHsl(r, g, b, hslOut);
            if (!isNearWhiteOrBlack(hslOut)) {
                this.colors[validColorCount] = color;
                validColorCount++;
            }
        }
        // At this size no clustering is needed, so each swatch keeps an exact color and its pixel
        // count.
        if (validColorCount <= 16) {
            this.swatches = new ArrayList();
            for (int i = 0; i < validColorCount; i++) {
                int cIdx = this.colors[i];
                Swatch swatch = new Swatch(cIdx, this.colorCounts.get(cIdx));
                this.swatches.add(swatch);
            }
            return;
        }
        int max = 16;
        PriorityQueue<ColorBox> priorityQueue =
                new PriorityQueue<>(max, VOLUME_COMPARATOR);
        priorityQueue.offer(new ColorBox(this, 0, validColorCount - 1));
        // Each pass removes the biggest box, splits it and offers both parts back, adding one box
        // per pass until there are 16. The loop ends early when the biggest box holds a single
        // color.
        while (priorityQueue.size() < max) {
            Object popped = priorityQueue.poll();
            if (popped == null) {
                break;
            }
            ColorBox colorBox = (ColorBox) popped;
            if (!colorBox.canSplit()) {
                break;
            }
            priorityQueue.offer(colorBox.split());
            priorityQueue.offer(colorBox);
        }
        ArrayList swatchList = new ArrayList(priorityQueue.size());
        for (ColorBox colorBox : priorityQueue) {
            Swatch swatch = colorBox.getAverageSwatch();
            // The averaged colors are filtered again, so the result can hold fewer than 16
            // swatches.
            if (!isNearWhiteOrBlack(swatch.getHsl())) {
                swatchList.add(swatch);
            }
        }
        this.swatches = swatchList;
    }

    /**
     * For -1, each color becomes rgb(blue, green, red), so 0xFF102030 becomes 0xFF302010. For -2,
     * each color becomes rgb(green, red, blue). -3 and any other code leave the range unchanged.
     */
    static void swapChannels(ColorCutQuantizer quantizer, int component, int start, int end) {
        if (component != -3) {
            int[] colors = quantizer.colors;
            if (component != -2) {
                if (component != -1) {
                    return;
                }
                for (int i = start; i <= end; i++) {
                    int color = colors[i];
                    colors[i] = Color.rgb(color & 0xFF, (color >> 8) & 0xFF, (color >> 16) & 0xFF);
                }
                return;
            }
            for (int i = start; i <= end; i++) {
                int color = colors[i];
                colors[i] = Color.rgb((color >> 8) & 0xFF, (color >> 16) & 0xFF, color & 0xFF);
            }
        }
    }

    private static boolean isNearWhiteOrBlack(float[] hsl) {
        float lightness = hsl[2];
        // Pure white has lightness 1 and black has 0, so both are dropped. Gray (128, 128, 128)
        // has about 0.50 and is kept.
        return lightness >= 0.95f || lightness <= 0.05f;
    }

    static int[] getColors(ColorCutQuantizer quantizer) {
        return quantizer.colors;
    }

    static SparseIntArray getColorCounts(ColorCutQuantizer quantizer) {
        return quantizer.colorCounts;
    }

    static ColorCutQuantizer fromBitmap(Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // getPixels fills the array row by row with a stride equal to the width; the histogram
        // then sorts the array in place.
        int pixelCount = bitmapWidth * bitmapHeight;
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        return new ColorCutQuantizer(new ColorHistogram(pixels));
    }
}
