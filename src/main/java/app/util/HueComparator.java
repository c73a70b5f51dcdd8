/*
 * Orders boxed hue values by circular distance from a fixed hue on a 360-degree wheel; with hue
 * 10, the value 350 counts as 20 away.
 */
package app.util;

import java.util.Comparator;

final class HueComparator implements Comparator {
    final int hue;

    HueComparator(int hue) {
        this.hue = hue;
    }

    @Override
    public final int compare(Object o0, Object o1) {
        Integer int0 = (Integer) o0;
        Integer int1 = (Integer) o1;
        int diff0 = Math.abs(int0 - hue);
        int diff1 = Math.abs(int1 - hue);
        int result0 = diff0 > 180 ? 360 - diff0 : diff0;
        int result1 = diff1 > 180 ? 360 - diff1 : diff1;
        return result0 - result1;
    }
}
