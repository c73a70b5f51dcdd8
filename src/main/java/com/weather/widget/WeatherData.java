/*
 * Turns the weather server's forecast JSON into a WeatherForecast and writes the current
 * condition, today's range, wind and humidity into the PlaceWeather it was parsed for. buildQuery
 * gives the city string that is fetched, and parseForecast is then called with the answer and that
 * same place. The place is only touched once the JSON has parsed and holds a current temperature
 * or at least one day. PlaceWeather round-trips through toJson and fromJson for storage.
 */
package com.weather.widget;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the weather server's forecast JSON for a place and keeps the place with its last known
 * condition (PlaceWeather).
 *
 * The forecast JSON: {"summary", "wind", "humidity",
 *   "current": {"temperature", "code", "text"},
 *   "daily": [{"day", "high", "low", "code"}...],
 *   "hourly": [{"time" (seconds), "temperature", "code"}...]}
 */
public class WeatherData {

    /** The query the server is asked with for this place: its city name. */
    public static String buildQuery(PlaceWeather place) {
        // A null place gives a null query, which WeatherTask.fetch answers with null, so no
        // request is made.
        return place == null ? null : place.getCity();
    }

    /**
     * Parses json into a forecast and copies the current condition and today's range into place.
     * Returns null for empty or unparsable json.
     */
    public static WeatherForecast parseForecast(PlaceWeather place, String json) {
        // Empty input is rejected before JSONObject, which would throw on it anyway; both paths
        // give null.
        if (json == null || json.length() == 0) return null;
        try {
            JSONObject o = new JSONObject(json);
            WeatherForecast forecast = new WeatherForecast();
            // A null fallback keeps absent top-level fields null rather than empty strings.
            forecast.summary = o.optString("summary", null);
            forecast.wind = o.optString("wind", null);
            forecast.humidity = o.optString("humidity", null);
            JSONObject c = o.optJSONObject("current");
            if (c != null) {
                forecast.current.temperature = c.optString("temperature", null);
                forecast.current.code = c.optString("code", null);
                forecast.current.text = c.optString("text", null);
            }
            JSONArray daily = o.optJSONArray("daily");
            for (int i = 0; daily != null && i < daily.length(); i++) {
                JSONObject d = daily.getJSONObject(i);
                WeatherForecast.DayForecast day = new WeatherForecast.DayForecast();
                day.day = d.optString("day");
                day.high = d.optString("high");
                day.low = d.optString("low");
                // A day with no code falls back to "48", the last index of the icon tables
                // (CODE_COUNT 49).
                day.iconCode = d.optString("code", "48");
                forecast.days.add(day);
            }
            JSONArray hourly = o.optJSONArray("hourly");
            for (int i = 0; hourly != null && i < hourly.length(); i++) {
                JSONObject h = hourly.getJSONObject(i);
                WeatherForecast.DailyForecast hour = new WeatherForecast.DailyForecast();
                // A missing time reads as 0 and a missing code as -1, which
                // DailyForecast.getIconRes maps to no icon.
                hour.time = h.optLong("time");
                hour.temperature = h.optString("temperature");
                hour.code = h.optInt("code", -1);
                forecast.hours.add(hour);
            }
            // With neither a current temperature nor any day there is nothing to show, so the
            // forecast counts as unparsable and place stays untouched.
            if (forecast.days.isEmpty() && forecast.current.temperature == null) return null;
            // When only the daily list arrived, today's high stands in for the current
            // temperature; the place's own temperature is not set from it.
            if (forecast.current.temperature == null && !forecast.days.isEmpty()) {
                forecast.current.fallbackTemperature = forecast.days.get(0).high;
            }
            if (place != null) {
                // A missing current temperature keeps the place's previous one instead of clearing
                // it.
                if (forecast.current.temperature != null) place.setTemperature(forecast.current.temperature);
                int code = 48;
                try {
                    // A missing or non-numeric code throws in parseInt and leaves 48; larger codes
                    // are capped, so "32" gives 32 and "60" gives 48.
                    code = Math.min(48, Integer.parseInt(forecast.current.code));
                } catch (Exception ignored) {
                }
                place.setCode(code);
                // getIconKeys maps each code to itself, so iconKey ends up equal to code.
                place.setIconKey(WeatherForecast.getIconKeys()[code]);
                place.setCondition(forecast.current.text);
                if (!forecast.days.isEmpty()) {
                    // The range comes from the first daily entry, taken as today; with no days the
                    // old range stays.
                    place.setHighTemp(forecast.days.get(0).high);
                    place.setLowTemp(forecast.days.get(0).low);
                }
                place.setWind(forecast.wind);
                place.setHumidity(forecast.humidity);
            }
            return forecast;
        } catch (Exception e) {
            return null;
        }
    }

