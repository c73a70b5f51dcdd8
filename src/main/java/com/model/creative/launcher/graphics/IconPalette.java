package com.model.creative.launcher.graphics;

import android.content.res.Resources;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.model.creative.launcher.R;

/** The colours a notification badge is drawn in, taken from an icon or from the theme's badge colour. */
public class IconPalette {
    private static IconPalette sBadgePalette;
    private static IconPalette sFolderBadgePalette;

    public final int dominantColor;
    public final int backgroundColor;
    public final int textColor;
    public final int secondaryColor;

    private IconPalette(int color) {
        dominantColor = color;
        backgroundColor = color;
        textColor = ColorUtils.calculateLuminance(color) > 0.5 ? Color.BLACK : Color.WHITE;
        secondaryColor = ColorUtils.setAlphaComponent(textColor, 0x8A);
    }

    public static IconPalette fromDominantColor(int dominantColor) {
        return new IconPalette(dominantColor);
    }

    /** The palette of badges on app icons. */
    public static IconPalette getBadgePalette(Resources resources) {
        if (sBadgePalette == null) {
            sBadgePalette = fromDominantColor(resources.getColor(R.color.badge_color, null));
        }
        return sBadgePalette;
    }

    /** The palette of badges on folder icons. */
    public static IconPalette getFolderBadgePalette(Resources resources) {
        if (sFolderBadgePalette == null) {
            sFolderBadgePalette = fromDominantColor(resources.getColor(R.color.folder_badge_color, null));
        }
        return sFolderBadgePalette;
    }
}
