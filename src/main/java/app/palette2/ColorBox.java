/*
 * One box of the median-cut palette. It covers the inclusive index range lowerIndex..upperIndex of
 * the quantizer's shared colors array and keeps each channel's minimum and maximum there. split
 * sorts the range by its widest channel and cuts it at that channel's midpoint. This box keeps the
 * lower part and a new box takes the rest. Because sorting happens in place on the shared array,
 * boxes must cover disjoint ranges. fitBounds must run after every range change so that volume and
 * the next split see correct bounds.
 */
package app.palette2;

import android.graphics.Color;

import androidx.palette.graphics.Palette.Swatch;

import java.util.Arrays;

final class ColorBox {

    private int minRed;
    private int minGreen;
    private int minBlue;
    private int maxRed;
    private int maxGreen;
    private int maxBlue;
    private int lowerIndex;
    private int upperIndex;
    private ColorCutQuantizer quantizer;

    ColorBox(ColorCutQuantizer quantizer, int lowerIndex, int upperIndex) {
        this.quantizer = quantizer;
        this.lowerIndex = lowerIndex;
        this.upperIndex = upperIndex;
        fitBounds();
    }

    final ColorBox split() {
        if (!canSplit()) {
            throw new IllegalStateException("Can not split a box with only 1 color");
        }
        int redRange = maxRed - minRed;
        int greenRange = maxGreen - minGreen;
        int blueRange = maxBlue - minBlue;
        int component;
        // The widest channel wins, with ties going to red and then green. For example, ranges
        // r=10, g=40, b=40 fail the red test and pick green (-2); -3 means red and -1 means blue.
        if (redRange < greenRange || redRange < blueRange) {
            if (greenRange < redRange || greenRange < blueRange) {
                component = -1;
            } else {
                component = -2;
            }
        } else {
            component = -3;
        }
        // Sorting raw ints orders colors by red first. Swapping moves the chosen channel into the
        // red byte so the sort orders by that channel. The second swap is its own inverse and
        // restores the colors. Every sorted color has alpha 0xFF, so signed order still follows
        // the leading channel.
        ColorCutQuantizer.swapChannels(quantizer, component, lowerIndex, upperIndex);
        Arrays.sort(ColorCutQuantizer.getColors(quantizer), lowerIndex, upperIndex + 1);
        ColorCutQuantizer.swapChannels(quantizer, component, lowerIndex, upperIndex);
        int min;
        int max;
        if (component != -2) {
            if (component != -1) {
                min = minRed;
                max = maxRed;
            } else {
                min = minBlue;
                max = maxBlue;
            }
        } else {
            min = minGreen;
            max = maxGreen;
        }
        // The cut is at the midpoint of the channel's range, not at the median color. For example,
        // reds 10, 120 and 200 give (10 + 200) / 2 = 105.
        int median = (min + max) / 2;
        for (int i = lowerIndex; i <= upperIndex; i++) {
            int color = ColorCutQuantizer.getColors(quantizer)[i];
            boolean reachedMedian;
            if (component == -3) {
                reachedMedian = Color.red(color) >= median;
            } else if (component == -2) {
                reachedMedian = Color.green(color) >= median;
            } else {
                reachedMedian = component == -1 && Color.blue(color) >= median;
            }
            // The first color at or above the midpoint ends this box. In the example, 10 and 120
            // stay here and 200 moves to the new box; fitBounds then shrinks this box's bounds.
            if (reachedMedian) {
                ColorBox newBox = new ColorBox(quantizer, i + 1, upperIndex);
                upperIndex = i;
                fitBounds();
                return newBox;
            }
        }
        // no color reached the median: split right after the first color
        ColorBox newBox = new ColorBox(quantizer, lowerIndex + 1, upperIndex);
        upperIndex = lowerIndex;
        fitBounds();
        return newBox;
    }

    final boolean canSplit() {
        int size = upperIndex - lowerIndex + 1;
        return size > 1;
    }

    /**
     * Product of the inclusive channel spans. A single color gives 1, and the full cube gives 256
     * * 256 * 256 = 16,777,216, which still fits in an int.
     */
    final int volume() {
        int red = maxRed - minRed + 1;
        int green = maxGreen - minGreen + 1;
        int blue = maxBlue - minBlue + 1;
        return red * green * blue;
    }

    final void fitBounds() {
        // Starting each maximum at 0 and each minimum at 255 lets the first color set both.
        maxRed = 0;
        minRed = 255;
        maxGreen = 0;
        minGreen = 255;
        maxBlue = 0;
        minBlue = 255;
        for (int i = lowerIndex; i <= upperIndex; i++) {
            int color = ColorCutQuantizer.getColors(quantizer)[i];
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            if (r > maxRed) {
                maxRed = r;
            }
            if (r < minRed) {
                minRed = r;
            }
            if (g > maxGreen) {
                maxGreen = g;
            }
            if (g < minGreen) {
                minGreen = g;
            }
            if (b > maxBlue) {
                maxBlue = b;
            }
            if (b < minBlue) {
                minBlue = b;
            }
        }
    }

    final Swatch getAverageSwatch() {
        int rSum = 0;
        int gSum = 0;
        int bSum = 0;
        int population = 0;
        for (int i = lowerIndex; i <= upperIndex; i++) {
            int color = ColorCutQuantizer.getColors(quantizer)[i];
            int count = ColorCutQuantizer.getColorCounts(quantizer).get(color);
            population += count;
            rSum += Color.red(color) * count;
            gSum += Color.green(color) * count;
            bSum += Color.blue(color) * count;
        }
        // Each channel is the count-weighted mean. For example, (200, 0, 0) with count 3 and (100,
        // 0, 0) with count 1 give red 700 / 4 = 175. For an empty range, 0 / 0f is NaN, which
        // Math.round turns into 0.
        int redAvg = Math.round(rSum / (float) population);
        int greenAvg = Math.round(gSum / (float) population);
        int blueAvg = Math.round(bSum / (float) population);
        return new Swatch(Color.rgb(redAvg, greenAvg, blueAvg), population);
    }
}
