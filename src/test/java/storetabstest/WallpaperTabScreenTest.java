/*
 * Walks the store's wallpaper tab under Robolectric, using a loopback HTTP server that serves the
 * CONFIG JSON uncompressed. The first test reaches the store through the launcher's settings and
 * runs the wallpaper config service by reflection. It then follows the feed's last row to the
 * wallpaper screen, a prime wallpaper's set screen and a category screen. The second test switches
 * tabs back and forth and checks the wallpaper pager. The public helpers next and find drain
 * started-activity intents and search view trees.
 */
package storetabstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.util.GestureActionUtil;
import com.sun.net.httpserver.HttpServer;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.R;
import com.welrovan.theme.store.WallpaperEachCategoryActivity;
import com.welrovan.theme.store.WallpaperSetActivity;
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
import org.robolectric.shadows.ShadowDialog;

import app.databinding2.TextOnlyBinding;
import app.model2.WallpaperDataBean;

/**
 * From the launcher (settings → icon theme) the store's wallpaper tab: its feed's "more" row opens
 * the full wallpaper screen (config from a server on loopback). On its latest page the prime
 * section holds every prime wallpaper, the config's last one too, and a prime wallpaper's "set"
 * sends an unpaid user to the prime screen; a category opens the screen with that category's
 * wallpapers.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTabScreenTest {
    /**
     * Sea and Hill (written "scenery") carry category_index 1, and Gold and Ruby (Prime) carry 2.
     * Tower has neither is_latest nor an index.
     */
    private static final String CONFIG = "{\"wallpapers\":["
            + "{\"name\":\"Sea\",\"uri\":\"http://127.0.0.1:9/sea.jpg\",\"thumb_uri\":\"http://127.0.0.1:9/sea.png\",\"category_name\":\"Scenery\",\"like_num\":5,\"is_latest\":true,\"category_index\":1},"
            + "{\"name\":\"Gold\",\"uri\":\"http://127.0.0.1:9/gold.jpg\",\"thumb_uri\":\"http://127.0.0.1:9/gold.png\",\"category_name\":\"Prime\",\"is_latest\":true,\"category_index\":2},"
            + "{\"name\":\"Tower\",\"uri\":\"http://127.0.0.1:9/tower.jpg\",\"thumb_uri\":\"http://127.0.0.1:9/tower.png\",\"category_name\":\"City\",\"like_num\":2},"
            + "{\"name\":\"Hill\",\"uri\":\"http://127.0.0.1:9/hill.jpg\",\"thumb_uri\":\"http://127.0.0.1:9/hill.png\",\"category_name\":\"scenery\",\"like_num\":9,\"is_latest\":true,\"category_index\":1},"
            + "{\"name\":\"Ruby\",\"uri\":\"http://127.0.0.1:9/ruby.jpg\",\"thumb_uri\":\"http://127.0.0.1:9/ruby.png\",\"category_name\":\"Prime\",\"is_latest\":true,\"category_index\":2}]}";

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The body is rebuilt on every request and sent with its exact length.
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

        KKStoreTabHostActivity store = openStoreFromLauncher();
        ((RadioGroup) store.findViewById(R.id.radio_group)).check(R.id.radio_button_wallpaper);
        // Idling lets the tab switch's fragment work run, so the WALLPAPER fragment can be found
        // by tag.
        shadowOf(Looper.getMainLooper()).idle();
        WallpaperFragment fragment = (WallpaperFragment) store.getSupportFragmentManager().findFragmentByTag("WALLPAPER");
        RecyclerView feed = fragment.wallpaperFeedView.binding.recyclerView;
        // Other services may be queued first, so started-service intents are drained until the
        // wallpaper config service's appears. One must be queued, or request becomes null.
        Intent request;
        do {
            request = shadowOf(app).getNextStartedService();
        } while (!WpaperConfigService.class.getName().equals(request.getComponent().getClassName()));
        // buildService only creates the service, so onHandleIntent is called reflectively on the
        // test thread. getDeclaredMethod finds only a method declared in WpaperConfigService
        // itself.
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
        // After layout, the last adapter position is the "more" row, whose text view opens the
        // wallpaper screen.
        WallpaperFeedView.FeedViewHolder more = (WallpaperFeedView.FeedViewHolder)
                feed.findViewHolderForAdapterPosition(feed.getAdapter().getItemCount() - 1);
        ((TextOnlyBinding) more.getBinding()).textView.performClick();

        Intent opened = shadowOf(store).getNextStartedActivity();
        assertEquals(WallpaperTabActivity.class.getName(), opened.getComponent().getClassName());
        WallpaperTabActivity screen = Robolectric.buildActivity(WallpaperTabActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The latest page: its first grid holds the prime wallpapers (the highest category index);
        // an unpaid user who taps one and then "set" meets the prime screen.
        View page = screen.getWindow().getDecorView();
        // Exact 1080×1920 specs and a layout make the grids create child views, which getChildAt
        // below needs. find returns the first GridView in depth-first order.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        GridView primeGrid = find(page, GridView.class);
        // Both prime wallpapers, the config's last one too.
        assertEquals(2, primeGrid.getAdapter().getCount());
        // Gold is the config's first prime entry; its view's tag carries its WallpaperDataBean.
        View gold = primeGrid.getChildAt(0);
        assertEquals("Gold", ((WallpaperDataBean) gold.getTag()).wallpaperName);
        gold.performClick();
        // The first tap meets the app's rate prompt; the user closes it and taps again.
        ShadowDialog.getLatestDialog().dismiss();
        gold.performClick();
        // next skips any other activity intents queued ahead of the set screen's.
        Intent toSet = next(WallpaperSetActivity.class.getName());
        WallpaperSetActivity set = Robolectric.buildActivity(WallpaperSetActivity.class, toSet).setup().get();
        set.findViewById(R.id.v_setwallpaper).performClick();
        // The prime screen's intent is matched by action or class name; it is null if the queue
        // runs out first.
        assertNotNull(next("com.welrovan.PrimeActivity"));

        // The category page's first cell is "Scenery".
        RecyclerView categories = find(screen.getWindow().getDecorView(), RecyclerView.class);
        // Plain ints carry zero mode bits, so they act as UNSPECIFIED specs of 1080 and 1920. That
        // is enough for the category RecyclerView to bind its first holder.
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
        // Its back button shows an image and closes the screen.
        ImageView back = each.findViewById(R.id.back);
        assertNotNull(back.getDrawable());
        back.performClick();
        assertTrue(each.isFinishing());
    }

    @Test
    public void wallpaperTabShowsItsFeedAgainAfterAnotherTab() {
        // The store as the launcher's settings open it (a second launcher in one JVM lacks its model's worker thread).
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class).setup().get();
        RadioGroup tabs = store.findViewById(R.id.radio_group);
        for (int tab : new int[] {R.id.radio_button_wallpaper, R.id.radio_button_theme, R.id.radio_button_wallpaper}) {
            tabs.check(tab);
            shadowOf(Looper.getMainLooper()).idle();
        }
        WallpaperFragment fragment = (WallpaperFragment) store.getSupportFragmentManager().findFragmentByTag("WALLPAPER");
        // == checks identity: the pager's only child must be the current wallpaperFeedView object.
        fragment.binding.pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        fragment.binding.pager.layout(0, 0, 1080, 1920);
        // One page, the feed built for the tab shown now.
        assertEquals(1, fragment.binding.pager.getAdapter().getCount());
        assertTrue(fragment.binding.pager.getChildAt(0) == fragment.wallpaperFeedView);
    }

    /** The launcher's swipe down, set to its settings, then the theme row "icon theme": the store. */
    public static KKStoreTabHostActivity openStoreFromLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() stores the gesture choice before the launcher starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_guesture_swipe_down", "3").commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Idling the model's worker looper and then the main one lets loading finish before the
        // gesture is sent.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        GestureActionUtil.startGestureAction(4, launcher, 0, null, null);
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // "pref_icon_theme" lives in the nested theme screen, not in the root adapter, so it takes
        // its own tap.
        tap(setting.getPreferenceScreen(), "theme");
        tap((PreferenceScreen) setting.findPreference("theme"), "pref_icon_theme");
        return Robolectric.buildActivity(KKStoreTabHostActivity.class, next(KKStoreTabHostActivity.class.getName())).setup().get();
    }

    /** The next activity started with this class or action (start-up prompts may come first); null if none. */
    public static Intent next(String classOrAction) {
        Intent intent;
        do {
            // Each intent taken is consumed. The loop ends on null, on an equal action, or on an
            // equal component class name, and an intent without a component can match only by
            // action.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !classOrAction.equals(intent.getAction())
                && (intent.getComponent() == null || !classOrAction.equals(intent.getComponent().getClassName())));
        return intent;
    }

    private static void tap(PreferenceScreen screen, String key) {
        // Clicks the first Preference row with this key as a user tap would, then idles so the
        // tap's work runs. Only this screen's root rows are searched; a missing key throws
        // AssertionError.
        ListAdapter rows = screen.getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof Preference && key.equals(((Preference) rows.getItem(i)).getKey())) {
                screen.onItemClick(null, null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    /**
     * Pre-order depth-first search where isInstance also matches subclasses; returns null if no
     * view matches.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
