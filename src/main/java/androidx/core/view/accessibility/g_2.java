package androidx.core.view.accessibility;

import android.graphics.Color;
import android.view.Window;

/**
 * The project's outlined API call: a see-through status bar.
 */
public final class g_2 {
    public static void r(Window window) {
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
