/*
 * Registers a provider returning three daily events, grants calendar access, opens the Launcher's
 * sliding menu and waits for its CalendarPage to load all three rows. It then measures and lays
 * out the whole window at the configured screen size. For each RecyclerView child it checks the
 * title, the time range, a single title line, and that the text container's natural height fits
 * inside the row. All waits are bounded sleep-and-idle loops, so a missing page or row fails
 * instead of hanging.
 */
package app.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.R;
import com.model.creative.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** The side bar's calendar card, calendar allowed: each of today's events shows its title and its time within its row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
// Native graphics: text lines take the heights their fonts and sizes give them.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SidebarCalendarEventRowsTest {

    /** Today's three events, in a fresh cursor for each read (the card reads the calendar more than once). */
    public static final class TodaysEvents extends ContentProvider {
        /**
         * Each row starts ten days back with a daily rule, so each shows up today. Durations
         * P900S, P5400S and P2700S are 15, 90 and 45 minutes, which give the expected ends 09:45,
         * 15:30 and 21:45.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor rows = new MatrixCursor(new String[]{"title", "calendar_color", "dtstart", "dtend", "rrule", "duration"});
            rows.addRow(daily("Stand-up", 9, 30, "P900S"));
            // A title long enough that it must be shortened to stay on one line.
            rows.addRow(daily("Quarterly budget review with the whole finance team", 14, 0, "P5400S"));
            rows.addRow(daily("Dentist", 21, 0, "P2700S"));
            return rows;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Values in the cursor's column order; dtend is 0, and rrule and duration describe the span.
     */
    private static Object[] daily(String title, int hour, int minute, String duration) {
        // Ten days before now at the given hour and minute, with seconds and milliseconds cleared
        // so the times print exactly.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -10);
        start.set(Calendar.HOUR_OF_DAY, hour);
        start.set(Calendar.MINUTE, minute);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return new Object[]{title, "-16776961", start.getTimeInMillis(), 0L, "FREQ=DAILY", duration};
    }

    @Test
    public void bothLinesOfEachEventFitItsRow() throws Exception {
        Robolectric.setupContentProvider(TodaysEvents.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Idles LauncherModel's worker looper, then the main looper, so queued loading and the
        // results it posts both run before the menu opens.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        SlidingMenu menu = launcher.getSlidingMenu();
        menu.showMenu(false);
        CalendarPage page = null;
        // Up to 250 rounds, each a 20 ms sleep plus 100 ms of main-looper time.
        // SidebarCalendarLinkTest.find searches the menu's views for a CalendarPage. If none
        // appears, page stays null and the findViewById call below throws.
        for (int i = 0; i < 250 && (page = SidebarCalendarLinkTest.find(menu, CalendarPage.class)) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        RecyclerView list = page.findViewById(R.id.event_list);
        // Waits up to 100 × 50 ms for all three events to reach the adapter.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The screen (360 x 640 dp at xhdpi) lays out the side bar; the card sizes its event rows.
        View root = launcher.getWindow().getDecorView();
        // 720 x 1280 px is 360 x 640 dp at xhdpi's factor of 2. The pass is repeated with idles so
        // layout requested during one pass, such as the RecyclerView adding children, settles in
        // the next.
        for (int i = 0; i < 3; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            shadowOf(Looper.getMainLooper()).idle();
        }

        String[][] expected = {{"Stand-up", "09:30 - 09:45"},
                {"Quarterly budget review with the whole finance team", "14:00 - 15:30"}, {"Dentist", "21:00 - 21:45"}};
        // All three rows must be laid out as children at this screen size, not just held by the
        // adapter.
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.event_title);
            TextView time = row.findViewById(R.id.event_time);
            assertEquals(expected[i][0], title.getText().toString());
            assertEquals(expected[i][1], time.getText().toString());
            // One title line, a long title shortened to it.
            assertEquals(expected[i][0] + " lines", 1, title.getLineCount());
            // The two lines at the height they ask for, stacked, stay inside the row the card gives them.
            View lines = row.findViewById(R.id.container);
            // Measured at the container's laid-out width with unbounded height, giving the height
            // both text lines need unclipped.
            lines.measure(View.MeasureSpec.makeMeasureSpec(lines.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Requiring a height above 0 keeps a collapsed row from passing trivially.
            assertTrue(row.getHeight() + " px row, lines need " + lines.getMeasuredHeight(),
                    row.getHeight() > 0 && lines.getMeasuredHeight() <= row.getHeight());
        }
    }
}
