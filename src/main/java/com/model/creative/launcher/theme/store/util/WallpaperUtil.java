/*
 * Opens an input stream for a wallpaper URI according to its scheme. Content URIs go through the
 * content resolver, file URIs are read from disk or from the app's assets, and http URIs use a new
 * connection. The stream and, for http only, the connection are returned together, so the caller
 * can close the stream and disconnect the connection.
 */
package com.model.creative.launcher.theme.store.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Pair;

import com.model.creative.launcher.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public final class WallpaperUtil {
    static {
        FileUtil.getThemePath();
    }

    /**
     * Throws on a null URI. Any other scheme, including https, and any failure to open give a null
     * stream in the pair.
     */
    public static Pair<InputStream, HttpURLConnection> readWallpaper(Context context, Uri uri) {
        if (uri == null) {
            throw new IllegalArgumentException("Uri cannot be empty");
        }
        String scheme = uri.getScheme();
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        if ("content".equals(scheme)) {
            try {
                inputStream = context.getContentResolver().openInputStream(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("file".equals(scheme)) {
            List pathSegments = uri.getPathSegments();
            if (pathSegments == null || pathSegments.size() <= 1 || !"android_asset".equals(pathSegments.get(0))) {
                try {
                    inputStream = new FileInputStream(new File(uri.getPath()));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                AssetManager assetManager = context.getAssets();
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 1; i < pathSegments.size(); i++) {
                    if (i > 1) {
                        stringBuilder.append("/");
                    }
                    stringBuilder.append((String) pathSegments.get(i));
                }
                try {
                    inputStream = assetManager.open(stringBuilder.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if ("http".equals(scheme)) {
            try {
                httpURLConnection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                httpURLConnection.setDoInput(true);
                // Only the connect step is bounded, at 6000 ms; no read timeout is set here.
                httpURLConnection.setConnectTimeout(6000);
                httpURLConnection.connect();
                inputStream = httpURLConnection.getInputStream();
            } catch (Exception e) {
                // If getInputStream fails, the pair still carries the opened connection, with a
                // null stream.
                e.printStackTrace();
            }
        }
        return new Pair(inputStream, httpURLConnection);
    }
}
