package com.model.creative.launcher.theme;

import android.content.Context;
import android.content.res.TypedArray;

/** Colours of the current activity theme that the setting screens and views tint with. */
public class ThemeUtil {

    private static int getThemeColor(Context context, int attr, int defColor) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, defColor);
        } finally {
            a.recycle();
        }
    }

    /** The theme's colorPrimary (action bar and status bar of the setting screens). */
    public static int getColorPrimary(Context context) {
        return getThemeColor(context, android.R.attr.colorPrimary, 0xFF2196F3);
    }

    /** The theme's background colour: the preference cards, on which their text and checked boxes read. */
    public static int getColorAttr(Context context) {
        return getThemeColor(context, android.R.attr.colorBackground, 0xFFFFFFFF);
    }

    /** The colour the preference icons are drawn in: the theme's primary text colour. */
    public static int getIconColorPrimary(Context context) {
        return getThemeColor(context, android.R.attr.textColorPrimary, 0xFF000000);
    }
}
