package androidx.appcompat.widget;

import android.view.DisplayCutout;

/**
 * The project's outlined log call: the cutout is turned into text and dropped.
 */
public final class DisplayCutoutLog {
    public static void log(DisplayCutout displayCutout) {
        if (displayCutout != null) {
            displayCutout.toString();
        }
    }
}
