package androidx.core.view.accessibility;

import android.graphics.Color;
import android.view.Window;

/**
 * The project's outlined API call: a see-through status bar.
 */
public final class TransparentStatusBar {
    public static void apply(Window window) {
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
