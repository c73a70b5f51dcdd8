package androidx.core.view.accessibility;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * The project's outlined API call: the platform's default app icon at the given density.
 */
public final class DefaultAppIcon {
    public static Drawable getForDensity(Resources resources, int density) {
        return resources.getDrawableForDensity(android.R.mipmap.sym_def_app_icon, density);
    }
}
