package androidx.core.app;

import android.view.WindowManager;

/**
 * The project's outlined API 28 call: lets the window draw into the display cutout.
 */
public final class DisplayCutoutMode {
    public static void setShortEdges(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
