/*
 * Walks the store as a user would, checking every full screen it reaches with check. One loopback
 * server, created by LiveTabPath.serve and then given more paths, serves a theme config zip,
 * Reef's theme zip and a wallpaper list. The store's saved settings point its config URLs at that
 * server. The test opens the store, runs the theme and wallpaper config services by hand, then
 * clicks through the theme, wallpaper, live and mine tabs. Each new screen is built by open from
 * the class it expects next. The feed variable is reused for whichever tab's list is being
 * clicked.
 */
package com.welrovan.theme.store;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.fragment.ThemeFragment;
import com.welrovan.theme.store.fragment.WallpaperFragment;
import com.welrovan.theme.store.view.LiveWallpaperFeedView;
import com.welrovan.theme.store.view.ThemeFeedView;
import com.welrovan.theme.store.view.WallpaperFeedView;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetwork;

import app.databinding2.TextOnlyBinding;
import app.fragment.LiveWallpaperFragment;
import app.fragment.ThemeDetailFragment;
import app.util.ThemeDataHelper;
import storetabstest.LiveTabPath;
import storetabstest.WallpaperTabScreenTest;
import widgetjobs.FullScreensGroundTest;

/**
 * The store's full screens, each opened as a user opens it from the launcher (settings → icon
 * theme; a config server on loopback), draw a ground of their own: drawn over magenta, almost none
 * of it (the home wallpaper's place) is left in the screen. NewThemeTabActivity, MineTabActivity and
 * SimpleStoreActivity are left out: nothing opens them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreGroundTest {
    /**
     * Created inside the test and stopped by tearDown; it holds every path the store's config URLs
     * point at.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void storeScreensCoverTheWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        server = LiveTabPath.serve("{\"name\":\"Aurora\",\"url\":\"$/aurora.zip\",\"preview\":\"http://127.0.0.1:9/a.jpg\",\"category\":\"Sky\"}");
        // The port is picked when the server binds, so every URL stored below is built from this
        // base.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Themes_cfg_cn.txt lists one theme, Reef, in the "latest" category. Its zip_url points
        // back at this server's /Reef.zip, so downloading Reef stays on loopback.
        LiveTabPath.serve(server, "/themes.zip", LiveTabPath.zip("Themes_cfg_cn.txt", "{\"config_version\":3,\"themes\":[{\"theme_name\":\"Reef\","
                + "\"theme_like\":2,\"theme_preview\":[\"http://127.0.0.1:9/r.jpg\"],\"category_name\":[\"latest\"],"
                + "\"zip_url\":\"" + base + "/Reef.zip\"}]}"));
        // Reef's zip holds one entry, preview1.jpg, a blue picture. The download wait further on
        // watches for this file once it has been unpacked.
        LiveTabPath.serve(server, "/Reef.zip", LiveTabPath.zip("preview1.jpg", LiveTabPath.picture(Color.BLUE)));
        // The wallpaper list has a single entry, Sea, in the Scenery category, so the wallpaper
        // feed has one wallpaper before its "more" cell.
        LiveTabPath.serve(server, "/wallpapers", ("{\"wallpapers\":[{\"name\":\"Sea\",\"uri\":\"http://127.0.0.1:9/sea.jpg\",\"thumb_uri\":"
                + "\"http://127.0.0.1:9/sea.png\",\"category_name\":\"Scenery\",\"like_num\":5,\"is_latest\":true,"
                + "\"category_index\":1}]}").getBytes(StandardCharsets.UTF_8));
        app.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).edit()
                .putString("theme_cfg_url", base + "/themes.zip")
                .putString("tab_cfg_url", base + "/labels")
                .putString("wallpaper_cfg_url", base + "/wallpapers")
                .putLong("last_req_service_cfg", System.currentTimeMillis())
                .commit();

        // Idling afterwards lets the store's tabs start their services. ThemeConfigService is then
        // run synchronously through handleIntent, using the intent the store itself started.
        KKStoreTabHostActivity store = WallpaperTabScreenTest.openStoreFromLauncher();
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildIntentService(ThemeConfigService.class,
                nextService(ThemeConfigService.class)).create().handleIntent();
        ThemeFragment themes = (ThemeFragment) store.getSupportFragmentManager().findFragmentByTag("THEME");
        // Reef is at position 0 of this theme feed, and the text cell at position 1 leads to the
        // theme screen.
        RecyclerView feed = fill(themes.themeFeedView.binding.recyclerView);
        check(store);

        // The theme tab: its search, its "more" (the theme screen and a category), Reef's detail → download → preview.
        themes.binding.firstIcon.performClick();
        check(open(ThemeSearchMainActivity.class));
        ((TextOnlyBinding) ((ThemeFeedView.ThemeViewHolder) fill(feed).findViewHolderForAdapterPosition(1)).getBinding())
                .textView.performClick();
        // The click above, on the text-only cell at position 1 just after Reef, starts the theme
        // screen.
        ThemeTabActivity themeScreen = open(ThemeTabActivity.class);
        check(themeScreen);
        GridView categories = themeScreen.findViewById(R.id.gridView);
        // Clicks the first category cell. getView builds that cell's view from the grid's adapter,
        // because the grid may not be laid out yet.
        categories.performItemClick(categories.getAdapter().getView(0, null, categories), 0, 0);
        check(open(ThemeEachCategoryActivity.class));
        // Goes back to the store's theme feed and clicks Reef at position 0, which leads to Reef's
        // detail screen.
        fill(feed).findViewHolderForAdapterPosition(0).itemView.performClick();
        ThemeDetailActivity detail = open(ThemeDetailActivity.class);
        // Every network callback registered so far is told that a network with id 1 is available,
        // before the download button is pressed.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        detail.binding.downloadButton.performClick();
        File unpacked = new File(ThemeDataHelper.themeRootDir + "Reef/preview1.jpg");
        // Waits up to 250 rounds of 20 ms, about 5 s, for preview1.jpg under themeRootDir/Reef/.
        // Each round idles the main looper, so results posted back by the download can run.
        for (int i = 0; i < 250 && !unpacked.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The same button is pressed again once the theme is on disk, and this time it leads to
        // the preview screen.
        detail.binding.downloadButton.performClick();
        check(open(ThemePreviewActivity.class));

        // The wallpaper tab's "more": the wallpaper screen and its category.
        ((RadioGroup) store.findViewById(R.id.radio_group)).check(R.id.radio_button_wallpaper);
        // Checking the wallpaper radio button switches tabs. Idling lets the wallpaper tab start
        // WpaperConfigService.
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = nextService(WpaperConfigService.class);
        // onHandleIntent is looked up by reflection and made accessible. It then runs on this
        // thread with the same intent the service was built with.
        Method handle = WpaperConfigService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(Robolectric.buildService(WpaperConfigService.class, request).create().get(), request);
        WallpaperFragment wallpapers = (WallpaperFragment) store.getSupportFragmentManager().findFragmentByTag("WALLPAPER");
        feed = fill(wallpapers.wallpaperFeedView.binding.recyclerView);
        ((TextOnlyBinding) ((WallpaperFeedView.FeedViewHolder) feed.findViewHolderForAdapterPosition(
                feed.getAdapter().getItemCount() - 1)).getBinding()).textView.performClick();
        // The click above was on the feed's last position, the "more" text cell after Sea.
        WallpaperTabActivity wallpaperScreen = open(WallpaperTabActivity.class);
        check(wallpaperScreen);
        // The first RecyclerView found in the wallpaper screen's view tree holds the category
        // cells. Cell 0 leads to a category screen.
        RecyclerView cells = fill(WallpaperTabScreenTest.find(wallpaperScreen.getWindow().getDecorView(), RecyclerView.class));
        cells.findViewHolderForAdapterPosition(0).itemView.performClick();
        check(open(WallpaperEachCategoryActivity.class));

        // The live tab's "more", and the mine tab's downloaded Reef.
        ((RadioGroup) store.findViewById(R.id.radio_group)).check(R.id.radio_button_live_wallpaper);
        // Checking the live radio button switches tabs, and idling lets the tab load. The last
        // position of the live feed is again the "more" cell.
        shadowOf(Looper.getMainLooper()).idle();
        LiveWallpaperFragment live = (LiveWallpaperFragment) store.getSupportFragmentManager().findFragmentByTag("LIVE_WALLPAPER");
        feed = fill(WallpaperTabScreenTest.find(live.liveWallpaperFeed, RecyclerView.class));
        ((TextOnlyBinding) ((LiveWallpaperFeedView.WallpaperViewHolder) feed.findViewHolderForAdapterPosition(
                feed.getAdapter().getItemCount() - 1)).getBinding()).textView.performClick();
        check(open(LiveWallpaperActivity.class));
        ((RadioGroup) store.findViewById(R.id.radio_group)).check(R.id.radio_button_mine);
        // Checking the mine radio button switches tabs. The tab's first page holds the themes_tab
        // grid, and its last item is clicked with no view.
        shadowOf(Looper.getMainLooper()).idle();
        ThemeDetailFragment mine = (ThemeDetailFragment) store.getSupportFragmentManager().findFragmentByTag("MINE");
        GridView grid = mine.getPages().get(0).findViewById(R.id.themes_tab);
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, last, last);
        check(open(ThemeApplyActivity.class));

    }

    /** The list once it holds items, laid out. */
    private static RecyclerView fill(RecyclerView list) throws InterruptedException {
        // Waits up to 250 rounds of 20 ms, about 5 s, for the adapter to have items; it goes on
        // even if none arrive. The raw 1080 and 1920 passed to measure carry no mode bits, so they
        // are UNSPECIFIED specs with those sizes. The layout that follows binds view holders, so
        // findViewHolderForAdapterPosition can return them.
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The next service started of this class (the store's tabs start others too). */
    private static Intent nextService(Class<?> type) {
        // Takes started-service intents off the shadow queue in order and drops those of other
        // classes. If the queue runs out, request is null and getComponent throws.
        Intent request;
        do {
            request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!type.getName().equals(request.getComponent().getClassName()));
        return request;
    }

    private static <T extends Activity> T open(Class<T> type) {
        // setup runs the activity through create, start and resume. Idling then runs the work it
        // posted, so the screen is filled before it is checked.
        T activity = Robolectric.buildActivity(type, WallpaperTabScreenTest.next(type.getName())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The window laid out on a 720 x 1280 screen, drawn over magenta: (almost) none of it is left. */
    private static void check(Activity activity) {
        View window = activity.getWindow().getDecorView();
        // Uses EXACTLY specs, unlike fill's raw sizes, so the decor view takes exactly 720 x 1280.
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 720, 1280);
        FullScreensGroundTest.assertCovers(activity);
    }
}
