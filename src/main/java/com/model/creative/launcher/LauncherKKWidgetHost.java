/*
 * Maps an integer widget kind to a new view of one of the launcher's own widgets. createView is a
 * static switch in which each known kind constructs a fresh view on the given context. The photo
 * frame, free style, gallery and plain flip kinds also get an id: the item's database id when an
 * info is passed, otherwise appWidgetId. PANEL_KINDS pairs the kinds offered in edit mode with
 * their spans and keeps the same order as the names resource it is read against. An instance holds
 * only the launcher passed to its constructor.
 */
package com.model.creative.launcher;

import android.content.Context;
import android.widget.FrameLayout;

import app.clockwidget.ClockWidgetIos4x2;
import app.clockwidget.ClockWidgetIos4x4;
import app.clockwidget.ClockWidgetView;
import app.launcher.weather.ExtendedWeatherView;
import app.launcher.weather.GalaxyWeatherHostView;
import app.launcher.weather.WeatherClockHostView;
import app.launcher.weather.WeatherForecastView;
import app.launcher.weather.WeatherWidgetView;
import app.searchwidget.SearchWidgetView;
import app.widget.AgendaWidgetView;
import app.widget.BatteryWidget;
import app.widget.CalendarWidgetView;
import app.widget.ClockWidgetCompact;
import app.widget.ClockWidgetLarge;
import app.widget.ClockWidgetMedium;
import app.widget.GalleryWidget;
import app.widget.PhotoWidget;
import app.widget.WifiWidget;

import com.model.creative.widget.clock.ClockView;
import com.model.creative.widget.flip.FlipWidgetView;
import com.model.creative.widget.freestyle.FreeStyleWidgetView;
import com.model.creative.widget.rahmen.RahmenWidgetView;

import widget.SwitchWidgetHostView;

/**
 * Makes the launcher's own widgets (the clock, weather, battery … views that extend
 * LauncherKKWidgetHostView) by their kind.
 */
public class LauncherKKWidgetHost {
    /** The kinds, as stored in the item's appWidgetId and in the flip widget's list. */
    public static final int TYPE_SEARCH = 8081;
    /**
     * The kinds run as consecutive values from 8081 to 8107, each with its own case in createView.
     * A new kind needs a value not taken here and a matching case there, or createView falls
     * through to its default and returns null for it.
     */
    public static final int TYPE_WEATHER = 8082;
    public static final int TYPE_WEATHER_FORECAST = 8083;
    public static final int TYPE_WEATHER_EXTENDED = 8084;
    public static final int TYPE_CARTOON_CLOCK = 8085;
    public static final int TYPE_WEATHER_CLOCK = 8086;
    public static final int TYPE_PHOTO_FRAME = 8087;
    public static final int TYPE_GALAXY_WEATHER = 8088;
    /** The flip widget dropped as is (PendingItemDropRunnable opens no picker): its pages are set on its own sheet, its size is the item's. */
    public static final int TYPE_FLIP = 8089;
    public static final int TYPE_CLOCK = 8090;
    public static final int TYPE_FREE_STYLE = 8091;
    /**
     * These three sized flip kinds build the same FlipWidgetView as TYPE_FLIP, but with a third
     * argument of 0, 1 or 2, and they always pass appWidgetId and never the item's id. None of
     * them appears in PANEL_KINDS, so edit mode never offers them.
     */
    public static final int TYPE_FLIP_2X2 = 8092;
    public static final int TYPE_FLIP_4X1 = 8093;
    public static final int TYPE_FLIP_4X2 = 8094;
    public static final int TYPE_BATTERY = 8095;
    public static final int TYPE_CLOCK_COMPACT = 8096;
    public static final int TYPE_CLOCK_MEDIUM = 8097;
    public static final int TYPE_CLOCK_LARGE = 8098;
    public static final int TYPE_GALLERY = 8099;
    public static final int TYPE_PHOTO = 8100;
    public static final int TYPE_SWITCH_PANEL = 8101;
    public static final int TYPE_AGENDA = 8102;
    public static final int TYPE_CALENDAR = 8103;
    public static final int TYPE_ANALOG_CLOCK = 8104;
    public static final int TYPE_WORLD_CLOCK_4X2 = 8105;
    public static final int TYPE_WORLD_CLOCK_4X4 = 8106;
    public static final int TYPE_SWITCHES = 8107;

