package widgetjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import app.clockwidget.ClockWidgetIos4x2;
import app.clockwidget.ClockWidgetIos4x4;
import app.clockwidget.ClockWidgetView;
import app.widget.ClockWidgetCompact;
import app.widget.ClockWidgetLarge;
import app.widget.ClockWidgetMedium;

import com.model.creative.launcher.BubbleTextView;
import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.EditModeWidgetDropTest;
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
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The digital clocks (compact, medium, large) show the time, and the new hour after the minute tick; the compact and medium ones, added from the edit mode's
 * widgets tab on a phone's screen, show each line inside the widget. The analog clock's tap opens the clock app. The
 * 4x4 world clock, added from the widgets tab, takes two by two cells and shows its four dials and hands two by two
 * on its square card, its title under it; the 4x2 world clock's offset labels are
 * light on its dark card, and its hour hands point at each zone's hour. Native graphics: text is measured by its size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClocksJobTest {

    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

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

    private static <T extends View> T place(Launcher launcher, int kind, long screen, Class<T> type) {
        launcher.addKKWidgetFromDrop(new PendingAddKKWidgetInfo(new LauncherAppWidgetInfo(kind, 5)),
                LauncherSettings.Favorites.CONTAINER_DESKTOP, screen, new int[]{0, 0}, new int[]{4, 2});
        idle();
        return find(launcher.getWorkspace().getScreenWithId(screen), type);
    }

    /** The user goes to the empty page and taps the widget's row in the edit mode's widgets tab. */
    private static <T extends View> T fromTab(Launcher launcher, String name, long screen, Class<T> type) {
        launcher.getWorkspace().setCurrentPage(launcher.getWorkspace().getPageIndexForScreenId(screen));
        EditModeWidgetDropTest.tapInWidgetsTab(launcher, name);
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        idle();
        return find(launcher.getWorkspace().getScreenWithId(screen), type);
    }

    /** The widest text that the clock's line shows in a year, formatted as the clocks format it. */
    private static String widest(TextView line, String pattern) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern, java.util.Locale.ENGLISH);
        Calendar day = Calendar.getInstance();
        String widest = "";
        for (int d = 1; d <= 366; d++) {
            day.set(2024, Calendar.JANUARY, d);
            String text = format.format(day.getTime());
            if (line.getPaint().measureText(text) > line.getPaint().measureText(widest)) widest = text;
        }
        return widest;
    }

    private static String twoDigits(int v) {
        return "" + v / 10 + v % 10;
    }

    @Test
    public void digitalClocksShowTheTimeAndTheAnalogOneOpensTheClockApp() {
        ActivityInfo clock = new ActivityInfo();
        clock.packageName = "com.google.android.deskclock";
        clock.name = "com.android.deskclock.DeskClock";
        clock.exported = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(clock);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 4).putInt("pref_drawer_grid_row_size", 5).commit();
        for (long screen = 7; screen <= 12; screen++) {
            ContentValues values = new ContentValues();
            values.put("_id", screen);
            values.put("screenRank", (int) screen);
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, values);
        }
        // The phone's battery stands at 85 % before the clocks are added.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 85));
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();

        View[] digital = {fromTab(launcher, "Clock, compact", 7, ClockWidgetCompact.class),
                fromTab(launcher, "Clock, medium", 8, ClockWidgetMedium.class),
                place(launcher, LauncherKKWidgetHost.TYPE_CLOCK_LARGE, 9, ClockWidgetLarge.class)};
        Calendar now = Calendar.getInstance();
        for (View view : digital) {
            assertNotNull(view);
            String minute = ((TextView) view.findViewById(R.id.clock_minute)).getText().toString();
            // The minute may just have turned while the clocks were placed.
            assertTrue(minute, minute.equals(twoDigits(now.get(Calendar.MINUTE)))
                    || minute.equals(twoDigits((now.get(Calendar.MINUTE) + 59) % 60)));
            assertEquals(2, ((TextView) view.findViewById(R.id.clock_hour)).getText().length());
            assertEquals("85%", ((TextView) view.findViewById(R.id.battery_percentage)).getText().toString());
            // Its digits and weekday read at least 3:1 on the clock's own card, over a white home.
            View cardView = view.findViewById(R.id.widget_container);
            Bitmap card = Bitmap.createBitmap(cardView.getWidth(), cardView.getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(card).drawColor(Color.WHITE);
            cardView.draw(new Canvas(card));
            int ground = card.getPixel(card.getWidth() / 2, 3);
            for (int id : new int[]{R.id.clock_minute, R.id.clock_day_of_week}) {
                int text = androidx.core.graphics.ColorUtils.compositeColors(((TextView) view.findViewById(id)).getCurrentTextColor(), ground);
                double contrast = androidx.core.graphics.ColorUtils.calculateContrast(text, ground);
                assertTrue(view.getClass().getSimpleName() + " reads " + contrast + ":1", contrast >= 3);
            }
        }
        // The phone's clock moves on about five hours (its zone here), to half past, so that no hour turns before the
        // clocks are read, and the system's minute tick comes: each shows the new hour.
        TimeZone zone = TimeZone.getDefault();
        int shift = (zone.getRawOffset() == 5 * 3600000 ? -300 : 300) + 30 - (int) (System.currentTimeMillis() / 60000 % 60);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%d:%02d", shift < 0 ? "-" : "+", Math.abs(shift) / 60, Math.abs(shift) % 60)));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        now = Calendar.getInstance();
        int hour = android.text.format.DateFormat.is24HourFormat(launcher) ? now.get(Calendar.HOUR_OF_DAY) : (now.get(Calendar.HOUR) + 11) % 12 + 1;
        for (View view : digital) assertEquals(twoDigits(hour), ((TextView) view.findViewById(R.id.clock_hour)).getText().toString());
        // On a 12-hour phone the large clock names the half of the day beside its hour.
        if (!android.text.format.DateFormat.is24HourFormat(launcher)) {
            assertEquals(now.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM", ((TextView) digital[2].findViewById(R.id.clock_am)).getText().toString());
        }
        TimeZone.setDefault(zone);
        // The compact and medium clocks show each line inside the widget: today, and again with the widest weekday and
        // date of a year (a Wednesday, a long month), whatever today's date.
        int[] at = new int[2], boxAt = new int[2];
        for (int pass = 0; pass < 2; pass++) {
            launcher.getWindow().getDecorView().requestLayout();
            idle();
            for (View view : new View[]{digital[0], digital[1]}) {
                View box = view.findViewById(R.id.widget_container);
                box.getLocationInWindow(boxAt);
                for (int id : new int[]{R.id.clock_hour, R.id.clock_minute, R.id.clock_day_of_week, R.id.date_day, R.id.battery_percentage}) {
                    TextView line = view.findViewById(id);
                    line.getLocationInWindow(at);
                    assertTrue(line.getText().length() > 0 && line.getWidth() >= line.getPaint().measureText(line.getText().toString()));
                    assertTrue(at[0] >= boxAt[0] && at[0] + line.getWidth() <= boxAt[0] + box.getWidth());
                    assertTrue(at[1] >= boxAt[1] && at[1] + line.getHeight() <= boxAt[1] + box.getHeight());
                }
                TextView weekday = view.findViewById(R.id.clock_day_of_week), date = view.findViewById(R.id.date_day);
                weekday.setText(widest(weekday, "EEEE"));
                date.setText(widest(date, "MMMM dd"));
            }
        }

        ClockWidgetView analog = place(launcher, LauncherKKWidgetHost.TYPE_ANALOG_CLOCK, 10, ClockWidgetView.class);
        assertNotNull(analog);
        analog.performClick();
        assertEquals(new ComponentName(clock.packageName, clock.name),
                shadowOf(launcher).getNextStartedActivity().getComponent());

        // The user goes to the empty page and taps the 4x4 world clock in the edit mode's widgets tab.
        ClockWidgetIos4x4 world = fromTab(launcher, "World clock 4x4", 11, ClockWidgetIos4x4.class);
        launcher.getWindow().getDecorView().requestLayout();
        idle();
        for (int id : new int[]{R.id.clock_dial1, R.id.clock_hour2, R.id.clock_minute3, R.id.clock_second4}) {
            ImageView part = world.findViewById(id);
            assertNotNull(part.getDrawable());
            assertTrue(part.getHeight() > 0);
        }
        // It takes the two by two cells that its square card fills; the four dials fill the card two by two, each
        // at least two fifths of the card's side, and the title lies just under the card.
        CellLayout.LayoutParams cells = (CellLayout.LayoutParams) world.getLayoutParams();
        assertEquals(2, cells.cellHSpan);
        assertEquals(2, cells.cellVSpan);
        View card = world.findViewById(R.id.widget_container);
        card.getLocationInWindow(boxAt);
        int[][] dials = new int[4][2];
        int[] dialIds = {R.id.clock_dial1, R.id.clock_dial2, R.id.clock_dial3, R.id.clock_dial4};
        for (int i = 0; i < 4; i++) {
            View dial = world.findViewById(dialIds[i]);
            dial.getLocationInWindow(dials[i]);
            assertTrue(Math.min(dial.getWidth(), dial.getHeight()) * 5 >= card.getWidth() * 2
                    && dials[i][0] >= boxAt[0] && dials[i][0] + dial.getWidth() <= boxAt[0] + card.getWidth()
                    && dials[i][1] >= boxAt[1] && dials[i][1] + dial.getHeight() <= boxAt[1] + card.getHeight());
        }
        int side = world.findViewById(R.id.clock_dial1).getWidth();
        assertTrue(dials[0][1] == dials[1][1] && dials[2][1] == dials[3][1] && dials[2][1] >= dials[0][1] + side);
        assertTrue(dials[0][0] == dials[2][0] && dials[1][0] == dials[3][0] && dials[1][0] >= dials[0][0] + side);
        BubbleTextView title = find(world, BubbleTextView.class);
        title.getLocationInWindow(at);
        int titleTop = at[1] + title.getTotalPaddingTop(), cardBottom = boxAt[1] + card.getHeight();
        assertTrue(titleTop >= cardBottom && titleTop < cardBottom + card.getHeight() / 4);

        // The 4x2 world clock, from the widgets tab too: its offset labels are light on its near-black card.
        launcher.getWorkspace().setCurrentPage(launcher.getWorkspace().getPageIndexForScreenId(12L));
        EditModeWidgetDropTest.tapInWidgetsTab(launcher, "World clock 4x2");
        idle();
        ClockWidgetIos4x2 world2 = find(launcher.getWorkspace().getScreenWithId(12L), ClockWidgetIos4x2.class);
        TextView offset = world2.findViewById(R.id.ios_clock_offset_tv2);
        assertTrue(offset.getText().toString().endsWith("Hour"));
        assertTrue(offset.isShown() && Color.luminance(offset.getCurrentTextColor()) > 0.5f);
        // Each dial shows its zone's time: where its hour hand points, a third of the way out, the hour hand's colour
        // (white on the dark dials, black on the light ones) unless the minute or second hand lies there: on two dials at most.
        int[] hands = {R.id.clock_hour1, R.id.clock_hour2, R.id.clock_hour3, R.id.clock_hour4}, zones = {-7, 9, 10, 2};
        int read = 0;
        for (int i = 0; i < 4; i++) {
            View hand = world2.findViewById(hands[i]), dial = (View) hand.getParent();
            Bitmap picture = Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888);
            dial.draw(new Canvas(picture));
            Calendar time = Calendar.getInstance(TimeZone.getTimeZone(String.format("GMT%+d:00", zones[i])));
            double angle = Math.toRadians(time.get(Calendar.HOUR) * 30 + time.get(Calendar.MINUTE) / 2.0);
            float r = hand.getWidth() / 6f;
            int pixel = picture.getPixel((int) (hand.getLeft() + hand.getWidth() / 2f + r * Math.sin(angle)),
                    (int) (hand.getTop() + hand.getHeight() / 2f - r * Math.cos(angle)));
            read += pixel == (i % 2 == 0 ? Color.WHITE : Color.BLACK) ? 1 : 0;
        }
        assertTrue(read >= 2);
    }
}
