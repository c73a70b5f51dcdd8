/*
 * Checks how ThemeConfigService turns the config zip from a loopback server into the store's theme
 * list. The server answers /cfg.zip with whatever bytes the zip field holds when the request
 * arrives, so each test sets zip before calling runConfigUpdate. runConfigUpdate points the store
 * settings at the server, asks the service for an update, and runs onHandleIntent synchronously on
 * the intent that was started. The tests then read the list back and look at broadcasts and
 * preferences. One test skips the server and writes the stored config file directly.
 */
package com.welrovan.theme.store.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model2.ThemeDataBean;
import app.util.ThemeDataHelper;

/**
 * The store's theme list comes from the config zip the theme config server gives; the store
 * settings point it at a server on loopback that serves a config made here.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeConfigServiceTest {
    /**
     * One theme, Ocean, in the Latest category with one preview URL. The Draft test edits this
     * text by string replace, so the opening "{\"config_version\":3,\"themes\":[" must stay word
     * for word.
     */
    private static final String THEMES = "{\"config_version\":3,\"themes\":[{\"theme_name\":\"Ocean\","
            + "\"theme_id\":7,\"theme_like\":12,\"zip_size\":1.5,\"prime_tag\":1,"
            + "\"theme_preview\":[\"http://127.0.0.1/p1.jpg\"],\"category_name\":[\"Latest\"],"
            + "\"tag_category\":[\"Blue\"],\"zip_url\":\"http://127.0.0.1/ocean.zip\"}]}";

    private HttpServer server;
    /**
     * The handler reads this field per request, so it must be set before runConfigUpdate.
     */
    private byte[] zip;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free loopback port; the URLs are built later from
        // getAddress.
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

    /**
     * A zip in memory with one UTF-8 text entry under the given name. Closing the stream writes
     * the central directory, so the bytes are read only after the try block.
     */
    private static byte[] zipOf(String entryName, String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(entryName));
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return bytes.toByteArray();
    }

    private Application runConfigUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        app.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).edit()
                .putString("theme_cfg_url", base + "/cfg.zip")
                .putString("tab_cfg_url", base + "/labels")
                .putLong("last_req_service_cfg", System.currentTimeMillis())
                .commit();
        // requestConfigUpdate only starts the service. The test takes that intent from the shadow
        // application and runs the work itself, so the download and unpacking are done when this
        // returns.
        ThemeConfigService.requestConfigUpdate(app);
        Intent started = shadowOf(app).getNextStartedService();
        ThemeConfigService service = Robolectric.buildService(ThemeConfigService.class, started).create().get();
        service.onHandleIntent(started);
        return app;
    }

    @Test
    public void configFromServerBecomesTheStoreThemeList() throws Exception {
        zip = zipOf("Themes_cfg_cn.txt", THEMES);
        Application app = runConfigUpdate();

        // The theme root directory must not begin with /.ThemePlay.
        assertFalse(ThemeDataHelper.themeRootDir.startsWith("/.ThemePlay"));
        ArrayList<ThemeDataBean> themes = ThemeConfigService.loadRecommendedThemes();
        assertFalse(themes.isEmpty());
        ThemeDataBean ocean = themes.get(0);
        assertEquals("Ocean", ocean.themeName);
        // A theme from this config is marked as a test theme. Its package name is
        // com.welrovan.theme. followed by the theme name, so Ocean becomes
        // com.welrovan.theme.Ocean.
        assertTrue(ocean.isTestTheme);
        assertEquals("com.welrovan.theme.Ocean", ocean.themePackageName);
        assertNotNull(ThemeConfigService.readThemeConfig());
        boolean told = false;
        // Scans every broadcast sent so far; the |= keeps told true once the uninstalled-theme
        // action has been seen.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            told |= "com.welrovan.themeaction_uninstalled_theme".equals(sent.getAction());
        }
        assertTrue(told);
    }

    @Test
    public void themeWithoutPreviewsLeavesTheOthersListed() throws Exception {
        // The stored config (as the launcher's start reads it) lists a theme with no previews yet.
        new java.io.File(ThemeDataHelper.themeRootDir).mkdirs();
        // The replace drops config_version and puts Draft first, with empty preview, category and
        // tag arrays. So the file order is Draft, Ocean, while the loaded list is expected as
        // Ocean, Draft.
        try (java.io.FileWriter out = new java.io.FileWriter(ThemeDataHelper.themeRootDir + "theme_config_new2")) {
            out.write(THEMES.replace("{\"config_version\":3,\"themes\":[", "{\"themes\":[{\"theme_name\":\"Draft\","
                    + "\"theme_preview\":[],\"category_name\":[],\"tag_category\":[]},"));
        }

        ArrayList<ThemeDataBean> themes = ThemeConfigService.loadRecommendedThemes();
        assertEquals(2, themes.size());
        assertEquals("Ocean", themes.get(0).themeName);
        assertEquals("Draft", themes.get(1).themeName);
    }

    @Test
    public void zipEntryOutsideTheCacheIsRefused() throws Exception {
        // The entry name climbs two directories with ../ segments. The test expects THEME_NEW to
        // keep its default of false and no uninstalled-theme broadcast to be sent.
        zip = zipOf("../../Themes_cfg_cn.txt", THEMES);
        Application app = runConfigUpdate();

        assertFalse(app.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).getBoolean("THEME_NEW", false));
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertFalse("com.welrovan.themeaction_uninstalled_theme".equals(sent.getAction()));
        }
    }
}
