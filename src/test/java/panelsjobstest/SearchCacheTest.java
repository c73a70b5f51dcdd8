/*
 * Writes a hot-word cache and a top-site cache, points the search server setting at a loopback
 * port with no listener, and opens the search page. After about half a second of real time, the
 * page's lists must hold the cached entries. Both cache files must be unchanged and no hot-word
 * fetch time stored.
 */
package panelsjobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.example.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import app.share.TopSiteInfo;
import com.example.search.model.HotWordInfo;

import util.FileUtils;

/**
 * With the search server out of reach, the search page shows the hot words and top sites cached in
 * HotWord.txt and TopSites.txt, and the failed replies leave both caches as they were.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchCacheTest {

    @Test
    public void aFailedFetchShowsAndKeepsTheCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String words = "{\"hotword\":[{\"title\":\"cached word\",\"title_link\":\"//127.0.0.1/n/1\",\"news_date\":\"2026-12-14\"}]}";
        // Each top-site key maps to a string that itself holds JSON with the icon and link, hence
        // the double escaping.
        String sites = "{\"facebook\":\"{\\\"icon\\\":\\\"http://127.0.0.1:1/f.png\\\",\\\"link\\\":\\\"https://facebook.example/\\\"}\"}";
        FileUtils.writeFile(context, words, "HotWord.txt");
        FileUtils.writeFile(context, sites, "TopSites.txt");
        // Nothing listens on port 1 of the loopback.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_search_server", "http://127.0.0.1:1").commit();

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(context, SearchActivity.class)).setup().get();
        // Fifty rounds of a 10 ms sleep followed by draining the main looper give the failing
        // background fetches time to return and post their results.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The page's private lists are read by reflection.
        ArrayList<HotWordInfo> hotWords = ReflectionHelpers.getField(activity, "hotWords");
        ArrayList<TopSiteInfo> topSites = ReflectionHelpers.getField(activity, "topSites");
        assertEquals(1, hotWords.size());
        assertEquals("cached word", hotWords.get(0).getTitle());
        assertEquals(1, topSites.size());
        assertEquals("https://facebook.example/", topSites.get(0).getUrl());
        assertEquals(words, FileUtils.readFile(context, "HotWord.txt"));
        assertEquals(sites, FileUtils.readFile(context, "TopSites.txt"));
        // A null hotwords_time shows the failed fetch stored no time of its own.
        assertNull(PreferenceManager.getDefaultSharedPreferences(context).getString("hotwords_time", null));
    }
}
