package com.example.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.View;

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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import model.AppInfo2;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchActivityTest.ShadowLauncherActivityLabel.class)
public class SearchActivityTest {

    /** Robolectric's LauncherActivityInfo.getLabel gives the package name; this gives the label. */
    @Implements(LauncherActivityInfo.class)
    public static class ShadowLauncherActivityLabel {
        @RealObject
        LauncherActivityInfo realInfo;

        @Implementation
        protected CharSequence getLabel() {
            return realInfo.getActivityInfo().nonLocalizedLabel;
        }
    }

    private HttpServer server;

    static void addLauncherApp(Context context, String pkg, String label) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = app;
        LauncherActivityInfo info = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class, new LauncherActivityInfoInternal(activity,
                        new IncrementalStatesInfo(false, 1f, 0), Process.myUserHandle())));
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), info);
    }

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
        AppInfo2.allApps.clear();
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
            sites.put(name, "{\"icon\":\"" + base + "/" + name + ".png\",\"link\":\"https://" + name + ".example/\"}");
        }
        serve("/topsites", sites.toString());
        server.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_search_server", base).commit();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void waitFor(SearchActivity activity) throws InterruptedException {
        for (int i = 0; i < 500 && (activity.hotWords.isEmpty() || activity.topSites.size() < 10); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void findsAppsByNameAndPinyinOffersTheWebAndKeepsTheCardOrder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        addLauncherApp(context, "com.tencent.mm", "微信");
        addLauncherApp(context, "org.maps", "Maps");
        addLauncherApp(context, "com.tencent.qqmusic", "QQ音乐");
        // The order CardManager saved: top sites first, no recent apps card.
        context.getSharedPreferences("card", Context.MODE_PRIVATE).edit()
                .putString("search_card_list", "hot_site;hot_word;").commit();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.startSearchActivity(host, false, false);
        Intent started = shadowOf(host).getNextStartedActivity();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        waitFor(activity);

        // Hot words and top sites come from the server, are cached and shown in the saved order.
        assertEquals(SearchActivity.HOT_WORDS_PER_PAGE, activity.hotWordItems.size());
        assertTrue(new File(context.getFilesDir(), "HotWord.txt").exists());
        assertEquals(10, activity.topSitesAdapter.getItemCount());
        assertEquals(2, activity.binding.cardContainer.getChildCount());
        assertEquals(activity.topSitesBinding.getRoot(), activity.binding.cardContainer.getChildAt(0));
        assertEquals(activity.hotWordBinding.getRoot(), activity.binding.cardContainer.getChildAt(1));

        // By pinyin initials, by pinyin, by name.
        activity.binding.searchEdit.setText("wx");
        assertEquals(Arrays.asList("微信"), labels(activity.resultAdapter.items));
        activity.binding.searchEdit.setText("weix");
        assertEquals(Arrays.asList("微信"), labels(activity.resultAdapter.items));
        // 乐 reads le or yue; the pinyin from 音 on finds QQ音乐.
        activity.binding.searchEdit.setText("yinyue");
        assertEquals(Arrays.asList("QQ音乐"), labels(activity.resultAdapter.items));
        activity.binding.searchEdit.setText("ma");
        assertEquals(Arrays.asList("Maps"), labels(activity.resultAdapter.items));
        assertEquals(View.GONE, activity.binding.cardScroll.getVisibility());

        // A found app opens and joins the recent apps.
        layout(activity.binding.resultList);
        activity.binding.resultList.getChildAt(0).performClick();
        assertEquals(new ComponentName("org.maps", "org.maps.Main"), shadowOf(activity).getNextStartedActivity().getComponent());
        assertEquals(Arrays.asList("Maps"), labels(activity.recentAdapter.items));

        // The last row is the web search; it asks the system's web search for the query.
        activity.binding.searchEdit.setText("weather today");
        assertEquals(1, activity.resultAdapter.getItemCount());
        layout(activity.binding.resultList);
        activity.binding.resultList.getChildAt(0).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, browser.getAction());
        assertEquals("weather today", browser.getStringExtra(android.app.SearchManager.QUERY));

        // CardManager hides the top sites; the search page follows the list it returns.
        activity.binding.cardManage.performClick();
        Intent manage = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(new ArrayList<>(Arrays.asList("hot_site", "hot_word")), manage.getStringArrayListExtra("list"));
        CardManager manager = Robolectric.buildActivity(CardManager.class, manage).setup().get();
        View rows = manager.findViewById(R.id.recyclerView);
        layout(rows);
        rows = ((android.view.ViewGroup) rows).getChildAt(0);
        rows.findViewById(R.id.toggle).performClick();
        manager.finish();
        assertEquals("hot_word;", context.getSharedPreferences("card", Context.MODE_PRIVATE)
                .getString("search_card_list", null));
        shadowOf(activity).receiveResult(manage, Activity.RESULT_OK, shadowOf(manager).getResultIntent());
        assertEquals(1, activity.binding.cardContainer.getChildCount());
        assertEquals(activity.hotWordBinding.getRoot(), activity.binding.cardContainer.getChildAt(0));
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private static ArrayList<String> labels(ArrayList<AppInfo2> apps) {
        ArrayList<String> labels = new ArrayList<>();
        for (AppInfo2 app : apps) {
            labels.add(app.label);
        }
        return labels;
    }
}
