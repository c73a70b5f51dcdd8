package com.liveeffectlib.preview;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.liveeffectlib.LiveHomePath;
import com.liveeffectlib.wallpaper.MineWallpaperRecyclerView;
import com.model.creative.launcher.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.wallpaper.ui.LiveWallpaperHomeActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * A live wallpaper of the home (from the config server, here on loopback) opened in its preview:
 * the like button puts it on the home's liked page and takes it off again.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class FavoriteWallpaperTest {

    @Test
    public void likeAddsToFavouritesAndUnlikeRemoves() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        serve(server, "/livewpcfg", "{\"wallpaper_cfg\":\"" + base + "/cfg\"}");
        serve(server, "/cfg", "{\"version\":1,\"data\":[{\"name\":\"rain_night\",\"url\":\"" + base + "/r.zip\",\"preview\":\""
                + base + "/r.jpg\",\"type\":2}],\"category_list\":[{\"category_name\":\"Nature\"}]}");
        server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).edit()
                .putString("live_wallpaper_cfg_url", base + "/livewpcfg").commit();
        LiveWallpaperHomeActivity home = LiveHomePath.open();
        ViewPager pages = home.findViewById(R.id.live_wallpaper_pager);
        RecyclerView wallpapers = (RecyclerView) pages.getChildAt(0);
        for (int i = 0; i < 150 && wallpapers.getAdapter().getItemCount() < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                LiveHomePath.tap(home, 2, PreviewActivity.class)).setup().get();

        preview.likeButton.performClick();
        LiveHomePath.idle();
        // Back on the home, a swipe to its last page, the liked wallpapers.
        pages.setCurrentItem(2, false);
        LiveHomePath.idle();
        RecyclerView liked = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i) != wallpapers && !(pages.getChildAt(i) instanceof MineWallpaperRecyclerView)) {
                liked = (RecyclerView) pages.getChildAt(i);
            }
        }
        assertEquals(1, liked.getAdapter().getItemCount());
        preview.likeButton.performClick();
        LiveHomePath.idle();
        assertEquals(0, liked.getAdapter().getItemCount());
        server.stop(0);
    }

    private static void serve(HttpServer server, String path, String text) {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }
}
