/*
 * Sends one blocking GET to a given URL, with a bundle's entries appended as query parameters, and
 * returns the response body as a string. Any status other than 200 becomes an IOException.
 */
package remoteconfig;

import android.os.Bundle;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches the remote ad config: a blocking HTTP GET of url, with the bundle's entries as query parameters. */
public final class ConfigRequester {
    private ConfigRequester() {
    }

    public static String request(Bundle params, String url) throws IOException {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (String key : params.keySet()) {
                // Values pass through String.valueOf, so a null value is sent as the text "null".
                builder.appendQueryParameter(key, String.valueOf(params.get(key)));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
        // Connecting and each read fail after 15 seconds with a timeout IOException. The call
        // blocks, so Android requires it to run off the main thread.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // The body is decoded as UTF-8, whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // Runs on every path, including the non-200 throw, so the connection is released.
            connection.disconnect();
        }
    }
}
