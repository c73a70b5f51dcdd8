/*
 * Wraps a Galaxy-style weather widget in a launcher widget host view. It styles the widget once
 * from settings when created and refreshes its colors on each wallpaper change.
 */
package app.launcher.weather;

import android.content.Context;
import android.preference.PreferenceManager;

import com.model.creative.launcher.LauncherKKWidgetHostView;
import com.model.creative.launcher.setting.data.SettingData;
import com.weather.widget.galaxystylewidget.GalaxyWeatherWidget;

import app.util2.PermissionHelper;

public final class GalaxyWeatherHostView extends LauncherKKWidgetHostView {
    private GalaxyWeatherWidget weatherWidget;

    public GalaxyWeatherHostView(Context context) {
        super(context, null);
        boolean autoColor = SettingData.getColorModeAuto(context);
        // Custom icon color counts only when the preference is on (default off) and storage
        // permission is granted.
        boolean customColorEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("weather_icon_color", false) && PermissionHelper.hasStoragePermission(context);
        boolean nightMode = SettingData.getNightModeEnable(context);
        weatherWidget = new GalaxyWeatherWidget(context, null);
        // The first flag is true only when automatic color mode and custom icon color are both
        // enabled.
        weatherWidget.applyStyle(autoColor && customColorEnabled, nightMode);
        addView(weatherWidget);
    }

    @Override
    protected final void onWallpaperChange() {
        GalaxyWeatherWidget widget = weatherWidget;
        if (widget != null) {
            widget.refreshColors();
        }
    }
}
