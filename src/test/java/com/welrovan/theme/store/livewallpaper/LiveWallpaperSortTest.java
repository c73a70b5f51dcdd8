/*
 * Checks the sort control on the live-wallpaper screen. A loopback server answers /livewpcfg with
 * a small JSON naming /cfg, and /cfg with the three-wallpaper config. The store setting
 * live_wallpaper_cfg_url points at /livewpcfg, so the screen reaches the list in two requests. The
 * test waits for three items and picks choice 2 in the sort dialog. It then expects the saved mode
 * 2 and Snow in the first cell.
 */
package com.welrovan.theme.store.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.welrovan.theme.store.LiveWallpaperActivity;
import com.welrovan.theme.store.R;

import java.io.OutputStream;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * The live-wallpaper screen's sort control opens the sort dialog; choosing "most liked" saves the
 * mode in store_pref_file/live_wallpaper_sort and puts the most liked wallpaper first. The config
 * comes from the config server on loopback, serving data made here.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperSortTest {
    /**
     * Upvotes are Rain 3, Snow 40 and Fire 12, so sorting by most liked gives Snow, Fire, Rain.
     */
    private static final String CONFIG = "{\"version\":1,\"data\":["
            + "{\"name\":\"Rain\",\"url\":\"http://127.0.0.1:9/r.zip\",\"preview\":\"http://127.0.0.1:9/r.jpg\",\"category\":\"Nature\",\"upvote\":3},"
            + "{\"name\":\"Snow\",\"url\":\"http://127.0.0.1:9/s.zip\",\"preview\":\"http://127.0.0.1:9/s.jpg\",\"category\":\"Nature\",\"upvote\":40},"
            + "{\"name\":\"Fire\",\"url\":\"http://127.0.0.1:9/f.zip\",\"preview\":\"http://127.0.0.1:9/f.jpg\",\"category\":\"Fire\",\"upvote\":12}],"
            + "\"category_list\":[{\"category_name\":\"Nature\"},{\"category_name\":\"Fire\"}]}";

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The port is already bound before start, so /livewpcfg can name the /cfg URL on the same
        // server.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        serve("/livewpcfg", "{\"wallpaper_cfg\":\"" + base + "/cfg\"}");
        serve("/cfg", CONFIG);
        server.start();
    }

    private void serve(String path, String text) {
        // Encoded once, so each request gets the same bytes, and the Content-Length matches the
        // body exactly.
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void sortByMostLikedIsSavedAndPutsTheMostLikedFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE);
        prefs.edit().putString("live_wallpaper_cfg_url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/livewpcfg").commit();

        // The live-wallpaper feed's "more" cell opens the screen with this intent.
        LiveWallpaperActivity screen = Robolectric.buildActivity(LiveWallpaperActivity.class,
                new Intent(app, LiveWallpaperActivity.class)).setup().get();
        RecyclerView wallpapers = findWallpaperList(screen.getWindow().getDecorView());
        // Waits up to 150 rounds of 20 ms, about 3 s, idling the main looper so the loaded list
        // can reach the adapter.
        for (int i = 0; i < 150 && wallpapers.getAdapter().getItemCount() != 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(3, wallpapers.getAdapter().getItemCount());

        // The sort text keeps clear of the screen's edge.
        assertTrue(screen.findViewById(R.id.action_button).getPaddingRight() > 0);
        screen.findViewById(R.id.action_button).performClick();
        // The sort control's click shows a dialog, and ShadowDialog hands back the latest one. Its
        // ListView is found by walking the dialog's view tree.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = findList(dialog.getWindow().getDecorView());
        assertEquals(3, choices.getAdapter().getCount());
        // Picks the choice at position 2 with no view; the saved mode is expected to be that same
        // 2.
        choices.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        // Only the preference is polled here, reading 0 while it is unset, for up to about 3 s.
        for (int i = 0; i < 150 && prefs.getInt("live_wallpaper_sort", 0) != 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(2, prefs.getInt("live_wallpaper_sort", 0));
        // The raw sizes are UNSPECIFIED measure specs. The layout binds the view holders so
        // position 0 can be read.
        wallpapers.measure(1080, 1920);
        wallpapers.layout(0, 0, 1080, 1920);
        FrameLayout first = (FrameLayout) wallpapers.findViewHolderForAdapterPosition(0).itemView;
        // The name TextView is child 1 of each cell's FrameLayout. Snow has the most upvotes, 40.
        assertEquals("Snow", ((TextView) first.getChildAt(1)).getText().toString());
    }

    /**
     * Depth-first search that returns the first RecyclerView that is not the category list, or
     * null if the tree has none.
     */
    private static RecyclerView findWallpaperList(View view) {
        if (view instanceof RecyclerView && !(view instanceof LiveWallpaperActivity.CategoryRecyclerView)) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findWallpaperList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first ListView under the view, or null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
