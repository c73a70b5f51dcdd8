/*
 * Checks two things about app icons on the home screen. The test registers two launchable
 * activities and saves them as desktop items side by side on screen 7, at cells (1,1) and (2,1).
 * It then starts the launcher and runs the worker looper and then the main looper so the items are
 * loaded and bound, and drops any activity starts from that startup. A double tap on the first
 * icon must launch its app and must not open the launcher settings that the desktop double tap is
 * set to. The right arrow key must then move focus to the neighbouring icon.
 */
package com.model.creative.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Icons on the home screen: a double tap on an app icon opens the app and starts no desktop gesture
 * (the desktop's double tap is on empty space), and the arrow keys move the focus between icons.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeIconsTest {

    /**
     * The event clock that tap() moves forward by 20 ms per event, so event times keep increasing
     * across the taps.
     */
    private static long sTime = SystemClock.uptimeMillis();

    /**
     * Sends a down and then an up at one window point, then runs the main looper so any click work
     * posted by the view happens before the test checks the result.
     */
    private static void tap(Launcher launcher, float x, float y) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent ev = MotionEvent.obtain(sTime, sTime, action, x, y, 0);
            launcher.dispatchTouchEvent(ev);
            ev.recycle();
            sTime += 20;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void doubleTapAndArrowKeysOnIcons() {
        // Sets the desktop double tap to open the launcher settings, so a wrong double tap would
        // show up as a LauncherSetting start among the started activities.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_unlock_feature", true)
                .putString("pref_guesture_desktop_double_tap", "3") // launcher settings
                .commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("launcher_extra_pre_name", 0).edit()
                .putBoolean("show_prime_rate_flag", false).commit();
        // Registers the activity with a launcher intent filter and a label, so the launcher treats
        // it as an installed app named Notes.
        ComponentName cn = new ComponentName("com.example.notes", "com.example.notes.Main");
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addActivityIfNotPresent(cn).nonLocalizedLabel = "Notes";
        spm.addIntentFilterForActivity(cn, filter);
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        ContentValues item = new ContentValues();
        item.put("_id", 600L);
        item.put("title", "Notes");
        item.put("intent", AppInfo.makeLaunchIntent(cn).toUri(0));
        item.put("container", LauncherSettings.Favorites.CONTAINER_DESKTOP);
        item.put("screen", 7L);
        item.put("cellX", 1);
        item.put("cellY", 1);
        item.put("spanX", 1);
        item.put("spanY", 1);
        item.put("itemType", LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);
        ComponentName cn2 = new ComponentName("com.example.clock", "com.example.clock.Main");
        spm.addActivityIfNotPresent(cn2).nonLocalizedLabel = "Clock";
        spm.addIntentFilterForActivity(cn2, filter);
        // Reuses the same values and changes only the id, title, intent and column, so Clock sits
        // on the same screen and row, one cell to the right of Notes.
        item.put("_id", 601L);
        item.put("title", "Clock");
        item.put("intent", AppInfo.makeLaunchIntent(cn2).toUri(0));
        item.put("cellX", 2);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // Empties the queue of started activities, so the check below sees only starts caused by
        // the taps.
        while (shadowOf(launcher).getNextStartedActivity() != null) { }

        View icon = launcher.getWorkspace().getScreenWithId(7L).getChildAt(1, 1);
        int[] loc = new int[2];
        icon.getLocationInWindow(loc);
        float x = loc[0] + icon.getWidth() / 2f, y = loc[1] + icon.getHeight() / 2f;
        tap(launcher, x, y);
        // Leaves an 80 ms gap between the first up and the second down (20 ms from tap's own step
        // plus these 60 ms), well within a normal double-tap timeout.
        sTime += 60;
        tap(launcher, x, y);

        boolean app = false, settings = false;
        // Reads every queued start, because the app launch and any settings start may come in
        // either order.
        for (Intent i; (i = shadowOf(launcher).getNextStartedActivity()) != null; ) {
            app |= i.getComponent() != null && cn.equals(i.getComponent());
            settings |= i.getComponent() != null && LauncherSetting.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(app);
        assertFalse(settings);

        // The right arrow key on the icon moves the focus to the icon on its right
        View clock = launcher.getWorkspace().getScreenWithId(7L).getChildAt(2, 1);
        // After the taps the window is in touch mode, where requestFocus fails for a view that
        // cannot take focus in touch mode.
        icon.setFocusableInTouchMode(true);
        clock.setFocusableInTouchMode(true);
        assertTrue(icon.requestFocus());
        icon.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(clock.isFocused());
    }
}