    /** A place the user picked, with its last known condition. */
    public static class PlaceWeather {
        private String city;
        private String condition;
        private String temperature;
        private String highTemp;
        private String lowTemp;
        /**
         * -1 marks that no condition has been parsed yet; getIconRes returns 0 while it holds.
         */
        private int code = -1;
        private int tempKey;
        private int iconKey;
        private String wind;
        private String humidity;
        /**
         * The forecast lists live only in memory: toJson does not write them and fromJson leaves
         * them null.
         */
        private ArrayList<WeatherForecast.DailyForecast> hourlyForecast;
        private ArrayList<WeatherForecast.DayForecast> dailyForecast;

        public PlaceWeather() {
        }

        public PlaceWeather(String city) {
            this.city = city;
        }

        public String getCity() { return city; }
        public void setCity(String city) { this.city = city; }
        public String getCondition() { return condition; }
        public void setCondition(String condition) { this.condition = condition; }
        public String getTemperature() { return temperature; }
        public void setTemperature(String temperature) { this.temperature = temperature; }
        public String getHighTemp() { return highTemp; }
        public void setHighTemp(String highTemp) { this.highTemp = highTemp; }
        public String getLowTemp() { return lowTemp; }
        public void setLowTemp(String lowTemp) { this.lowTemp = lowTemp; }
        public int getCode() { return code; }
        public void setCode(int code) { this.code = code; }
        public int getTempKey() { return tempKey; }
        public void setTempKey(int tempKey) { this.tempKey = tempKey; }
        public int getIconKey() { return iconKey; }
        public void setIconKey(int iconKey) { this.iconKey = iconKey; }
        public String getWind() { return wind; }
        public void setWind(String wind) { this.wind = wind; }
        public String getHumidity() { return humidity; }
        public void setHumidity(String humidity) { this.humidity = humidity; }
        public ArrayList<WeatherForecast.DailyForecast> getHourlyForecast() { return hourlyForecast; }
        public void setHourlyForecast(ArrayList<WeatherForecast.DailyForecast> list) { this.hourlyForecast = list; }
        public ArrayList<WeatherForecast.DayForecast> getDailyForecast() { return dailyForecast; }
        public void setDailyForecast(ArrayList<WeatherForecast.DayForecast> list) { this.dailyForecast = list; }

        /** The icon of the current condition; 0 while no condition is known. */
        public int getIconRes() {
            if (code < 0) return 0;
            int[] icons = WeatherForecast.getIconResources();
            // iconKey is clamped into the table, so 60 picks the last icon and -3 the first.
            return icons[Math.max(0, Math.min(icons.length - 1, iconKey))];
        }

        /**
         * Android's JSONObject.put drops a key whose value is null, so null fields come back as
         * null through fromJson's null fallbacks.
         */
        JSONObject toJson() throws Exception {
            JSONObject o = new JSONObject();
            o.put("city", city);
            o.put("condition", condition);
            o.put("temperature", temperature);
            o.put("high", highTemp);
            o.put("low", lowTemp);
            o.put("code", code);
            o.put("tempKey", tempKey);
            o.put("iconKey", iconKey);
            o.put("wind", wind);
            o.put("humidity", humidity);
            return o;
        }

        static PlaceWeather fromJson(JSONObject o) {
            PlaceWeather p = new PlaceWeather(o.optString("city", null));
            p.condition = o.optString("condition", null);
            p.temperature = o.optString("temperature", null);
            p.highTemp = o.optString("high", null);
            p.lowTemp = o.optString("low", null);
            // A stored place without a code reads as -1, no condition; tempKey and iconKey default
            // to 0.
            p.code = o.optInt("code", -1);
            p.tempKey = o.optInt("tempKey");
            p.iconKey = o.optInt("iconKey");
            p.wind = o.optString("wind", null);
            p.humidity = o.optString("humidity", null);
            return p;
        }
    }
}
