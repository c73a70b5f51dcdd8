package app.util;

import java.util.Comparator;

/** Orders hues (0-359) by their distance round the colour circle to one hue, nearest first. */
public class HueDistanceComparator implements Comparator<Integer> {
    private final int hue;

    public HueDistanceComparator(int hue) {
        this.hue = hue;
    }

    private int distance(int other) {
        int d = Math.abs(other - hue) % 360;
        return Math.min(d, 360 - d);
    }

    @Override
    public int compare(Integer a, Integer b) {
        return Integer.compare(distance(a), distance(b));
    }
}
