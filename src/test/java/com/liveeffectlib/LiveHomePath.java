/*
 * Static helpers drive the app from the launcher's start to LiveWallpaperHomeActivity and then act
 * on that home screen. open points the store's config URLs at loopback unless they are already
 * set, and sets the swipe-up gesture. It then builds the Launcher, opens the library and clicks
 * its shortcut, and follows each started intent through the store to the home. tap and mineCell
 * lay out the home's pager pages by hand to reach rows and cells. next consumes the activity's
 * started-activity queue, and idle runs the main looper's pending tasks.
 */
package com.liveeffectlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.liveeffectlib.wallpaper.MineWallpaperRecyclerView;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.OSAppLibraryOuterFolder;
import com.model.creative.launcher.R;
import com.model.creative.launcher.util.GestureActionUtil;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.fragment.LiveWallpaperFragment;
import app.wallpaper.ui.LiveWallpaperHomeActivity;

/**
 * The user's way from the launcher's start to the live-wallpaper home and its tiles: a swipe up
 * (set to open the App Library) shows the library, whose Themes shortcut opens the store; its
 * live-wallpaper tab's "DIY" tab opens the home.
 */
public final class LiveHomePath {
    /**
     * Set by open to the Launcher it built, and read by other tests, for example to find the
     * effect layer; it stays null until open runs.
     */
    public static Launcher launcher;

    public static LiveWallpaperHomeActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The store's servers are read on this machine (where nothing answers on port 9, unless a test serves them).
        for (String key : new String[]{"theme_cfg_url", "tab_cfg_url", "wallpaper_cfg_url", "live_wallpaper_cfg_url"}) {
            // Only unset keys get the loopback default, so an address a test stored beforehand is
            // kept. commit writes synchronously before the launcher starts.
            if (!app.getSharedPreferences("store_pref_file", 0).contains(key)) {
                app.getSharedPreferences("store_pref_file", 0).edit().putString(key, "http://127.0.0.1:9/").commit();
            }
        }
        // The gesture preference must be committed before the Launcher is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_guesture_swipe_up", "17").commit();
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The model's worker looper is idled first, then the main looper, so results the worker
        // posts to the main thread are run too.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        idle();
        GestureActionUtil.startGestureAction(3, launcher, 0, null, null);
        RecyclerView folders = launcher.libraryLayout.findViewById(R.id.folder_library_container);
        // Waits at most 500 passes of 10 ms, about five seconds, for the library list to get an
        // adapter.
        for (int i = 0; i < 500 && folders.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        // The holder for position 0 is created and bound by hand, so the first folder's views
        // exist without laying out the list.
        RecyclerView.ViewHolder suggestions = folders.getAdapter().createViewHolder(folders, folders.getAdapter().getItemViewType(0));
        folders.getAdapter().bindViewHolder(suggestions, 0);
        ((OSAppLibraryOuterFolder) suggestions.itemView.findViewById(R.id.folde_one)).findViewById(R.id.apptwo).performClick();
        // next picks the store intent from what the launcher started, skipping any other screens
        // it opened.
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class,
                next(launcher, KKStoreTabHostActivity.class)).setup().get();
        store.findViewById(R.id.radio_button_live_wallpaper).performClick();
        idle();
        // The cast fails if the fragment tagged LIVE_WALLPAPER is of another type.
        LiveWallpaperFragment live = (LiveWallpaperFragment) store.getSupportFragmentManager().findFragmentByTag("LIVE_WALLPAPER");
        live.binding.tabs.getChildAt(1).findViewById(R.id.ripple).performClick();
        // idleFor advances the main looper's clock by one second and runs the tasks that fall due,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return Robolectric.buildActivity(LiveWallpaperHomeActivity.class, next(store, LiveWallpaperHomeActivity.class)).setup().get();
    }

    /** Taps the home's first row of the view type; asked for the read permission, the user allows it and taps again. */
    public static Intent tap(LiveWallpaperHomeActivity home, int type, Class<? extends Activity> opens) {
        RecyclerView rows = (RecyclerView) ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.live_wallpaper_pager)).getChildAt(0);
        // An exact 1080x1920 layout makes the RecyclerView create its visible rows, so they can be
        // searched by view type.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The null check keeps the first matching child, even if later rows have the same
            // type.
            if (rows.getChildViewHolder(rows.getChildAt(i)).getItemViewType() == type && row == null) {
                row = rows.getChildAt(i);
            }
        }
        // Each call removes one intent, so this drains earlier starts and the peek below sees only
        // what this click started.
        while (shadowOf(home).getNextStartedActivity() != null) { }
        row.performClick();
        Intent asked = shadowOf(home).peekNextStartedActivity();
        // If the click asked for permissions, the last requested set is granted and the row is
        // clicked again. next then scans for the wanted screen past the permission request.
        if (asked != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction())) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(shadowOf(home).getLastRequestedPermission().requestedPermissions);
            row.performClick();
        }
        return next(home, opens);
    }

    /** The first cell of the home's mine page, once its picture has loaded (or after five seconds). */
    public static ImageView mineCell(LiveWallpaperHomeActivity home) throws InterruptedException {
        idle();
        ViewPager pager = home.findViewById(R.id.live_wallpaper_pager);
        // The mine page is selected first; among the pager's children, the last
        // MineWallpaperRecyclerView found is used.
        pager.setCurrentItem(1);
        RecyclerView mine = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof MineWallpaperRecyclerView) {
                mine = (RecyclerView) pager.getChildAt(i);
            }
        }
        mine.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        mine.layout(0, 0, 1080, 1920);
        ImageView cell = (ImageView) mine.getChildAt(0);
        // Waits at most 500 passes of 10 ms, and returns the cell even if its drawable is still
        // null.
        for (int i = 0; i < 500 && cell.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        return cell;
    }

    /** The next screen the activity started of the given class (a start-up prompt may come first). */
    public static Intent next(Activity from, Class<? extends Activity> screen) {
        Intent intent;
        // Each read removes one intent, so intents of other classes, or with no component, are
        // dropped for good. An empty queue ends in an AssertionError naming the screen.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not opened");
    }

    public static void idle() {
        // Runs only the tasks due now on the main looper; delayed ones stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
