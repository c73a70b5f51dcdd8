/*
 * Registers a launchable Music activity and seeds preferences for a paid user with dock icon
 * gestures on, then starts the launcher through DesktopMarginsTest.start. The swipe mapping is
 * keyed by the id of the dock's first item, so it can only be written once the dock has loaded.
 * The first swipeDown must start Music. The settings screen then toggles the dock gesture box, and
 * DesktopMarginsTest.back restarts the launcher, after which the same swipe must start nothing.
 */
package homejobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.BubbleTextView;
import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.FolderIcon;
import com.model.creative.launcher.ItemInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.dock.DockBgSettingActivity;
import com.model.creative.launcher.setting.dock.ShapeDrawable;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings → Dock → Dock gestures unticked (paid): back on the home screen, as the launcher
 * restarts, the dock's apps take no swipes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DockGesturesRestartTest {

    @Test
    public void dockGesturesUntickedStopTheDockIconsSwipes() {
        // Music is given a MAIN/LAUNCHER intent filter, so an intent for it resolves in the
        // package manager.
        ComponentName music = new ComponentName("com.example.music", "com.example.music.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(music);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(music, filter);
        // A paid user whose dock allows icon gestures: a swipe down on the dock's first app opens Music.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_guesture_swipe_down", "3").putBoolean("is_unlock_feature", true)
                .putBoolean("pref_dock_app_up_and_down_enable", true)
                .putBoolean("pref_dock_allow_dock_icon_gesture", true).commit();
        ActivityController<Launcher> home = DesktopMarginsTest.start();
        // The id of the item in cell (0, 0) of the dock's CellLayout. The mapping is keyed on this
        // item, and swipeDown touches the same cell.
        long first = ((ItemInfo) ((CellLayout) home.get().getHotseat().getChildAt(0)).getChildAt(0, 0).getTag()).id;
        // The stored value begins with that item's id, followed by the Music component and its
        // label.
        PreferenceManager.getDefaultSharedPreferences(home.get()).edit().putString("pref_dock_app_up_and_down",
                first + "::4::6::com.example.music;com.example.music.Main;Music::x::").commit();
        // This proves the swipe path works before the setting changes, so the later null is due to
        // the toggle.
        assertEquals(music, swipeDown(home.get()).getComponent());

        // Settings → Dock → Dock gestures unticked: back on the home screen the swipe opens nothing.
        LauncherSetting setting = DesktopMarginsTest.settings(home);
        PageTransitionTest.tap(setting.getPreferenceScreen(), "dock");
        // The tap flips the box from the ticked state seeded above to unticked.
        PageTransitionTest.tap((PreferenceScreen) setting.findPreference("dock"), "pref_dock_allow_dock_icon_gesture");
        // back expects the process to be killed on return, then builds a fresh launcher that reads
        // the changed preference.
        home = DesktopMarginsTest.back(home);
        // Nothing was started, so swipeDown returns null.
        assertEquals(null, swipeDown(home.get()));
    }

    /** A quick swipe down from the dock's first app; what the launcher starts. */
    static Intent swipeDown(Launcher launcher) {
        // Each call removes one started intent, so the loop empties the queue and the return value
        // reflects only this swipe.
        while (shadowOf(launcher).getNextStartedActivity() != null) { }
        View app = ((CellLayout) launcher.getHotseat().getChildAt(0)).getChildAt(0, 0);
        int[] at = new int[2];
        app.getLocationInWindow(at);
        // dy runs 0, 20, … 200, giving eleven events: DOWN at 0, UP at 200 and nine MOVEs between.
        // The gesture moves 200 px straight down in 200 ms, with x fixed at the icon's centre.
        for (int dy = 0; dy <= 200; dy += 20) {
            int action = dy == 0 ? MotionEvent.ACTION_DOWN : dy == 200 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The event time equals dy in milliseconds, and the event goes through the activity so
            // it takes the launcher's normal touch path.
            launcher.dispatchTouchEvent(MotionEvent.obtain(0, dy, action, at[0] + app.getWidth() / 2, at[1] + app.getHeight() / 2 + dy, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the swipe started no activity.
        return shadowOf(launcher).getNextStartedActivity();
    }
}
