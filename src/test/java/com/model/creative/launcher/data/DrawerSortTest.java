/*
 * Exercises the two drawer-order stores through their singletons. The favourite manager records
 * clicks asynchronously and sets isInsertOrUpdate once a batch is written, so each read waits for
 * that flag, polling with waitFor. The first test checks recents, the click-count order and
 * removal by package. It then stores a custom order, clears the singletons to act as a restart and
 * adds a second entry. The second test interleaves a read with pending clicks and checks that the
 * waiting click is counted once.
 */
package com.model.creative.launcher.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The drawer's recents and most-used order (sort_favorite.db), its custom order (sort.db). */
@RunWith(RobolectricTestRunner.class)
public class DrawerSortTest {

    /**
     * Polls every 20 ms for up to 10 seconds, running the main looper each round so posted work
     * finishes; on timeout it returns quietly, so callers assert afterwards.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void clicksOrderTheRecentsAndTheCustomOrderIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataTestApps.newProcess();
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Inbox");
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Home");
        // Called after newProcess, so this is a fresh instance over the database and not one held
        // over from another test.
        DrawerSortByFavoriteManager manager = DrawerSortByFavoriteManager.getInstance(app);
        // Maps is clicked once and mail three times: four calls, the same number of clicks the
        // other test uses to fill a batch.
        manager.insertOrUpdate(maps);
        manager.insertOrUpdate(mail);
        manager.insertOrUpdate(mail);
        manager.insertOrUpdate(mail);
        waitFor(() -> manager.isInsertOrUpdate);

        assertTrue(manager.isInsertOrUpdate);
        ArrayList<String> recents = manager.getRecentsFavoriteList(-1);
        assertTrue(recents.contains(mail.flattenToString()));
        assertTrue(recents.contains(maps.flattenToString()));
        // Sorted by click count, ascending: the most used app comes last.
        ArrayList<?> mostUsed = manager.getSortFavoriteList();
        // With 3 clicks against 1 in ascending order, mail must be the last entry.
        assertEquals(mail.flattenToString(), mostUsed.get(mostUsed.size() - 1));
        // Maps is uninstalled: it leaves the recents.
        manager.deleteItemFromDB(maps.getPackageName());
        // The delete is asynchronous, so the test waits until maps has left the list.
        waitFor(() -> !manager.getRecentsFavoriteList(8).contains(maps.flattenToString()));
        // Exact equality also shows that mail's three clicks left a single recents entry.
        assertEquals(java.util.List.of(mail.flattenToString()), manager.getRecentsFavoriteList(8));

        DrawerResortManager resort = DrawerResortManager.getInstance(app);
        DrawerResortManager.SortApps first = new DrawerResortManager.SortApps();
        first.sComponentName = maps.flattenToString();
        first.sAppName = "Maps";
        first.sIndex = 0;
        resort.insert(first);
        ArrayList<?> order = resort.getSortApps();
        assertEquals(1, order.size());
        assertEquals(maps.flattenToString(), ((DrawerResortManager.SortApps) order.get(0)).sComponentName);

        // After a restart, a new entry of the custom order is saved beside the stored one
        DataTestApps.newProcess();
        DrawerResortManager.SortApps second = new DrawerResortManager.SortApps();
        second.sComponentName = mail.flattenToString();
        second.sAppName = "Mail";
        second.sIndex = 1;
        DrawerResortManager.getInstance(app).insert(second);
        assertEquals(2, DrawerResortManager.getInstance(app).getSortApps().size());
    }

    @Test
    public void aClickWaitingForItsBatchIsCountedOnce() throws Exception {
        DataTestApps.newProcess();
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Inbox");
        DrawerSortByFavoriteManager manager = DrawerSortByFavoriteManager.getInstance(RuntimeEnvironment.getApplication());
        manager.insertOrUpdate(mail);
        // The favourites are read while the click waits; three more clicks then write the batch.
        manager.getSortFavorite(new com.model.creative.launcher.AllAppsList(null));
        for (int i = 0; i < 3; i++) manager.insertOrUpdate(new ComponentName("com.example.maps", "com.example.maps.Home"));
        waitFor(() -> manager.isInsertOrUpdate);
        int count = 0;
        for (Object stored : manager.getSortFavorite(new com.model.creative.launcher.AllAppsList(null))) {
            DrawerSortByFavoriteManager.SortFavorite favorite = (DrawerSortByFavoriteManager.SortFavorite) stored;
            // Picks mail's stored count; it stays 0 if mail is missing, which fails the assertion
            // below.
            if (mail.flattenToString().equals(favorite.mComponentName)) count = favorite.mCount;
        }
        assertEquals(1, count);
    }
}
