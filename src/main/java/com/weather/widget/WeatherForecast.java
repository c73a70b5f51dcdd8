package com.weather.widget;

import com.model.creative.launcher.R;

import java.util.ArrayList;

/**
 * One parsed forecast of the weather server for a place: the current condition, the coming days
 * (day name, high, low, icon code) and the coming hours (time in seconds, temperature, icon code).
 * Temperatures are kept as the server sends them (Fahrenheit); the views convert at display time.
 */
public class WeatherForecast {
    /** Number of condition codes the server uses (0..47), plus 48 for "not available". */
    static final int CODE_COUNT = 49;

    public final Current current = new Current();
    public String summary;
    public String wind;
    public String humidity;
    final ArrayList<DayForecast> days = new ArrayList<>();
    final ArrayList<DailyForecast> hours = new ArrayList<>();

    public final Current getCurrent() {
        return current;
    }

    /** Today's condition; the current one while the day has not ended. */
    public final Current getToday() {
        return current;
    }

    /** The coming days, today first. */
    public final ArrayList<DayForecast> getDailyForecasts() {
        return days;
    }

    /** The coming hours, in time order. */
    public final ArrayList<DailyForecast> getForecasts() {
        return hours;
    }

    public static final class Current {
        public String temperature;
        public String fallbackTemperature;
        public String code;
        public String text;
    }

    public static final class DayForecast {
        public String day;
        public String high;
        public String low;
        public String iconCode;
    }

    /** One hour of the forecast; time is in seconds since the epoch. */
    public static final class DailyForecast {
        public long time;
        public String temperature;
        public int code = -1;

        /** The icon of this hour, or -1 when the server sent no code. */
        public final int getIconRes() {
            if (code < 0 || code >= CODE_COUNT) return -1;
            return getIconResources()[code];
        }
    }

    /** Icon drawable of each condition code. */
    public static int[] getIconResources() {
        int[] icons = new int[CODE_COUNT];
        for (int i = 0; i < CODE_COUNT; i++) {
            icons[i] = i == CODE_COUNT - 1 ? R.drawable.weather_none_available : R.drawable.weather_unknow;
        }
        return icons;
    }

    /** Background (temperature-mood) key of each condition code. */
    public static int[] getTempKeys() {
        int[] keys = new int[CODE_COUNT];
        for (int i = 0; i < CODE_COUNT; i++) keys[i] = i;
        return keys;
    }

    /** Icon key of each condition code, the index into getIconResources. */
    public static int[] getIconKeys() {
        return getTempKeys();
    }
}
