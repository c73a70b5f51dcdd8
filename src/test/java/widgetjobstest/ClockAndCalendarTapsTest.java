/*
 * Builds the real Launcher under Robolectric, places its own digital clocks, world clocks and
 * month calendar on separate desktop screens, and checks what the world clocks show and which
 * activity each tap starts. Setup comes first: the clock and calendar activities are registered,
 * calendar reading is granted, a 4x5 grid is stored and screens 7 to 12 are inserted before the
 * Launcher is built, giving each widget a screen of its own. Widgets are dropped through
 * addKKWidgetFromDrop and then found by walking the screen's view tree, with the worker and main
 * loopers drained after each step.
 */
package widgetjobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.clockwidget.ClockWidgetIos4x2;
import app.clockwidget.ClockWidgetIos4x4;
import app.widget.CalendarWidgetView;
import app.widget.ClockWidgetCompact;
import app.widget.ClockWidgetLarge;
import app.widget.ClockWidgetMedium;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherAppWidgetInfo;
import com.model.creative.launcher.LauncherKKWidgetHost;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.PendingAddKKWidgetInfo;
import com.model.creative.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Placed from the desktop: the digital clocks' taps open the clock app, the world clocks (8105, 8106)
 * show the four zones' times and open it too, and the month calendar's header opens the calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockAndCalendarTapsTest {

    /**
     * The worker looper is drained first, then the main one, so anything the worker posts to the
     * main thread also runs in this call.
     */
    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drops the widget kind at cell 0,0 spanning 4 columns and spanY rows on the screen, drains
     * both loopers, and returns the first view of the type there; the assertion fails with the
     * type's name if none was found.
     */
    private static <T extends View> T place(Launcher launcher, int kind, long screen, int spanY, Class<T> type) {
        launcher.addKKWidgetFromDrop(new PendingAddKKWidgetInfo(new LauncherAppWidgetInfo(kind, 5)),
                LauncherSettings.Favorites.CONTAINER_DESKTOP, screen, new int[]{0, 0}, new int[]{4, spanY});
        idle();
        T found = find(launcher.getWorkspace().getScreenWithId(screen), type);
        assertNotNull(type.getSimpleName(), found);
        return found;
    }

    /**
     * Depth-first, checking a view before its children and children in index order; returns null
     * when no view in the tree matches.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Registers an exported activity with the package manager shadow so intents naming this
     * component resolve.
     */
    private static ActivityInfo app(String pkg, String name) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = name;
        info.exported = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        return info;
    }

    @Test
    public void tapsOpenTheClockAndCalendarAppsAndWorldClocksShowTheirZones() {
        ComponentName clock = new ComponentName("com.google.android.deskclock", "com.android.deskclock.DeskClock");
        app(clock.getPackageName(), clock.getClassName());
        ComponentName calendar = new ComponentName("com.android.calendar", "com.android.calendar.AllInOneActivity");
        app(calendar.getPackageName(), calendar.getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 4).putInt("pref_drawer_grid_row_size", 5).commit();
        // Screens 7 to 12, rank equal to id: 7, 8, 9 take the digital clocks, 10 and 11 the world
        // clocks, 12 the calendar.
        for (long screen = 7; screen <= 12; screen++) {
            ContentValues values = new ContentValues();
            values.put("_id", screen);
            values.put("screenRank", (int) screen);
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, values);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();

        // The compact and medium clocks span one row, the large one two.
        View[] digital = {place(launcher, LauncherKKWidgetHost.TYPE_CLOCK_COMPACT, 7, 1, ClockWidgetCompact.class),
                place(launcher, LauncherKKWidgetHost.TYPE_CLOCK_MEDIUM, 8, 1, ClockWidgetMedium.class),
                place(launcher, LauncherKKWidgetHost.TYPE_CLOCK_LARGE, 9, 2, ClockWidgetLarge.class)};
        // getNextStartedActivity removes the intent it returns, so each assertion sees only the
        // intent started by its own click.
        for (View view : digital) {
            view.findViewById(R.id.clock_widget_click).performClick();
            assertEquals(clock, shadowOf(launcher).getNextStartedActivity().getComponent());
        }

        ClockWidgetIos4x2 world = place(launcher, LauncherKKWidgetHost.TYPE_WORLD_CLOCK_4X2, 10, 2, ClockWidgetIos4x2.class);
        ClockWidgetIos4x4 square = place(launcher, LauncherKKWidgetHost.TYPE_WORLD_CLOCK_4X4, 11, 4, ClockWidgetIos4x4.class);
        long now = System.currentTimeMillis();
        // Whole-hour difference between GMT-7 and the default zone, each offset in ms divided by
        // 3600000. With the default at UTC: −25200000 / 3600000 = −7, minus 0 gives "-7Hour"; a
        // positive result gets a "+" prefix.
        long offset = TimeZone.getTimeZone("GMT-7:00").getOffset(now) / 3600000L
                - TimeZone.getDefault().getOffset(now) / 3600000L;
        assertEquals((offset > 0 ? "+" : "") + offset + "Hour",
                ((TextView) world.findViewById(R.id.ios_clock_offset_tv1)).getText().toString());
        Calendar la = Calendar.getInstance(TimeZone.getTimeZone("GMT-7:00"));
        // The expected minute-hand angle is 6° per minute plus 0.1° per second, e.g. 12:30:30
        // gives 183°. The difference is folded into [−180, 180): a hand at 0.1° against 359.9°
        // expected gives ((−359.8 % 360) + 540) % 360 − 180 = 0.2, within the 7° allowed.
        float minuteHand = ((ImageView) square.findViewById(R.id.clock_minute1)).getRotation();
        // Angles compared round the dial (the hour may turn between the drawing and this reading: 359.9° is 0.1°).
        assertEquals(0f, ((minuteHand - la.get(Calendar.MINUTE) * 6 - la.get(Calendar.SECOND) / 10f) % 360 + 540) % 360 - 180, 7f);
        // A tap anywhere on either world clock must start the same clock activity.
        world.performClick();
        assertEquals(clock, shadowOf(launcher).getNextStartedActivity().getComponent());
        square.performClick();
        assertEquals(clock, shadowOf(launcher).getNextStartedActivity().getComponent());

        CalendarWidgetView month = place(launcher, LauncherKKWidgetHost.TYPE_CALENDAR, 12, 4, CalendarWidgetView.class);
        // Only the month calendar's header row is tapped; it must start the calendar activity.
        month.findViewById(R.id.dayLblContainer).performClick();
        assertEquals(calendar, shadowOf(launcher).getNextStartedActivity().getComponent());
    }
}
