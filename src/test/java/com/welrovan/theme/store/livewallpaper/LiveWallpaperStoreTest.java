/*
 * Checks the live-wallpaper tab and the screen it opens. A cached config with one wallpaper,
 * version 1, is written to live_wallpaper_cfg in the store's root directory. A loopback server
 * offers a version-2 config with three wallpapers in two categories, reached through /livewpcfg,
 * which names /cfg. The store opens on the LIVE_WALLPAPER tab, and its feed shows the cached
 * wallpaper plus a "more" cell. Clicking that cell starts LiveWallpaperActivity, whose lists are
 * expected to show the server's data. recyclers collects the lists from each view tree.
 */
package com.welrovan.theme.store.livewallpaper;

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
import com.welrovan.theme.store.LiveWallpaperActivity;
import com.welrovan.theme.store.view.LiveWallpaperFeedView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.databinding2.TextOnlyBinding;
import app.fragment.LiveWallpaperFragment;
import app.misc.StorageUtils;

/**
 * The store's live-wallpaper tab shows the cached feed; its "more" cell opens the live-wallpaper
 * screen, which lists the newer config from the config server (on loopback, serving data made here)
 * and its categories.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperStoreTest {
    /**
     * Rain alone, version 1: what the tab's feed shows before the server is asked.
     */
    private static final String CACHED = "{\"version\":1,\"data\":["
            + "{\"name\":\"Rain\",\"url\":\"http://127.0.0.1:9/r.zip\",\"preview\":\"http://127.0.0.1:9/r.jpg\",\"category\":\"Nature\"}],"
            + "\"category_list\":[{\"category_name\":\"Nature\"}]}";
    /**
     * Version 2 adds Snow and Fire, and the Fire category, giving three wallpapers and two
     * categories.
     */
    private static final String REMOTE = "{\"version\":2,\"data\":["
            + "{\"name\":\"Rain\",\"url\":\"http://127.0.0.1:9/r.zip\",\"preview\":\"http://127.0.0.1:9/r.jpg\",\"category\":\"Nature\"},"
            + "{\"name\":\"Snow\",\"url\":\"http://127.0.0.1:9/s.zip\",\"preview\":\"http://127.0.0.1:9/s.jpg\",\"category\":\"Nature\"},"
            + "{\"name\":\"Fire\",\"url\":\"http://127.0.0.1:9/f.zip\",\"preview\":\"http://127.0.0.1:9/f.jpg\",\"category\":\"Fire\"}],"
            + "\"category_list\":[{\"category_name\":\"Nature\"},{\"category_name\":\"Fire\"}]}";

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The /livewpcfg body points at /cfg on this same server, so the base must be known before
        // start.
        serve("/livewpcfg", "{\"wallpaper_cfg\":\"" + base + "/cfg\"}");
        serve("/cfg", REMOTE);
        server.start();
    }

    private void serve(String path, String text) {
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
    public void feedMoreOpensTheLiveWallpaperScreenWithTheServersList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Written before the store opens, so the tab's feed finds a cached config at once.
        try (FileOutputStream out = new FileOutputStream(new File(StorageUtils.getRootDir(app), "live_wallpaper_cfg"))) {
            out.write(CACHED.getBytes(StandardCharsets.UTF_8));
        }
        app.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).edit()
                .putString("live_wallpaper_cfg_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/livewpcfg")
                .commit();

        // The tag given here is the one findFragmentByTag uses below. The store activity is then
        // built from the intent that start placed in the shadow application's queue.
        KKStoreTabHostActivity.start("LIVE_WALLPAPER", app, false, 0);
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        LiveWallpaperFragment tab = (LiveWallpaperFragment) store.getSupportFragmentManager().findFragmentByTag("LIVE_WALLPAPER");
        LiveWallpaperFeedView feed = tab.liveWallpaperFeed;
        // The first RecyclerView inside the feed view holds the feed cells.
        RecyclerView feedList = recyclers(feed).get(0);
        // Waits up to 150 rounds of 20 ms, about 3 s. It stops as soon as anything is listed, so
        // the count of 2 checked next is the cached feed and not a later one.
        for (int i = 0; i < 150 && feedList.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The cached wallpaper and the "more" cell.
        assertEquals(2, feedList.getAdapter().getItemCount());
        // Measuring with raw sizes and laying out binds the holders, so position 1, the "more"
        // cell, can be fetched and clicked.
        feedList.measure(1080, 1920);
        feedList.layout(0, 0, 1080, 1920);
        LiveWallpaperFeedView.WallpaperViewHolder more =
                (LiveWallpaperFeedView.WallpaperViewHolder) feedList.findViewHolderForAdapterPosition(1);
        ((TextOnlyBinding) more.getBinding()).textView.performClick();

        // The click started the activity from the store, so it is taken from the store's shadow
        // and not from the application's.
        Intent opened = shadowOf(store).getNextStartedActivity();
        assertEquals(LiveWallpaperActivity.class.getName(), opened.getComponent().getClassName());
        LiveWallpaperActivity screen = Robolectric.buildActivity(LiveWallpaperActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView wallpapers = null;
        RecyclerView categories = null;
        // The category list is told apart by its CategoryRecyclerView class. Any other
        // RecyclerView is taken as the wallpaper list, and the last one found wins.
        for (RecyclerView list : recyclers(screen.getWindow().getDecorView())) {
            if (list instanceof LiveWallpaperActivity.CategoryRecyclerView) {
                categories = list;
            } else {
                wallpapers = list;
            }
        }
        // Waits up to about 3 s, idling each round, until the server's three wallpapers have
        // replaced the single cached one.
        for (int i = 0; i < 150 && wallpapers.getAdapter().getItemCount() != 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The server's newer config replaces the cached one: three wallpapers in two categories.
        assertEquals(3, wallpapers.getAdapter().getItemCount());
        assertEquals(2, categories.getAdapter().getItemCount());
    }

    /**
     * Collects every RecyclerView in the tree, depth-first, without looking inside a
     * RecyclerView's own children. Returns an empty list if there are none.
     */
    private static ArrayList<RecyclerView> recyclers(View view) {
        ArrayList<RecyclerView> found = new ArrayList<>();
        if (view instanceof RecyclerView) {
            found.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(recyclers(group.getChildAt(i)));
            }
        }
        return found;
    }
}
