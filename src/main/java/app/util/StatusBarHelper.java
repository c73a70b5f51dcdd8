package app.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * The store screens draw under a light status bar: the layout reaches behind the bar and the bar's
 * icons are dark.
 */
public final class StatusBarHelper {

    private StatusBarHelper() {
    }

    public static void setup(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void applyStatusBar(Activity activity) {
        setup(activity);
    }
}
