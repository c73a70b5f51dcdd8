/*
 * Loads one fixed drawable resource by its numeric id, resolving theme attributes against the
 * given theme.
 */
package app.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class DrawableLoader {
    public static Drawable loadDrawable(Resources resources, Resources.Theme theme) {
        return resources.getDrawable(2131232711, theme);
    }
}
