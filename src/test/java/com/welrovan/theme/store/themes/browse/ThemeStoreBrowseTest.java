/*
 * Runs the store's theme tab against a local HTTP server, from the config fetch to the detail and
 * preview screens. setUp serves a zipped config of four themes for any path and a one-picture zip
 * for Aurora's download. The test points the store's config URLs at that server, runs
 * ThemeConfigService by hand and waits for the feed. It then checks the cells, the likes carried
 * into Cobalt's recommendations, Aurora's detail, the download and its preview layout. Network
 * work is asynchronous, so each wait idles the main looper and sleeps in bounded loops.
 */
package com.welrovan.theme.store.themes.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.R;
import com.welrovan.theme.store.ThemeDetailActivity;
import com.welrovan.theme.store.ThemePreviewActivity;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.fragment.ThemeFragment;
import com.welrovan.theme.store.view.ThemeFeedView;

import java.io.ByteArrayOutputStream;
import java.io.File;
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
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.databinding2.ThemeLatestViewItemBinding;
import app.model2.ThemeDataBean;
import app.util.ThemeDataHelper;
import storetabstest.WallpaperTabScreenTest;

/**
 * From the launcher (settings → icon theme) the store's theme tab asks for the theme config; once
 * the config server (on loopback) has answered, the feed lists the latest themes, prime Cobalt with
 * its badge, each name and like count below its preview, and a "more" cell. A tap on a theme opens its detail (its title bar's back closes it);
 * once downloaded, the detail opens the theme's preview, laid out from the title to the apply button.
 * A theme liked and unliked in the feed shows its old count elsewhere; one liked keeps its like.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreBrowseTest {
    /**
     * Three themes are in category "latest" and one, Old, in "classic". Aurora starts at 12 likes
     * and Basalt at 3; Cobalt has prime_tag 1 and no like count; Old has neither preview nor zip.
     */
    private static final String THEMES = "{\"config_version\":3,\"themes\":["
            + "{\"theme_name\":\"Aurora\",\"theme_id\":7,\"theme_like\":12,\"zip_size\":1.5,"
            + "\"theme_preview\":[\"http://127.0.0.1:9/a.jpg\"],\"category_name\":[\"latest\"],\"zip_url\":\"http://127.0.0.1:9/Aurora.zip\"},"
            + "{\"theme_name\":\"Basalt\",\"theme_id\":8,\"theme_like\":3,\"zip_size\":2.0,"
            + "\"theme_preview\":[\"http://127.0.0.1:9/b.jpg\"],\"category_name\":[\"latest\"],\"zip_url\":\"http://127.0.0.1:9/b.zip\"},"
            + "{\"theme_name\":\"Cobalt\",\"theme_id\":10,\"prime_tag\":1,"
            + "\"theme_preview\":[\"http://127.0.0.1:9/c.jpg\"],\"category_name\":[\"latest\"],\"zip_url\":\"http://127.0.0.1:9/c.zip\"},"
            + "{\"theme_name\":\"Old\",\"theme_id\":9,\"category_name\":[\"classic\"]}]}";

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port on loopback; the backlog of 0 takes the system
        // default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Only Aurora's zip URL is rewritten to the server's real port, so Aurora is the only
        // theme whose download can reach this server. The config is packed as the zip entry
        // Themes_cfg_cn.txt.
        final byte[] zip = zip("Themes_cfg_cn.txt", THEMES.replace("127.0.0.1:9/Aurora.zip",
                "127.0.0.1:" + server.getAddress().getPort() + "/Aurora.zip").getBytes(StandardCharsets.UTF_8));
        // Aurora's theme: one preview picture.
        Bitmap picture = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        // Aurora's zip holds a JPEG of this picture as preview1.jpg, the file the test later waits
        // for after the download.
        picture.eraseColor(Color.rgb(40, 120, 200));
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpg);
        final byte[] aurora = zip("preview1.jpg", jpg.toByteArray());
        server.createContext("/", exchange -> {
            // /Aurora.zip gets the theme zip; every other path, including cfg.zip and labels, gets
            // the config zip. The content length is always the exact body size.
            byte[] body = exchange.getRequestURI().getPath().equals("/Aurora.zip") ? aurora : zip;
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /**
     * Builds an in-memory zip with one entry; closing the ZipOutputStream before toByteArray
     * writes the archive's central directory, so the bytes form a complete zip.
     */
    private static byte[] zip(String name, byte[] content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(name));
            out.write(content);
            out.closeEntry();
        }
        return bytes.toByteArray();
    }

    @After
    public void tearDown() {
        // Stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void themeTabListsTheLatestThemesAndOpensADetailAndPreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app targets API 33, so the storage check asks for the media images permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The store reads its config and tab URLs from store_pref_file, so these keys send its
        // requests to the local server; the request time is stamped with now.
        app.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).edit()
                .putString("theme_cfg_url", base + "/cfg.zip")
                .putString("tab_cfg_url", base + "/labels")
                .putLong("last_req_service_cfg", System.currentTimeMillis())
                .commit();

        KKStoreTabHostActivity store = WallpaperTabScreenTest.openStoreFromLauncher();
        shadowOf(Looper.getMainLooper()).idle();
        ThemeFragment fragment = (ThemeFragment) store.getSupportFragmentManager().findFragmentByTag("THEME");
        RecyclerView list = fragment.themeFeedView.binding.recyclerView;

        // The tab asked for the config; the service fetches it and tells the tab.
        Intent request;
        // Other services may be started before it, so started services are skipped until the one
        // for ThemeConfigService.
        do {
            request = shadowOf(app).getNextStartedService();
        } while (!ThemeConfigService.class.getName().equals(request.getComponent().getClassName()));
        // Robolectric does not run an IntentService by itself; handleIntent runs the request on
        // the test thread, fetching the config from the server.
        Robolectric.buildIntentService(ThemeConfigService.class, request).create().handleIntent();
        // The feed fills asynchronously; up to 150 rounds of idling and 20 ms sleeps, about 3 s,
        // stop as soon as the adapter has items.
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // The three latest themes (in shuffled order) and the "more" cell; the classic theme is not in the feed.
        assertEquals(4, list.getAdapter().getItemCount());
        // Binds the rows so that view holders and their cell sizes exist for the checks below.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // Only prime Cobalt wears the prime badge, a mark to be seen at the preview's corner.
        ThemeLatestViewItemBinding aurora = null, basalt = null, cobalt = null;
        // Positions 0 to 2 are the three themes and 3 is the "more" cell; the order is shuffled,
        // so each cell is identified by its title.
        for (int i = 0; i < 3; i++) {
            ThemeLatestViewItemBinding cell = (ThemeLatestViewItemBinding)
                    ((ThemeFeedView.ThemeViewHolder) list.findViewHolderForAdapterPosition(i)).getBinding();
            String name = cell.titleView.getText().toString();
            aurora = name.equals("Aurora") ? cell : aurora;
            basalt = name.equals("Basalt") ? cell : basalt;
            cobalt = name.equals("Cobalt") ? cell : cobalt;
            assertEquals(name.equals("Cobalt") ? View.VISIBLE : View.GONE, cell.primeTag.getVisibility());
            assertNotNull(cell.primeTag.getDrawable());
            // Short-circuits for the other themes, so only Cobalt's badge must have a laid-out
            // size.
            assertTrue(!name.equals("Cobalt") || cell.primeTag.getWidth() > 0 && cell.primeTag.getHeight() > 0);
            // Its name and likes read below its preview, not over the picture.
            assertTrue(name, ((View) cell.titleView.getParent()).getTop() >= cell.previewImage.getBottom());
        }

        // Aurora liked (13) and unliked (12), Basalt liked (4): Cobalt's detail recommends them so.
        aurora.actionButton.performClick();
        aurora.actionButton.performClick();
        basalt.actionButton.performClick();
        assertEquals("12", aurora.likeCountView.getText().toString());
        cobalt.getRoot().performClick();
        ThemeDetailActivity cobaltDetail = Robolectric.buildActivity(ThemeDetailActivity.class,
                WallpaperTabScreenTest.next(ThemeDetailActivity.class.getName())).setup().get();
        RecyclerView recommended = cobaltDetail.binding.recyclerView;
        // Waits until Cobalt's detail has at least three recommendations bound, the number read
        // below.
        for (int i = 0; i < 150 && recommended.getAdapter().getItemCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        recommended.measure(1080, 1920);
        recommended.layout(0, 0, 1080, 1920);
        // The TreeSet sorts the entries, so the assertion does not depend on the order the
        // recommendations come in; Old has no like count and reads 0.
        java.util.TreeSet<String> shown = new java.util.TreeSet<>();
        for (int i = 0; i < 3; i++) {
            ThemeLatestViewItemBinding cell = (ThemeLatestViewItemBinding)
                    ((ThemeDetailActivity.RecommendViewHolder) recommended.findViewHolderForAdapterPosition(i)).getBinding();
            shown.add(cell.titleView.getText() + " " + cell.likeCountView.getText() + (cell.likeIcon.isSelected() ? " liked" : ""));
        }
        assertEquals("[Aurora 12, Basalt 4 liked, Old 0]", shown.toString());

        aurora.getRoot().performClick();
        Intent opened = WallpaperTabScreenTest.next(ThemeDetailActivity.class.getName());
        ThemeDataBean theme = (ThemeDataBean) opened.getSerializableExtra("theme_data");
        // The config gives no package name, so the bean's name is "com.welrovan.theme." followed
        // by the theme's name.
        assertEquals("com.welrovan.theme.Aurora", theme.themePackageName);
        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class, opened).setup().get();
        assertNotNull(((ImageView) detail.findViewById(R.id.id_00d5)).getDrawable());

        // The device is online; downloaded, the theme's button opens its preview, laid out top to bottom.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Each registered network callback is told a network is available, so code waiting for
        // connectivity goes ahead with the download.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        // The first click downloads and unpacks; up to 250 rounds of 20 ms, about 5 s, wait for
        // Aurora's preview1.jpg under the theme root, then the second click opens the preview.
        detail.binding.downloadButton.performClick();
        File unpacked = new File(ThemeDataHelper.themeRootDir + "Aurora/preview1.jpg");
        for (int i = 0; i < 250 && !unpacked.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        detail.binding.downloadButton.performClick();
        ThemePreviewActivity preview = Robolectric.buildActivity(ThemePreviewActivity.class,
                WallpaperTabScreenTest.next(ThemePreviewActivity.class.getName())).setup().get();
        View screen = preview.getWindow().getDecorView();
        // EXACTLY specs force the full 1080 x 1920 screen, so the tops and bottoms compared below
        // come from a real layout; a footer top above 1000 puts it in the screen's lower part.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        assertEquals("Aurora", preview.binding.titleView.getText().toString());
        assertNotNull(preview.binding.closeIcon.getDrawable());
        assertNotNull(preview.binding.iconView.getDrawable());
        View footer = (View) preview.binding.footerText.getParent();
        assertTrue(preview.binding.list.getTop() >= preview.binding.titleView.getBottom());
        assertTrue(footer.getTop() >= preview.binding.list.getBottom());
        assertTrue(footer.getTop() > 1000);
        // The same view whose drawable was checked on opening; clicking it must finish the detail.
        detail.findViewById(R.id.id_00d5).performClick();
        assertTrue(detail.isFinishing());
    }
}
