package com.welrovan.theme.store.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.WallpaperDetailPagerActivity;
import com.welrovan.theme.store.WallpaperSetActivity;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.fragment.WallpaperFragment;
import com.welrovan.theme.store.view.WallpaperFeedView;

import java.io.File;
import java.io.FileOutputStream;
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

import app.databinding2.CardImageBase;
import app.model2.WallpaperDataBean;
import app.util.AppInit;

/**
 * The store's wallpaper tab asks for the wallpaper config; once the config server (on loopback,
 * serving a config made here) has answered, the feed lists the latest wallpapers and a "more"
 * row, and a tap on a wallpaper (after the rating prompt) opens the detail pager on it, whose
 * loaded preview opens the set screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStoreBrowseTest {
    private static final String CONFIG = "{\"wallpapers\":["
            + "{\"name\":\"Sea\",\"uri\":\"http://127.0.0.1:9/sea.jpg\",\"thumb_uri\":\"http://127.0.0.1:9/sea.png\",\"category_name\":\"Nature\",\"like_num\":5},"
            + "{\"name\":\"Tower\",\"uri\":\"http://127.0.0.1:9/tower.jpg\",\"thumb_uri\":\"http://127.0.0.1:9/tower.png\",\"category_name\":\"City\",\"like_num\":2},"
            + "{\"name\":\"Hill\",\"uri\":\"http://127.0.0.1:9/hill.jpg\",\"thumb_uri\":\"http://127.0.0.1:9/hill.png\",\"category_name\":\"Nature\",\"like_num\":9}]}";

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
    public void wallpaperTabListsTheLatestAndOpensTheDetailPager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).edit()
                .putString("wallpaper_cfg_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/wallpaper_cfg")
                .commit();

        KKStoreTabHostActivity.start("WALLPAPER", app, false, 0);
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WallpaperFragment fragment = (WallpaperFragment) store.getSupportFragmentManager().findFragmentByTag("WALLPAPER");
        RecyclerView list = fragment.wallpaperFeedView.binding.recyclerView;

        // The tab asked for the config; the service fetches it and tells the tab.
        Intent request = shadowOf(app).getNextStartedService();
        WpaperConfigService service = Robolectric.buildService(WpaperConfigService.class, request).create().get();
        Method handle = WpaperConfigService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, request);
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The three wallpapers and the "more" row.
        assertEquals(4, list.getAdapter().getItemCount());

        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        WallpaperFeedView.FeedViewHolder first = (WallpaperFeedView.FeedViewHolder) list.findViewHolderForAdapterPosition(0);
        View thumbnail = ((CardImageBase) first.getBinding()).thumbnail;
        // The first tap asks an unpaid user for a rating instead; the next one opens the detail.
        thumbnail.performClick();
        assertNull(shadowOf(store).getNextStartedActivity());
        thumbnail.performClick();
        Intent detail = shadowOf(store).getNextStartedActivity();
        if (detail == null) {
            detail = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(WallpaperDetailPagerActivity.class.getName(), detail.getComponent().getClassName());
        WallpaperDataBean tapped = (WallpaperDataBean) detail.getSerializableExtra("extra_bean");
        assertEquals(fragment.wallpaperFeedView.getWallpaperDataBeans().get(0).wallpaperName, tapped.wallpaperName);

        // The tapped wallpaper is already downloaded, so its preview counts as loaded.
        File dir = new File(AppInit.wallpaperDir);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, tapped.wallpaperName + ".jpg"))) {
            out.write(new byte[]{1, 2, 3});
        }

        // The pager shows the tapped wallpaper first, then up to two others of the config.
        WallpaperDetailPagerActivity pager = Robolectric.buildActivity(WallpaperDetailPagerActivity.class, detail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.beans.size());
        assertEquals(tapped.wallpaperName, pager.beans.get(0).wallpaperName);
        // The header shows the three previews and its footer; the bottom pager one page each.
        assertEquals(4, pager.binding.recyclerView.getAdapter().getItemCount());
        assertEquals(3, pager.binding.pager.getAdapter().getItemCount());

        // A tap on the loaded preview opens the set screen for it.
        RecyclerView header = pager.binding.recyclerView;
        header.measure(1080, 1920);
        header.layout(0, 0, 1080, 1920);
        // Each preview has a phone screen's shape at a size to look at (200 x 356 dp)
        View shown = header.findViewHolderForAdapterPosition(0).itemView;
        float dp = pager.getResources().getDisplayMetrics().density;
        assertEquals(200 * dp, shown.getWidth(), 1);
        assertEquals(356 * dp, shown.getHeight(), 1);
        header.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent set = shadowOf(pager).getNextStartedActivity();
        assertEquals(WallpaperSetActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(tapped.wallpaperName,
                ((WallpaperDataBean) set.getSerializableExtra(WallpaperSetActivity.EXTRA_WALLPAPER_DATA)).wallpaperName);
    }
}
