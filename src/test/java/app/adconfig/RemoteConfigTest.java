/*
 * Checks that a recommended app's market link comes back unchanged. A loopback HTTP server answers
 * one path with a fixed JSON body, and AdConfig is pointed at it through its static requestUrl.
 * AppRecommendConfig then reads the first recommended app back.
 */
package app.adconfig;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The remote config is fetched, its "da_mix" cached, and the recommended app read back from it. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void aLinkInTheRemoteConfigIsKeptAsSent() throws Exception {
        byte[] body = ("{\"da_mix\":{\"recommend_apps\":[{\"package_name\":\"org.one\","
                + "\"market_url\":\"market://details?id=org.one\"}]}}").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port; the real one is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/cfg", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            AdConfig.requestUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/cfg";
            AdConfig.requestRemoteConfig(app);
            // Asserted right after the request, so the test relies on the config having been
            // stored before requestRemoteConfig returns.
            assertEquals("market://details?id=org.one",
                    AppRecommendConfig.getRecommendApps(app).get(0).marketUrl);
        } finally {
            // The URL is static, so it is cleared in finally; a failed assertion does not leave
            // later tests pointing at a stopped server.
            AdConfig.requestUrl = "";
            server.stop(0);
        }
    }
}
