package com.weather.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.model.creative.launcher.R;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The weather module's settings screen (place and unit) and its static API: the stored place and
 * forecast JSON in "widget_weather_preference", the weather-server setting, and the listeners
 * (weather widgets) told when the place or forecast changes.
 */
public class WidgetWeatherActivity extends Activity implements WeatherTask.Callback {
    public static final String PREFS_NAME = "widget_weather_preference";
    static final String KEY_PLACE = "place";
    static final String KEY_WEATHER = "weather_json";
    static final String KEY_UPDATE_TIME = "update_time";
    static final String KEY_SERVER = "weather_server";

    /** Widgets to tell of a new place or forecast; dead ones are dropped on notify. */
    public static final ArrayList<WeakReference<WeatherUpdateListener>> listeners = new ArrayList<>();

    public interface WeatherUpdateListener {
        void refreshWeather(WeatherData.PlaceWeather place);
    }

    private EditText cityEdit;
    private android.widget.CheckBox celsiusButton;
    /** Tells the user that the typed place got no forecast. */
    private TextView message;
    /** The typed place, saved only once its forecast came back. */
    private WeatherData.PlaceWeather pendingPlace;
    /** Request code of the latest fetch; results of earlier fetches are ignored. */
    private int pendingRequestCode = 101;

    public static SharedPreferences getPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        WeatherTask.server = prefs.getString(KEY_SERVER, context.getString(R.string.weather_server_url));
        return prefs;
    }

    public static WeatherData.PlaceWeather loadPlace(SharedPreferences prefs, WeatherData.PlaceWeather fallback) {
        String json = prefs.getString(KEY_PLACE, null);
        if (TextUtils.isEmpty(json)) return fallback;
        try {
            return WeatherData.PlaceWeather.fromJson(new JSONObject(json));
        } catch (Exception e) {
            return fallback;
        }
    }

    public static void savePlaceWeather(WeatherData.PlaceWeather place, SharedPreferences.Editor editor) {
        try {
            editor.putString(KEY_PLACE, place.toJson().toString()).apply();
        } catch (Exception ignored) {
        }
    }

    public static String loadWeatherJson(SharedPreferences prefs) {
        return prefs.getString(KEY_WEATHER, null);
    }

    public static void saveWeatherJson(String json, SharedPreferences.Editor editor) {
        editor.putString(KEY_WEATHER, json).apply();
    }

    public static long getUpdateTime(SharedPreferences prefs) {
        return prefs.getLong(KEY_UPDATE_TIME, 0);
    }

    public static void saveUpdateTime(long time, SharedPreferences.Editor editor) {
        editor.putLong(KEY_UPDATE_TIME, time).apply();
    }

    /** Fahrenheit text to Celsius text ("68" gives "20"); text that is no number is returned as is. */
    public static String toCelsius(String fahrenheit) {
        try {
            float degrees = Float.parseFloat(fahrenheit.trim());
            return String.valueOf(Math.round((degrees - 32) * 5 / 9));
        } catch (Exception e) {
            return fahrenheit;
        }
    }

    public static void addListener(WeatherUpdateListener listener) {
        for (WeakReference<WeatherUpdateListener> ref : listeners) {
            if (ref.get() == listener) return;
        }
        listeners.add(new WeakReference<>(listener));
    }

    static void notifyListeners(WeatherData.PlaceWeather place) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            WeatherUpdateListener l = listeners.get(i).get();
            if (l == null) listeners.remove(i);
            else l.refreshWeather(place);
        }
    }

    /** Opens the weather settings screen. */
    public static void launch(Context context) {
        Intent intent = new Intent(context, WidgetWeatherActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getPrefs(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        cityEdit = new EditText(this);
        cityEdit.setId(R.id.weather_city_edit);
        WeatherData.PlaceWeather place = loadPlace(prefs, null);
        if (place != null) cityEdit.setText(place.getCity());
        // A tick box: a radio button, once checked, cannot be unchecked, so °F could never be picked again.
        celsiusButton = new android.widget.CheckBox(this);
        celsiusButton.setText("°C");
        celsiusButton.setChecked("C".equals(prefs.getString("unit", "F")));
        Button ok = new Button(this);
        ok.setId(R.id.weather_city_ok);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePlace();
            }
        });
        root.addView(cityEdit);
        root.addView(celsiusButton);
        root.addView(ok);
        message = new TextView(this);
        message.setId(R.id.weather_city_message);
        root.addView(message);
        setContentView(root);
    }

    /** Stores the unit and fetches the typed place's forecast; the place is stored with it (onResult). */
    void savePlace() {
        String city = cityEdit.getText().toString().trim();
        if (city.length() == 0) return;
        SharedPreferences prefs = getPrefs(this);
        prefs.edit().putString("unit", celsiusButton.isChecked() ? "C" : "F").apply();
        // The side bar's weather card follows the unit through the launcher's settings ("1": Celsius).
        android.preference.PreferenceManager.getDefaultSharedPreferences(this).edit().putString("preference_unit", celsiusButton.isChecked() ? "1" : "0").apply();
        WeatherData.PlaceWeather place = new WeatherData.PlaceWeather(city);
        pendingPlace = place;
        message.setText("");
        WeatherTask task = new WeatherTask();
        task.setListener(this);
        task.setRequestCode(++pendingRequestCode);
        task.execute(WeatherData.buildQuery(place));
    }

    @Override
    public void onResult(int requestCode, String json) {
        SharedPreferences prefs = getPrefs(this);
        if (requestCode != pendingRequestCode) return;
        WeatherData.PlaceWeather place = pendingPlace;
        if (WeatherData.parseForecast(place, json) == null) {
            onWeatherError(null);
            return;
        }
        saveWeatherJson(json, prefs.edit());
        saveUpdateTime(System.currentTimeMillis(), prefs.edit());
        savePlaceWeather(place, prefs.edit());
        notifyListeners(place);
        finish();
    }

    /** No forecast for the typed place (unknown place, no server): the old place and forecast stay, in the unit now stored. */
    @Override
    public void onWeatherError(Exception e) {
        runOnUiThread(() -> {
            message.setText(R.string.weather_place_not_found);
            notifyListeners(null);
        });
    }
}
