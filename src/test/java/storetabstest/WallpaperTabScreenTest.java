package storetabstest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.R;
import com.welrovan.theme.store.WallpaperEachCategoryActivity;
import com.welrovan.theme.store.WallpaperTabActivity;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.fragment.WallpaperFragment;
import com.welrovan.theme.store.view.WallpaperFeedView;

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
import org.robolectric.RuntimeEnvironment;

import app.databinding2.TextOnlyBinding;

/**
 * The wallpaper feed's "more" row in the store opens the full wallpaper screen (config from a
 * server on loopback); a category there opens the screen with that category's wallpapers.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTabScreenTest {
    private static final String CONFIG = "{\"wallpapers\":["
            + "{\"name\":\"Sea\",\"uri\":\"http://127.0.0.1:9/sea.jpg\",\"thumb_uri\":\"http://127.0.0.1:9/sea.png\",\"category_name\":\"Scenery\",\"like_num\":5},"
            + "{\"name\":\"Tower\",\"uri\":\"http://127.0.0.1:9/tower.jpg\",\"thumb_uri\":\"http://127.0.0.1:9/tower.png\",\"category_name\":\"City\",\"like_num\":2},"
            + "{\"name\":\"Hill\",\"uri\":\"http://127.0.0.1:9/hill.jpg\",\"thumb_uri\":\"http://127.0.0.1:9/hill.png\",\"category_name\":\"scenery\",\"like_num\":9}]}";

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
    public void feedMoreOpensTheWallpaperScreenWhoseCategoryListsItsWallpapers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).edit()
                .putString("wallpaper_cfg_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/wallpaper_cfg")
                .commit();

        KKStoreTabHostActivity.start("WALLPAPER", app, false, 0);
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WallpaperFragment fragment = (WallpaperFragment) store.getSupportFragmentManager().findFragmentByTag("WALLPAPER");
        RecyclerView feed = fragment.wallpaperFeedView.binding.recyclerView;
        Intent request = shadowOf(app).getNextStartedService();
        WpaperConfigService service = Robolectric.buildService(WpaperConfigService.class, request).create().get();
        Method handle = WpaperConfigService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, request);
        for (int i = 0; i < 150 && feed.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        feed.measure(1080, 1920);
        feed.layout(0, 0, 1080, 1920);
        WallpaperFeedView.FeedViewHolder more = (WallpaperFeedView.FeedViewHolder)
                feed.findViewHolderForAdapterPosition(feed.getAdapter().getItemCount() - 1);
        ((TextOnlyBinding) more.getBinding()).textView.performClick();

        Intent opened = shadowOf(store).getNextStartedActivity();
        assertEquals(WallpaperTabActivity.class.getName(), opened.getComponent().getClassName());
        WallpaperTabActivity screen = Robolectric.buildActivity(WallpaperTabActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The category page's first cell is "Scenery".
        RecyclerView categories = recycler(screen.getWindow().getDecorView());
        categories.measure(1080, 1920);
        categories.layout(0, 0, 1080, 1920);
        View scenery = categories.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Scenery", scenery.getTag());
        scenery.performClick();
        Intent category = shadowOf(screen).getNextStartedActivity();
        assertEquals(WallpaperEachCategoryActivity.class.getName(), category.getComponent().getClassName());
        WallpaperEachCategoryActivity each = Robolectric.buildActivity(WallpaperEachCategoryActivity.class, category).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = each.findViewById(R.id.id_0556);
        // Sea and Hill (its category written in lower case); the City wallpaper is left out.
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
