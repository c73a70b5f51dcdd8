package com.weather.widget.galaxystylewidget;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;

import com.weather.widget.CartonWeather2x2;

/**
 * Galaxy-style weather widget: the weather card whose text takes the wallpaper's main colour when
 * it follows the wallpaper, else white (black at night off).
 */
public class GalaxyWeatherWidget extends CartonWeather2x2 {
    boolean followWallpaper;
    boolean nightMode;

    public GalaxyWeatherWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void applyStyle(boolean followWallpaper, boolean nightMode) {
        this.followWallpaper = followWallpaper;
        this.nightMode = nightMode;
        refreshColors();
    }

    /** Recomputes the text colour (the wallpaper changed or the style was set). */
    public final void refreshColors() {
        int color = nightMode ? Color.LTGRAY : Color.WHITE;
        if (followWallpaper && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            try {
                WallpaperColors colors = WallpaperManager.getInstance(getContext()).getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
                if (colors != null) color = colors.getPrimaryColor().toArgb();
            } catch (Exception ignored) {
            }
        }
        temperatureView.setTextColor(color);
        placeView.setTextColor(color);
    }
}
