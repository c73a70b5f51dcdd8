/*
 * Handles each config request on the IntentService worker thread. It takes the config URL from
 * preferences, or on first use fetches it through ThemeConfigService and caches it. It then
 * downloads the body, accepts it only if it parses as a JSON object, writes it to the config file
 * and parses it into AppInit's list. configState and status are static and move together through
 * 0, 1 and 2, and any failure resets them to 0. initConfig shows the stored config at once and
 * then asks for a fresh one.
 */
package com.welrovan.theme.store.config;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

import app.util.AppInit;

/**
 * The wallpaper twin of ThemeConfigService: downloads the wallpaper config from the URL the theme
 * config endpoint gave (store_pref_file/wallpaper_cfg_url), stores it where AppInit reads it and
 * tells the store pages with com.welrovan.theme_WALLPAPER_ONLINE_ACTION.
 */
public class WpaperConfigService extends IntentService {
    public static final String ACTION_GET_WALLPAPER_CONFIG = "com.welrovan.theme.ACTION_GET_WALLPAPER_CONFIG";
    public static final String ACTION_WALLPAPER_ONLINE = "com.welrovan.theme_WALLPAPER_ONLINE_ACTION";

    /** 0 before any request, 1 while a request runs, 2 after the config was stored. */
    public static int configState = 0;
    /**
     * Assigned together with configState at every step, so both always hold the same value.
     */
    public static int status = 0;

    public WpaperConfigService() {
        super("WpaperConfigService");
    }

    /** Parses the stored config into AppInit's list, so the pages show it before any update. */
    public static void initConfig(Context context) {
        String data = AppInit.getWallpaperData();
        if (!TextUtils.isEmpty(data)) {
            AppInit.parseWallpaperList(data);
        }
        requestConfigUpdate(context);
    }

    public static void requestConfigUpdate(Context context) {
        Intent intent = new Intent(context, WpaperConfigService.class);
        intent.setAction(ACTION_GET_WALLPAPER_CONFIG);
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        // Any other action or a null intent is ignored, and the state is left unchanged.
        if (intent == null || !ACTION_GET_WALLPAPER_CONFIG.equals(intent.getAction())) {
            return;
        }
        SharedPreferences sp = getSharedPreferences("store_pref_file", Context.MODE_MULTI_PROCESS);
        String cfgUrl = sp.getString("wallpaper_cfg_url", "");
        if (TextUtils.isEmpty(cfgUrl)) {
            String[] urls = ThemeConfigService.fetchCfgUrls(getApplicationContext());
            // The second URL of the fetched pair is the wallpaper one. An empty one ends the
            // request before the state changes; a non-empty one is cached for later requests.
            cfgUrl = urls[1];
            if (TextUtils.isEmpty(cfgUrl)) {
                return;
            }
            sp.edit().putString("wallpaper_cfg_url", cfgUrl).apply();
        }
        // The state is set only after a URL is known.
        configState = status = 1;
        try {
            URLConnection connection = new URL(cfgUrl).openConnection();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            String jsonString = out.toString("UTF-8");
            // Only text that parses as a config replaces the stored one.
            new JSONObject(jsonString);
            File config = new File(AppInit.rootDir + AppInit.WALLPAPER_CONFIG_FILE);
            config.getParentFile().mkdirs();
            writeToFile(config, jsonString);
            AppInit.parseWallpaperList(jsonString);
            configState = status = 2;

            Intent online = new Intent(ACTION_WALLPAPER_ONLINE);
            online.setPackage(getPackageName());
            sendBroadcast(online);
        } catch (Exception e) {
            e.printStackTrace();
            // A network, parse or write failure all land here and reset both states to 0.
            configState = status = 0;
        }
    }

    private static void writeToFile(File configFile, String content) throws IOException {
        // false truncates the file, so the new config fully replaces the old one.
        BufferedWriter writer = new BufferedWriter(new FileWriter(configFile, false));
        try {
            writer.write(content);
        } finally {
            writer.close();
        }
    }
}
