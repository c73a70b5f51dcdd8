package palette;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The tones of one seed colour of the wallpaper, from lightest to darkest, which the
 * wallpaper-adapted icon theme and the clock paint with. The list of the last scheme made is
 * shared (getColorList).
 */
public class ColorScheme {
    /** Lightness of each tone, lightest first. */
    private static final float[] TONES = {0.95f, 0.9f, 0.8f, 0.7f, 0.6f, 0.5f, 0.4f, 0.3f, 0.2f, 0.1f, 0.05f};
    private static final List<Integer> sColorList = new ArrayList<Integer>();

    public final int seedColor;

    public ColorScheme(int seedColor) {
        this.seedColor = seedColor;
        float[] hsl = new float[3];
        androidx.core.graphics.ColorUtils.colorToHSL(seedColor, hsl);
        synchronized (sColorList) {
            sColorList.clear();
            for (float tone : TONES) {
                hsl[2] = tone;
                sColorList.add(androidx.core.graphics.ColorUtils.HSLToColor(hsl) | Color.BLACK);
            }
        }
    }

    public static List<Integer> getColorList() {
        return sColorList;
    }
}
