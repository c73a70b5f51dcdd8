/*
 * Runs the launcher's search flow end to end in Robolectric, using fake launcher apps, a desktop
 * shortcut and a loopback HTTP server. The server's base address is saved as pref_search_server,
 * and it serves hot words and top sites. The single test then drives the dock search bar, the mic,
 * a status-bar swipe, SearchActivity, CardManager and the app picker in sequence. The shadow makes
 * LauncherActivityInfo report the activity's nonLocalizedLabel, so the name searches see the
 * labels given to addLauncherApp. SearchActivity.recentApps and PickerAppInfo.allApps are static
 * lists that live beyond one activity, so each is cleared where the test needs to see it filled
 * afresh.
 */
package com.example.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.os.Process;
import android.view.View;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.R;
import com.model.creative.launcher.notificationbadge.StatusBarView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import model.PickerAppInfo;

/**
 * The dock's search bar and a swipe down the middle of the status bar open the search page, with
 * the app last started from the desktop among its recent apps. There the server's hot words and top
 * sites show, apps are found by name and pinyin, the last row asks the web, and CardManager's
 * choice of cards is followed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchFromLauncherTest.ShadowLauncherActivityLabel.class)
public class SearchFromLauncherTest {

    /** Robolectric's LauncherActivityInfo.getLabel gives the package name; this gives the label. */
    @Implements(LauncherActivityInfo.class)
    public static class ShadowLauncherActivityLabel {
        /**
         * Robolectric injects the shadowed instance here, so getLabel can read that instance's own
         * ActivityInfo.
         */
        @RealObject
        LauncherActivityInfo realInfo;

        @Implementation
        protected CharSequence getLabel() {
            // Returns the label set by addLauncherApp; an ActivityInfo with no nonLocalizedLabel
            // gives null.
            return realInfo.getActivityInfo().nonLocalizedLabel;
        }
    }

    /**
     * Created before each test in startServer and stopped after it in stopServer.
     */
    private HttpServer server;

    /**
     * Registers one launchable activity named pkg + ".Main" for the current user with the shadow
     * LauncherApps; for example, pkg org.maps gives the component org.maps/org.maps.Main that
     * later assertions expect.
     */
    public static void addLauncherApp(Context context, String pkg, String label) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = app;
        // The info is built by reflection from a LauncherActivityInfoInternal that wraps the
        // ActivityInfo, an IncrementalStatesInfo of false, 1f and 0, and the current user handle.
        LauncherActivityInfo info = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class, new LauncherActivityInfoInternal(activity,
                        new IncrementalStatesInfo(false, 1f, 0), Process.myUserHandle())));
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), info);
    }

    /**
     * Every request to the path gets status 200 with the body's UTF-8 byte length as content
     * length, so multi-byte text is measured correctly; closing the stream ends the exchange.
     */
    private void serve(String path, final String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    @Before
    public void startServer() throws Exception {
        // allApps is static and outlives a test, so it is emptied first; otherwise the picker wait
        // near the end would pass at once on old entries.
        PickerAppInfo.allApps.clear();
        // Port 0 lets the system pick a free port, and the backlog 0 takes the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        JSONArray words = new JSONArray();
        for (int i = 1; i <= 8; i++) {
            words.put(new JSONObject().put("title", "word " + i).put("title_link", "//127.0.0.1/news/" + i)
                    .put("news_date", "2026-12-14"));
        }
        serve("/hotwords", new JSONObject().put("hotword", words).toString());
        JSONObject sites = new JSONObject();
        for (String name : new String[]{"facebook", "google", "twitter", "yeahoo", "youtube", "amazon",
                "booking", "cnn", "buzzfeed", "airbnb"}) {
            // Each of the ten sites' values is a JSON string, not an object, holding an icon
            // address on this server and a link on the .example domain that the top-site assertion
            // matches.
            sites.put(name, "{\"icon\":\"" + base + "/" + name + ".png\",\"link\":\"https://" + name + ".example/\"}");
        }
        serve("/topsites", sites.toString());
        server.start();
        // The base address is saved after the server starts, before any launcher or search page is
        // built, so both fetch from it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_search_server", base).commit();
    }

    @After
    public void stopServer() {
        // Stops at once with no delay, freeing the port.
        server.stop(0);
    }

    private static void waitFor(SearchActivity activity) throws InterruptedException {
        // Polls up to 500 times at 10 ms (about five seconds), running main-looper tasks between
        // sleeps, until a hot word and all ten top sites have arrived; on timeout it returns
        // silently and the following assertions report the failure.
        for (int i = 0; i < 500 && (activity.hotWords.isEmpty() || activity.topSites.size() < 10); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theDockSearchBarAndTheStatusBarSwipeOpenTheSearch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Adds four apps: two with labels in Chinese characters for the pinyin searches, Maps for
        // the name search, and Mail, which the preference below hides.
        addLauncherApp(context, "com.tencent.mm", "微信");
        addLauncherApp(context, "org.maps", "Maps");
        addLauncherApp(context, "com.tencent.qqmusic", "QQ音乐");
        addLauncherApp(context, "org.mail", "Mail");
        // Mail is hidden in Settings (hide apps)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_hotseat_search", true)
                .putString("pref_hide_apps_new", "[{\"componentName\":\"org.mail/org.mail.Main\"}]").commit();
        // Notes is registered with the package manager and given a MAIN/LAUNCHER intent filter, so
        // its launch intent has a matching activity.
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        spm.addActivityIfNotPresent(notes).nonLocalizedLabel = "Notes";
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(notes, filter);
        // A workspace screen with id 7 and rank 0 is inserted through the no-notification URI
        // before the launcher loads.
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        // A 1 by 1 application item at cell (1, 1) on screen 7 holds Notes' launch intent; the
        // test later clicks the view the launcher builds from it.
        ContentValues item = new ContentValues();
        item.put("_id", 600L);
        item.put("title", "Notes");
        item.put("intent", AppInfo.makeLaunchIntent(notes).toUri(0));
        item.put("container", LauncherSettings.Favorites.CONTAINER_DESKTOP);
        item.put("screen", 7L);
        item.put("cellX", 1);
        item.put("cellY", 1);
        item.put("spanX", 1);
        item.put("spanY", 1);
        item.put("itemType", LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains intents started during setup, so the next read returns the desktop click.
        while (shadowOf(launcher).getNextStartedActivity() != null) { }
        // Notes is started from the desktop
        launcher.getWorkspace().getScreenWithId(7L).getChildAt(1, 1).performClick();
        assertEquals(notes, shadowOf(launcher).getNextStartedActivity().getComponent());

        launcher.findViewById(R.id.search_button_hotseat).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // Notes, launched just before, must already be in the static recentApps; clearing the list
        // makes the status-bar swipe below record it again on its own.
        assertTrue(SearchActivity.recentApps.contains(notes));
        SearchActivity.recentApps.clear();
        // The bar shows at the dock with its search sign and its mic; the mic starts the voice search.
        android.widget.ImageView mic = (android.widget.ImageView) launcher.findViewById(R.id.search_mic_hotseat);
        assertTrue(mic.isShown());
        int[] xy = new int[2];
        mic.getLocationInWindow(xy);
        // The mic's top in the window must be at or below the hotseat's top, which places it in
        // the dock.
        assertTrue(xy[1] >= launcher.getHotseat().getTop());
        assertNotNull(((android.widget.ImageView) launcher.findViewById(R.id.search_button_hotseat)).getDrawable());
        assertNotNull(mic.getDrawable());
        mic.performClick();
        assertEquals(android.speech.RecognizerIntent.ACTION_WEB_SEARCH, shadowOf(launcher).getNextStartedActivity().getAction());

        // A swipe that starts in the middle fifth of the bar and runs down more than twice its height.
        StatusBarView bar = new StatusBarView(launcher, null);
        // For a 500 by 24 bar, x = 250 lies in the middle fifth (200 to 300), and the drop from y
        // 5 to y 100 is 95, more than twice the height of 48.
        bar.layout(0, 0, 500, 24);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 255, 100, 0));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(SearchActivity.recentApps.contains(notes));

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        waitFor(activity);

        // Hot words and top sites come from the server, are cached and shown in the saved order.
        assertEquals(SearchActivity.HOT_WORDS_PER_PAGE, activity.hotWordItems.size());
        // The fetched hot words must also be cached in HotWord.txt in the app's files directory.
        assertTrue(new File(context.getFilesDir(), "HotWord.txt").exists());
        // The card order below is recent apps, hot words, then top sites.
        assertEquals(10, activity.topSitesAdapter.getItemCount());
        assertEquals(3, activity.binding.cardContainer.getChildCount());
        assertEquals(activity.recentAppsBinding.getRoot(), activity.binding.cardContainer.getChildAt(0));
        assertEquals(activity.hotWordBinding.getRoot(), activity.binding.cardContainer.getChildAt(1));
        assertEquals(activity.topSitesBinding.getRoot(), activity.binding.cardContainer.getChildAt(2));

        // A top site opens its own address in the browser.
        layout(activity.topSitesBinding.topSitesList);
        // A list has child views only after layout, which is why each list is measured and laid
        // out before a child is clicked.
        activity.topSitesBinding.topSitesList.getChildAt(0).performClick();
        String site = shadowOf(activity).getNextStartedActivity().getDataString();
        assertTrue(site, site.matches("https://[a-z]+\\.example/"));

        // A hot word opens its news; Change shows the next words.
        layout(activity.hotWordBinding.hotWordList);
        activity.hotWordBinding.hotWordList.getChildAt(1).performClick();
        assertEquals("http://127.0.0.1/news/2", shadowOf(activity).getNextStartedActivity().getDataString());
        // With eight words, these assertions hold only if the first page shows words 1 to 6 and
        // Change shows words 7 and 8.
        activity.hotWordBinding.hotWordRefresh.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("word 7", activity.hotWordItems.get(0).getTitle());
        layout(activity.hotWordBinding.hotWordList);
        assertEquals(2, activity.hotWordBinding.hotWordList.getChildCount());
        activity.hotWordBinding.hotWordList.getChildAt(1).performClick();
        assertEquals("http://127.0.0.1/news/8", shadowOf(activity).getNextStartedActivity().getDataString());

        // By pinyin initials, by pinyin, by name.
        activity.binding.searchEdit.setText("wx");
        // Here wx matches the pinyin initials and weix a pinyin prefix; below, yinyue must match
        // from the second character, and ma finds only Maps because Mail is hidden.
        assertEquals(Arrays.asList("微信"), labels(activity.resultAdapter.items));
        activity.binding.searchEdit.setText("weix");
        assertEquals(Arrays.asList("微信"), labels(activity.resultAdapter.items));
        // 乐 reads le or yue; the pinyin from 音 on finds QQ音乐.
        activity.binding.searchEdit.setText("yinyue");
        assertEquals(Arrays.asList("QQ音乐"), labels(activity.resultAdapter.items));
        // The hidden Mail is not found.
        activity.binding.searchEdit.setText("ma");
        assertEquals(Arrays.asList("Maps"), labels(activity.resultAdapter.items));
        // While text is typed, the card scroll is gone.
        assertEquals(View.GONE, activity.binding.cardScroll.getVisibility());
        // With text typed the clear button shows its sign.
        assertEquals(View.VISIBLE, activity.binding.searchClear.getVisibility());
        assertNotNull(activity.binding.searchClear.getDrawable());

        // A found app opens and joins the recent apps.
        layout(activity.binding.resultList);
        // The first result, Maps, is opened and must then head the recent adapter.
        activity.binding.resultList.getChildAt(0).performClick();
        assertEquals(new ComponentName("org.maps", "org.maps.Main"), shadowOf(activity).getNextStartedActivity().getComponent());
        assertEquals("Maps", labels(activity.recentAdapter.items).get(0));
        // Opened again from the dock's search bar, the search page still shows Maps as recently used.
        launcher.findViewById(R.id.search_button_hotseat).performClick();
        // A second page built from a fresh dock click must also list Maps; it is finished, so the
        // first page serves the rest of the test.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        assertTrue(labels(again.recentAdapter.items).contains("Maps"));
        assertEquals(View.VISIBLE, again.recentAppsBinding.recentAppsCard.getVisibility());
        again.finish();

        // The last row is the web search; it asks the system's web search for the query.
        activity.binding.searchEdit.setText("weather today");
        // A query that matches no app leaves a single row, the web search row.
        assertEquals(1, activity.resultAdapter.getItemCount());
        layout(activity.binding.resultList);
        activity.binding.resultList.getChildAt(0).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, browser.getAction());
        assertEquals("weather today", browser.getStringExtra(android.app.SearchManager.QUERY));
        // The Search button and the keyboard's search key ask the web too.
        activity.binding.searchGo.performClick();
        assertEquals("weather today", shadowOf(activity).getNextStartedActivity().getStringExtra(android.app.SearchManager.QUERY));
        // Calling onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key.
        activity.binding.searchEdit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals("weather today", shadowOf(activity).getNextStartedActivity().getStringExtra(android.app.SearchManager.QUERY));
        // The clear sign empties the box and the cards come back.
        activity.binding.searchClear.performClick();
        assertEquals("", activity.binding.searchEdit.getText().toString());
        assertEquals(View.VISIBLE, activity.binding.cardScroll.getVisibility());

        // A recent app opens from its card.
        layout(activity.recentAppsBinding.recentAppsList);
        activity.recentAppsBinding.recentAppsList.getChildAt(0).performClick();
        assertEquals(new ComponentName("org.maps", "org.maps.Main"), shadowOf(activity).getNextStartedActivity().getComponent());

        // CardManager hides the recent apps; the search page follows the list it returns.
        activity.binding.cardManage.performClick();
        // The card manager is started for a result, and the current order is passed as the list
        // extra.
        Intent manage = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(new ArrayList<>(Arrays.asList("recent", "hot_word", "hot_site")), manage.getStringArrayListExtra("list"));
        CardManager manager = Robolectric.buildActivity(CardManager.class, manage).setup().get();
        View rows = manager.findViewById(R.id.recyclerView);
        layout(rows);
        rows = ((android.view.ViewGroup) rows).getChildAt(0);
        // Given that order, the first row's toggle belongs to the recent card; turning it off
        // leaves the saved list as the remaining keys, each followed by a semicolon.
        rows.findViewById(R.id.toggle).performClick();
        manager.finish();
        assertEquals("hot_word;hot_site;", context.getSharedPreferences("card", Context.MODE_PRIVATE)
                .getString("search_card_list", null));
        // The result is delivered by hand because the two activities are not linked; the search
        // page then rebuilds with two cards.
        shadowOf(activity).receiveResult(manage, Activity.RESULT_OK, shadowOf(manager).getResultIntent());
        assertEquals(2, activity.binding.cardContainer.getChildCount());
        assertEquals(activity.hotWordBinding.getRoot(), activity.binding.cardContainer.getChildAt(0));

        // The App Library (a swipe up) menu's "hide apps" opens the app picker, which loads the apps;
        // an app installed afterwards is found by the search page opened from the dock's search bar.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_guesture_swipe_up", "17").commit();
        // The library is opened by starting the gesture action directly, then folders waits for
        // its page, and menu picks the entry with that id from the more button.
        com.model.creative.launcher.util.GestureActionUtil.startGestureAction(3, launcher, 0, null, null);
        applibrarytest.AppLibraryPageJobTest.folders(launcher);
        applibrarytest.AppLibraryPageJobTest.menu(launcher, launcher.libraryLayout.findViewById(R.id.library_more), 201);
        com.welrovan.select.activities.SelectAppsActivity picker = Robolectric.buildActivity(
                com.welrovan.select.activities.SelectAppsActivity.class,
                shadowOf(launcher).getNextStartedActivityForResult().intent).setup().get();
        // Waits up to about five seconds for the picker to fill the static list.
        for (int i = 0; i < 500 && PickerAppInfo.allApps.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(PickerAppInfo.allApps.size() > 0);
        picker.finish();
        launcher.onBackPressed();
        // A new app is added and ACTION_PACKAGE_ADDED is broadcast; both loopers are idled so the
        // model change reaches the search data before the dock bar is clicked.
        addLauncherApp(context, "org.kilo", "Kilo");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:org.kilo")));
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        launcher.findViewById(R.id.search_button_hotseat).performClick();
        SearchActivity later = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        later.binding.searchEdit.setText("kilo");
        assertEquals(Arrays.asList("Kilo"), labels(later.resultAdapter.items));
    }

    /**
     * Sets an exact 480 by 800 size, so a RecyclerView creates its visible rows and clicks land on
     * real children.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /**
     * Keeps the entries' order, so comparing lists also checks the ranking.
     */
    private static ArrayList<String> labels(ArrayList<PickerAppInfo> apps) {
        ArrayList<String> labels = new ArrayList<>();
        for (PickerAppInfo app : apps) {
            labels.add(app.label);
        }
        return labels;
    }
}
