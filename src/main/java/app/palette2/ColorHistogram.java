/*
 * Builds a histogram by sorting the pixels in place and merging runs of equal values into the
 * parallel colors and counts arrays. Before comparison, a pixel with alpha above 208 is forced to
 * alpha 0xFF, and any other pixel becomes 0.
 */
package app.palette2;

import android.graphics.Color;

import java.util.Arrays;

final class ColorHistogram {
    private final int[] colors;
    private final int[] counts;
    private final int distinctCount;

    ColorHistogram(int[] pixels) {
        Arrays.sort(pixels);
        // The distinct count is taken on raw values, before normalization, and sizes both arrays.
        // An empty array gives 0 and a single pixel gives 1.
        int distinctColors;
        if (pixels.length < 2) {
            distinctColors = pixels.length;
        } else {
            distinctColors = 1;
            int previous = pixels[0];
            for (int i = 1; i < pixels.length; i++) {
                if (pixels[i] != previous) {
                    previous = pixels[i];
                    distinctColors++;
                }
            }
        }
        this.distinctCount = distinctColors;
        this.colors = new int[distinctColors];
        this.counts = new int[distinctColors];
        if (pixels.length == 0) {
            return;
        }
        int colorIndex = 0;
        int current = pixels[0];
        // For example, alpha 0xD0 (208) turns a pixel into 0, while 0xD1 (209) keeps its RGB with
        // alpha 0xFF.
        if (Color.alpha(current) > 208) {
            current |= 0xFF000000;
        } else {
            current = 0;
        }
        this.colors[colorIndex] = current;
        this.counts[colorIndex] = 1;
        if (pixels.length == 1) {
            return;
        }
        for (int i = 1; i < pixels.length; i++) {
            int pixel = pixels[i];
            if (Color.alpha(pixel) <= 208) {
                pixel = 0;
            } else {
                pixel |= 0xFF000000;
            }
            if (pixel == current) {
                counts[colorIndex]++;
            } else {
                current = pixel;
                // When normalization joins neighbouring raw values, fewer runs are written than
                // the arrays hold. The trailing slots then stay color 0 with count 0.
                colorIndex++;
                colors[colorIndex] = pixel;
                counts[colorIndex] = 1;
            }
        }
    }

    final int[] getColors() {
        return this.colors;
    }

    final int getDistinctCount() {
        return this.distinctCount;
    }

    final int[] getCounts() {
        return this.counts;
    }
}