    /** The kinds the edit-mode panel offers, with their spans; their names are R.array.own_widget_names in this order. */
    public static final int[][] PANEL_KINDS = {{TYPE_SEARCH, 4, 1}, {TYPE_WEATHER, 4, 2}, {TYPE_WEATHER_FORECAST, 4, 2},
            {TYPE_WEATHER_EXTENDED, 4, 2}, {TYPE_CARTOON_CLOCK, 2, 2}, {TYPE_WEATHER_CLOCK, 4, 2}, {TYPE_PHOTO_FRAME, 2, 2},
            {TYPE_GALAXY_WEATHER, 4, 2}, {TYPE_FLIP, 4, 2}, {TYPE_CLOCK, 2, 2}, {TYPE_FREE_STYLE, 4, 2}, {TYPE_BATTERY, 4, 1},
            {TYPE_CLOCK_COMPACT, 2, 1}, {TYPE_CLOCK_MEDIUM, 4, 1}, {TYPE_CLOCK_LARGE, 4, 2}, {TYPE_GALLERY, 2, 2},
            {TYPE_PHOTO, 2, 2}, {TYPE_SWITCH_PANEL, 4, 1}, {TYPE_AGENDA, 4, 2}, {TYPE_CALENDAR, 4, 4},
            {TYPE_ANALOG_CLOCK, 2, 2}, {TYPE_WORLD_CLOCK_4X2, 4, 2}, {TYPE_WORLD_CLOCK_4X4, 2, 2}, {TYPE_SWITCHES, 4, 1}};

    /**
     * Set once by the constructor; createView is static and does not read it.
     */
    private final Launcher mLauncher;

    public LauncherKKWidgetHost(Launcher launcher) {
        mLauncher = launcher;
    }

    /**
     * Makes the view of the widget kind kkWidgetId for the host id appWidgetId; null for a kind
     * this launcher does not know. The widgets take the launcher as their context.
     */
    public static FrameLayout createView(Context context, int kkWidgetId, LauncherAppWidgetInfo info, int appWidgetId) {
        // Only kkWidgetId chooses the view. info matters only to the kinds that take an id, and
        // there only as the source of that id, so passing null is allowed for every kind.
        switch (kkWidgetId) {
            case TYPE_SEARCH:
                return new SearchWidgetView(context);
            case TYPE_WEATHER:
                return new WeatherWidgetView(context);
            case TYPE_WEATHER_FORECAST:
                return new WeatherForecastView(context);
            case TYPE_WEATHER_EXTENDED:
                return new ExtendedWeatherView(context);
            case TYPE_CARTOON_CLOCK:
                return new app.launcher.weather.ClockWidgetView(context);
            case TYPE_WEATHER_CLOCK:
                return new WeatherClockHostView(context);
            case TYPE_PHOTO_FRAME:
                // The item's long id is narrowed to int. For example, info with id 42 gives the
                // frame 42, and a null info with appWidgetId 15 gives it 15.
                return new RahmenWidgetView(context, info != null ? (int) info.id : appWidgetId);
            case TYPE_CLOCK:
                return new ClockView(context);
            case TYPE_FREE_STYLE:
                return new FreeStyleWidgetView(context, info != null ? (int) info.id : appWidgetId);
            case TYPE_GALAXY_WEATHER:
                return new GalaxyWeatherHostView(context);
            case TYPE_BATTERY:
                return new BatteryWidget(context);
            case TYPE_CLOCK_COMPACT:
                return new ClockWidgetCompact(context);
            case TYPE_CLOCK_MEDIUM:
                return new ClockWidgetMedium(context);
            case TYPE_CLOCK_LARGE:
                return new ClockWidgetLarge(context);
            case TYPE_GALLERY:
                // GalleryWidget takes info.id uncast, so this conditional yields a long and
                // appWidgetId is widened to long when info is null.
                return new GalleryWidget(context, info != null ? info.id : appWidgetId);
            case TYPE_PHOTO:
                return new PhotoWidget(context);
            case TYPE_SWITCH_PANEL:
                return new WifiWidget(context);
            case TYPE_AGENDA:
                return new AgendaWidgetView(context);
            case TYPE_CALENDAR:
                return new CalendarWidgetView(context);
            case TYPE_ANALOG_CLOCK:
                return new ClockWidgetView(context);
            case TYPE_WORLD_CLOCK_4X2:
                return new ClockWidgetIos4x2(context);
            case TYPE_WORLD_CLOCK_4X4:
                return new ClockWidgetIos4x4(context);
            case TYPE_SWITCHES:
                // The switches panel is keyed by appWidgetId even when an info with its own id is
                // passed, unlike the photo frame and free style kinds above.
                return new SwitchWidgetHostView(context, appWidgetId);
            case TYPE_FLIP:
                // Of the four flip kinds, only this one prefers the item's id over appWidgetId,
                // and it uses the same third argument, 0, as TYPE_FLIP_2X2.
                return new FlipWidgetView(context, info != null ? (int) info.id : appWidgetId, 0);
            case TYPE_FLIP_2X2:
                return new FlipWidgetView(context, appWidgetId, 0);
            case TYPE_FLIP_4X1:
                return new FlipWidgetView(context, appWidgetId, 1);
            case TYPE_FLIP_4X2:
                return new FlipWidgetView(context, appWidgetId, 2);
            // An unknown kind gives null, so every caller must check the result before adding it
            // to a page.
            default:
                return null;
        }
    }
}
