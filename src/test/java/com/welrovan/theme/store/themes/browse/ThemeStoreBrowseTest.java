package com.welrovan.theme.store.themes.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.ThemeDetailActivity;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.fragment.ThemeFragment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model2.ThemeDataBean;

/**
 * The store opened on its theme tab asks for the theme config; once the config server (on
 * loopback, serving a config zip made here) has answered, the feed lists the latest themes and a
 * "more" cell, and a tap on a theme opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreBrowseTest {
    private static final String THEMES = "{\"config_version\":3,\"themes\":["
            + "{\"theme_name\":\"Ocean\",\"theme_id\":7,\"theme_like\":12,\"zip_size\":1.5,"
            + "\"theme_preview\":[\"http://127.0.0.1:9/o.jpg\"],\"category_name\":[\"latest\"],\"zip_url\":\"http://127.0.0.1:9/o.zip\"},"
            + "{\"theme_name\":\"Forest\",\"theme_id\":8,\"theme_like\":3,\"zip_size\":2.0,"
            + "\"theme_preview\":[\"http://127.0.0.1:9/f.jpg\"],\"category_name\":[\"latest\"],\"zip_url\":\"http://127.0.0.1:9/f.zip\"},"
            + "{\"theme_name\":\"Old\",\"theme_id\":9,\"category_name\":[\"classic\"]}]}";

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("Themes_cfg_cn.txt"));
            out.write(THEMES.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        final byte[] zip = bytes.toByteArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/cfg.zip", exchange -> {
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(zip);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void themeTabListsTheLatestThemesAndOpensADetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app targets API 33, so the storage check asks for the media images permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        app.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).edit()
                .putString("theme_cfg_url", base + "/cfg.zip")
                .putString("tab_cfg_url", base + "/labels")
                .putLong("last_req_service_cfg", System.currentTimeMillis())
                .commit();

        KKStoreTabHostActivity.start("THEME", app, false, 0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ThemeFragment fragment = (ThemeFragment) store.getSupportFragmentManager().findFragmentByTag("THEME");
        RecyclerView list = fragment.themeFeedView.binding.recyclerView;

        // The tab asked for the config; the service fetches it and tells the tab.
        Intent request = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(ThemeConfigService.class, request).create().handleIntent();
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // The two latest themes and the "more" cell; the classic theme is not in the feed.
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(store).getNextStartedActivity();
        if (detail == null) {
            detail = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(ThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        ThemeDataBean theme = (ThemeDataBean) detail.getSerializableExtra("theme_data");
        assertEquals("com.welrovan.theme." + theme.themeName, theme.themePackageName);
    }
}
