package com.weather.widget;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches the forecast JSON of one place from the weather server off the UI thread and hands it,
 * with the request code, to the callback. The server address is the "weather_server" setting
 * (WidgetWeatherActivity.getPrefs), kept in server.
 */
public class WeatherTask extends AsyncTask<String, Void, String> {
    /** Base address of the weather server; the forecast is at server + "/forecast?q=" + place. */
    public static volatile String server;

    private Callback listener;
    private int requestCode;

    public interface Callback {
        void onResult(int requestCode, String json);

        /** The fetch failed; called off the UI thread. */
        default void onWeatherError(Exception e) {
        }
    }

    public final void setListener(Callback listener) {
        this.listener = listener;
    }

    public final void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    protected String doInBackground(String... places) {
        String json = fetch(places[0]);
        if (json == null && listener != null) listener.onWeatherError(new java.io.IOException("no forecast for " + places[0]));
        return json;
    }

    /** The server's answer for place, or null when there is no server, place or answer. */
    public static String fetch(String place) {
        if (server == null || server.length() == 0 || place == null) return null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(server + "/forecast?q=" + URLEncoder.encode(place, "UTF-8")).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    @Override
    protected void onPostExecute(String json) {
        if (json != null && listener != null) listener.onResult(requestCode, json);
    }
}
