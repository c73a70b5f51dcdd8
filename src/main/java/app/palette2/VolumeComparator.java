package app.palette2;

import java.util.Comparator;

/** Comparator that orders ColorBox instances by descending volume (the bigger box sorts first). */
final class VolumeComparator implements Comparator {
    @Override
    public int compare(Object left, Object right) {
        ColorBox leftBox = (ColorBox) left;
        ColorBox rightBox = (ColorBox) right;
        // Subtraction cannot overflow, because volumes range from 1 to 256 cubed (16,777,216).
        return rightBox.volume() - leftBox.volume();
    }
}
