package com.welrovan.theme.store.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.welrovan.theme.store.R;
import com.welrovan.theme.store.WallpaperEachCategoryActivity;
import com.welrovan.theme.store.config.WpaperConfigService;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The wallpaper config comes from the config server (on loopback, serving a config made here);
 * a category's screen then lists that category's wallpapers only.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperCategoryBrowseTest {
    private static final String CONFIG = "{\"wallpapers\":["
            + "{\"name\":\"Sea\",\"uri\":\"http://127.0.0.1:9/sea.jpg\",\"thumb_uri\":\"http://127.0.0.1:9/sea.png\",\"category_name\":\"Nature\",\"like_num\":5},"
            + "{\"name\":\"Tower\",\"uri\":\"http://127.0.0.1:9/tower.jpg\",\"thumb_uri\":\"http://127.0.0.1:9/tower.png\",\"category_name\":\"City\",\"like_num\":2},"
            + "{\"name\":\"Hill\",\"uri\":\"http://127.0.0.1:9/hill.jpg\",\"thumb_uri\":\"http://127.0.0.1:9/hill.png\",\"category_name\":\"nature\",\"like_num\":9}]}";

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/wallpaper_cfg", exchange -> {
            byte[] body = CONFIG.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void categoryScreenListsTheCategorysWallpapersFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).edit()
                .putString("wallpaper_cfg_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/wallpaper_cfg")
                .commit();
        WpaperConfigService.requestConfigUpdate(app);
        Intent request = shadowOf(app).getNextStartedService();
        WpaperConfigService service = Robolectric.buildService(WpaperConfigService.class, request).create().get();
        Method handle = WpaperConfigService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, request);

        Intent open = new Intent(app, WallpaperEachCategoryActivity.class);
        open.putExtra("wallpaper_data", "Nature ");
        WallpaperEachCategoryActivity activity =
                Robolectric.buildActivity(WallpaperEachCategoryActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = activity.findViewById(R.id.id_0556);
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
