/*
 * Drives the theme store screens under Robolectric against a local HTTP server that setUp starts
 * and tearDown stops, so each test gets a fresh one. setUp zips the THEMES JSON and serves it at
 * /cfg.zip on a loopback port. The first test points the store's preferences at that server and
 * runs the config service by hand. It polls the main looper until the feed fills, then walks from
 * the feed's last cell to the theme screen, its sort dialog, a category screen and a like. The
 * second test writes a config file directly, and the third only starts the theme screen.
 */
package storetabstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.R;
import com.welrovan.theme.store.ThemeEachCategoryActivity;
import com.welrovan.theme.store.ThemeTabActivity;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.fragment.ThemeFragment;
import com.welrovan.theme.store.view.ThemeFeedView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.databinding2.TextOnlyBinding;
import app.model2.ThemeDataBean;
import app.util.ThemeDataHelper;

/**
 * The theme feed's "more" cell in the store opens the full theme screen (config from a server on
 * loopback): its latest list follows the sort dialog, and a category opens that category's themes.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeTabScreenTest {
    /**
     * Six themes built by theme(). Kitty's category text closes its own quote and opens another,
     * so its category_name becomes ["cute","Latest"]. The assertions below expect Beta's "latest"
     * and Kitty's "cute" to match despite the case difference.
     */
    private static final String THEMES = "{\"config_version\":3,\"themes\":["
            + theme("Alpha", 5, "Latest", "IOS") + "," + theme("Beta", 9, "latest", "") + ","
            + theme("Gamma", 1, "Latest", "") + "," + theme("Bunny", 3, "Cute", "") + ","
            + theme("Kitty", 4, "cute\",\"Latest", "") + "," + theme("Rock", 2, "Cool", "") + "]}";

    private HttpServer server;

    /**
     * Builds one theme's JSON by plain concatenation with no escaping, so category and tag text
     * lands in the JSON exactly as written. An empty tag gives an empty tag_category array. For
     * example, theme("Rock", 2, "Cool", "") yields theme_like 2, category_name ["Cool"] and
     * tag_category [].
     */
    private static String theme(String name, int likes, String category, String tag) {
        return "{\"theme_name\":\"" + name + "\",\"theme_like\":" + likes
                + ",\"theme_preview\":[\"http://127.0.0.1:9/" + name + ".jpg\"],\"category_name\":[\"" + category
                + "\"],\"tag_category\":[" + (tag.isEmpty() ? "" : "\"" + tag + "\"") + "],\"zip_url\":\"http://127.0.0.1:9/"
                + name + ".zip\"}";
    }

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the ZipOutputStream via try-with-resources writes the zip's closing records, so
        // the archive is complete before toByteArray reads it; the JSON sits in one entry named
        // Themes_cfg_cn.txt.
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("Themes_cfg_cn.txt"));
            out.write(THEMES.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        final byte[] zip = bytes.toByteArray();
        // Port 0 lets the system pick a free loopback port, which is read back later through
        // getAddress(). The handler answers every /cfg.zip request with the same bytes and their
        // exact length.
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
        // stop(0) shuts the server down without waiting, freeing the port before the next test.
        server.stop(0);
    }

    @Test
    public void feedMoreOpensTheThemeScreenWhoseSortAndCategoriesWork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // commit() writes synchronously, so the config URLs are stored before the store activity
        // reads its preferences.
        app.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).edit()
                .putString("theme_cfg_url", base + "/cfg.zip")
                .putString("tab_cfg_url", base + "/labels")
                .putLong("last_req_service_cfg", System.currentTimeMillis())
                .commit();

        // start() launches through the application, which Robolectric only records; the store is
        // then built from that recorded intent.
        KKStoreTabHostActivity.start("THEME", app, false, 0);
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ThemeFragment fragment = (ThemeFragment) store.getSupportFragmentManager().findFragmentByTag("THEME");
        RecyclerView feed = fragment.themeFeedView.binding.recyclerView;
        // The config service the store queued is run by hand: handleIntent executes its work on
        // the test thread.
        Robolectric.buildIntentService(ThemeConfigService.class, shadowOf(app).getNextStartedService())
                .create().handleIntent();
        // Polls until the feed has items. Each round idles the main looper and sleeps 20 ms, for
        // at most 150 rounds (about 3 s of sleep).
        for (int i = 0; i < 150 && feed.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Without a measure and layout, the RecyclerView binds no holders and
        // findViewHolderForAdapterPosition returns null. The last adapter position is the feed's
        // "more" cell.
        feed.measure(1080, 1920);
        feed.layout(0, 0, 1080, 1920);
        ThemeFeedView.ThemeViewHolder more = (ThemeFeedView.ThemeViewHolder)
                feed.findViewHolderForAdapterPosition(feed.getAdapter().getItemCount() - 1);
        ((TextOnlyBinding) more.getBinding()).textView.performClick();

        Intent opened = shadowOf(store).getNextStartedActivity();
        assertEquals(ThemeTabActivity.class.getName(), opened.getComponent().getClassName());
        ThemeTabActivity screen = Robolectric.buildActivity(ThemeTabActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Latest themes: by default the IOS-tagged one first, then by likes.
        GridView latest = screen.findViewById(R.id.grid_view);
        // Traced with one trailing non-theme cell left out: Alpha (IOS) comes first, then Beta
        // with 9 likes and Gamma with 1. Kitty, whose "Latest" is only its second category name,
        // is not expected.
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), names(latest.getAdapter(), 1));

        // The sort dialog (its button is hidden by the screen, yet keeps its listener): "Most liked".
        screen.findViewById(R.id.action_button).performClick();
        // getLatestDialog returns the dialog the click just showed; its choices list is found by
        // searching the dialog window's view tree.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = listView(dialog.getWindow().getDecorView());
        assertEquals(4, choices.getAdapter().getCount());
        // Choosing position 2 stores theme_latest_sort = 2 and sorts by likes alone: Beta 9, Alpha
        // 5, Gamma 1.
        choices.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, app.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).getInt("theme_latest_sort", -1));
        assertEquals(Arrays.asList("Beta", "Alpha", "Gamma"), names(latest.getAdapter(), 1));

        // The category page: the "Cute" cell opens the screen with only that category's themes.
        GridView categories = screen.findViewById(R.id.gridView);
        // getView builds the second category cell directly. Its tag holds the category name, and
        // performItemClick hands that cell and position 1 to the grid's listener.
        View cute = categories.getAdapter().getView(1, null, categories);
        assertEquals("Cute", cute.getTag());
        categories.performItemClick(cute, 1, 1);
        // Names are compared as sets since only membership is asserted: Bunny ("Cute") and Kitty
        // ("cute"), while Rock ("Cool") stays out.
        Intent category = shadowOf(screen).getNextStartedActivity();
        assertEquals(ThemeEachCategoryActivity.class.getName(), category.getComponent().getClassName());
        ThemeEachCategoryActivity each = Robolectric.buildActivity(ThemeEachCategoryActivity.class, category).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = each.findViewById(R.id.wallpaper_grid);
        assertEquals(new HashSet<>(Arrays.asList("Bunny", "Kitty")), new HashSet<>(names(grid.getAdapter(), 0)));

        // A tap on a latest theme's like shows the liked heart.
        View liked = latest.getAdapter().getView(0, null, latest);
        // getCreatedFromResId reports which drawable resource the first latest cell's heart image
        // was set from after its like area is clicked.
        liked.findViewById(R.id.lo_like).performClick();
        assertEquals(R.drawable.favorite_favorite,
                shadowOf(((ImageView) liked.findViewById(R.id.img_like)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void categoryKeepsItsThemesWhenOneHasNoPreview() throws Exception {
        // Writes the config straight into the theme root directory, skipping the server. The path
        // is joined by concatenation, so themeRootDir must end with a separator. Puppy has an
        // empty preview list and no like count.
        new File(ThemeDataHelper.themeRootDir).mkdirs();
        try (FileWriter out = new FileWriter(ThemeDataHelper.themeRootDir + "theme_config_new2")) {
            out.write("{\"themes\":[{\"theme_name\":\"Puppy\",\"theme_preview\":[],\"category_name\":[\"Cute\"]},"
                    + theme("Bunny", 3, "Cute", "") + "]}");
        }
        // The category screen takes its category name from the wallpaper_data extra.
        Intent category = new Intent(RuntimeEnvironment.getApplication(), ThemeEachCategoryActivity.class)
                .putExtra("wallpaper_data", "Cute");
        ThemeEachCategoryActivity each = Robolectric.buildActivity(ThemeEachCategoryActivity.class, category).setup().get();
        GridView grid = each.findViewById(R.id.wallpaper_grid);
        assertEquals(new HashSet<>(Arrays.asList("Puppy", "Bunny")), new HashSet<>(names(grid.getAdapter(), 0)));
    }

    /** The theme screen flags a tablet on a tablet's screen only (the test's default screen is a small phone's). */
    @Test
    public void tabletFlagFollowsTheScreen() {
        Robolectric.buildActivity(ThemeTabActivity.class).setup();
        // isTablet is static, so each assertion reads the value left by the activity set up just
        // before it.
        assertFalse(ThemeTabActivity.isTablet);
        // setQualifiers affects only activities built afterwards, here an 800 dp wide xlarge
        // screen.
        RuntimeEnvironment.setQualifiers("w800dp-h1280dp-xlarge");
        Robolectric.buildActivity(ThemeTabActivity.class).setup();
        assertTrue(ThemeTabActivity.isTablet);
    }

    /** The themes' names, leaving out the given number of trailing cells. */
    private static List<String> names(ListAdapter adapter, int trailing) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount() - trailing; i++) {
            // Every counted item must be a ThemeDataBean. For example, 4 cells with trailing 1
            // give the first 3 names, and a count below trailing gives an empty list.
            names.add(((ThemeDataBean) adapter.getItem(i)).themeName);
        }
        return names;
    }

    /**
     * Depth-first search that checks a view before its children and returns the first ListView
     * met, or null.
     */
    private static ListView listView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
