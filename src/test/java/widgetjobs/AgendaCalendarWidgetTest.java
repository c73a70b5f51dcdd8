/*
 * Checks the agenda and calendar widgets against a calendar provider the test fills with four
 * events of today. It adds the agenda to screen 7 and the calendar to screen 8 from the widgets
 * tab, then asks for and grants calendar access. It then checks the loaded titles, where the rows
 * sit, the colour of each dot, and how a swipe scrolls the calendar's events. The static
 * `Events.rows` array is the only data the two sides share, so it must be set before the provider
 * is registered and queried.
 */
package widgetjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.AgendaWidgetView;
import app.widget.CalendarWidgetView;

import com.model.creative.launcher.EditModeWidgetDropTest;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * The agenda (8102) and calendar (8103) widgets list the calendar provider's events; the agenda's tap opens the calendar.
 * The agenda, added from the edit mode's widgets tab on a phone's screen, lists them beside its day block;
 * the calendar, added there too, lists the day's events beside its month grid, inside the widget;
 * a swipe on those scrolls them and leaves the calendar in its cell. Native graphics: the launcher's window is visible, as on a device, when the widgets are placed.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AgendaCalendarWidgetTest {

    /** The calendar provider, serving the rows the test puts in. */
    public static final class Events extends ContentProvider {
        /**
         * Shared by the test and every provider query; it must be assigned before the first query,
         * since the for-each in query throws NullPointerException while it is null.
         */
        static Object[][] rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
            // Hands the Bundle form to the five-argument form, so on both paths the selection,
            // arguments and sort order are ignored.
            return query(uri, projection, null, null, null);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The projection is ignored: every query returns all rows under these four fixed
            // columns, so each row must hold exactly four values in this order, or
            // MatrixCursor.addRow throws IllegalArgumentException.
            MatrixCursor rows = new MatrixCursor(new String[]{"title", "calendar_color", "dtstart", "dtend"});
            for (Object[] row : AgendaCalendarWidgetTest.Events.rows) rows.addRow(row);
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The provider is read-only here: insert returns null, and delete and update change
         * nothing and report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Drains the launcher model's worker looper before the main looper, so results the worker
     * posts to the main thread run in the same call; work the main thread queues back onto the
     * worker afterwards waits for the next call.
     */
    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order that counts the root itself; it returns the first view of
     * the type, or null when none is found.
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
     * Binds position 0 into a new holder instead of reading an attached child, so it works before
     * the list is laid out; it returns "" for an empty adapter and needs an adapter set on
     * agendaList.
     */
    private static String firstTitle(View widget) {
        RecyclerView list = widget.findViewById(R.id.agendaList);
        if (list.getAdapter().getItemCount() == 0) return "";
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(holder, 0);
        return ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void widgetsListTheEventsAndTheAgendaOpensTheCalendar() throws Exception {
        // Today at 10:00, keeping the current seconds; the offsets below put the events at 10–11,
        // 13–14, 18–19 and 21–22, e.g. 3 * 3600000 ms is three hours.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 10);
        start.set(Calendar.MINUTE, 0);
        Events.rows = new Object[][]{{"Dentist", "-16776961", start.getTimeInMillis(), start.getTimeInMillis() + 3600000L},
                {"Team lunch", "-65536", start.getTimeInMillis() + 3 * 3600000L, start.getTimeInMillis() + 4 * 3600000L},
                {"Gym", "-16776961", start.getTimeInMillis() + 8 * 3600000L, start.getTimeInMillis() + 9 * 3600000L},
                {"Call home", "-65536", start.getTimeInMillis() + 11 * 3600000L, start.getTimeInMillis() + 12 * 3600000L}};
        // Registered under CalendarContract.AUTHORITY so that the widgets' calendar queries
        // resolve to Events.
        Robolectric.setupContentProvider(Events.class, CalendarContract.AUTHORITY);
        // An exported calendar activity, so the agenda's tap has something to start; the last
        // assertion expects this exact component.
        ActivityInfo calendar = new ActivityInfo();
        calendar.packageName = "com.android.calendar";
        calendar.name = "com.android.calendar.AllInOneActivity";
        calendar.exported = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(calendar);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 4).putInt("pref_drawer_grid_row_size", 5).commit();
        // Screens 7 and 8 are created as empty pages, one for each widget.
        for (long screen = 7; screen <= 8; screen++) {
            ContentValues values = new ContentValues();
            values.put("_id", screen);
            values.put("screenRank", (int) screen);
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, values);
        }
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().windowFocusChanged(true).get();
        idle();
        // The user goes to the empty page and taps the agenda in the edit mode's widgets tab.
        launcher.getWorkspace().setCurrentPage(launcher.getWorkspace().getPageIndexForScreenId(7L));
        EditModeWidgetDropTest.tapInWidgetsTab(launcher, "Agenda");
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        launcher.getWorkspace().setCurrentPage(launcher.getWorkspace().getPageIndexForScreenId(8L));
        EditModeWidgetDropTest.tapInWidgetsTab(launcher, "Calendar");
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        idle();
        AgendaWidgetView agenda = find(launcher.getWorkspace().getScreenWithId(7L), AgendaWidgetView.class);
        CalendarWidgetView month = find(launcher.getWorkspace().getScreenWithId(8L), CalendarWidgetView.class);
        assertNotNull(agenda);
        assertNotNull(month);
        // The calendar shows its month grid once placed: the weekdays' row and the month's weeks.
        RecyclerView days = month.findViewById(R.id.calender_view);
        // At least 35 children means five rows of seven: the weekday row plus at least four weeks;
        // a height of zero would mean the grid was never laid out.
        assertTrue(days.getChildCount() >= 35 && days.getHeight() > 0);

        // The window shows the desktop; without calendar access a tap on the agenda asks for it,
        // and once granted the agenda loads its events.
        launcher.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", firstTitle(agenda));
        for (View widget : new View[]{agenda, month}) {
            TextView hint = widget.findViewById(R.id.empty_txt);
            assertTrue(hint.isShown() && hint.getText().length() > 0);
        }
        // Without access, the tap on the day block requests the permission with code 3002, and the
        // same code must be passed back to onRequestPermissionsResult.
        agenda.findViewById(R.id.dayLblContainer).performClick();
        assertEquals(3002, shadowOf(launcher).getLastRequestedPermission().requestCode);
        // Granted in the shadow before the result is delivered, so any later permission check also
        // sees it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        launcher.onRequestPermissionsResult(3002, new String[]{Manifest.permission.READ_CALENDAR},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dentist", firstTitle(agenda));
        // Both events are laid out beside the day block, inside the widget.
        launcher.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = agenda.findViewById(R.id.agendaList);
        View content = agenda.findViewById(R.id.widget_container), day = agenda.findViewById(R.id.dayLblContainer);
        // Only two of the four events are attached at this widget size; the second one is the row
        // measured below.
        assertEquals(2, list.getChildCount());
        int[] last = new int[2], dayAt = new int[2], in = new int[2];
        list.getChildAt(1).getLocationInWindow(last);
        day.getLocationInWindow(dayAt);
        content.getLocationInWindow(in);
        assertEquals("Team lunch", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        // The second row starts at or right of the day block's right edge, and its bottom stays
        // within the container.
        assertTrue(last[0] >= dayAt[0] + day.getWidth());
        assertTrue(last[1] + list.getChildAt(1).getHeight() <= in[1] + content.getHeight());
        // Each event's dot shows its calendar's colour: blue, then red.
        for (int i = 0; i < 2; i++) {
            ImageView dot = list.getChildAt(i).findViewById(R.id.icon);
            assertTrue(dot.isShown() && dot.getDrawable().getIntrinsicWidth() > 0);
            // PorterDuffColorFilter equality compares colour and mode, so the dots must be tinted
            // with SRC_ATOP using the first row's colour, then the second's.
            assertEquals(new PorterDuffColorFilter(i == 0 ? Color.BLUE : Color.RED, PorterDuff.Mode.SRC_ATOP), dot.getColorFilter());
        }
        // The desktop shows again after the permission prompt: the month widget loads too.
        launcher.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // Polls for up to ten wall-clock seconds; Thread.sleep advances real time, not the main
        // looper's clock, so only work outside that looper moves on during the sleep.
        long until = System.currentTimeMillis() + 10000;
        while (!"Dentist".equals(firstTitle(month)) && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Dentist", firstTitle(month));
        // The 4x4 widget is filled: the month's grid from its top, its first three events below the grid down to its bottom.
        launcher.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView events = month.findViewById(R.id.agendaList);
        View box = month.findViewById(R.id.widget_container), grid = month.findViewById(R.id.calender_view);
        int[] row = new int[2], gridAt = new int[2], boxAt = new int[2], listAt = new int[2];
        grid.getLocationInWindow(gridAt);
        box.getLocationInWindow(boxAt);
        events.getLocationInWindow(listAt);
        // The adapter holds all four events, but only the first three are checked against the
        // layout.
        assertEquals(4, events.getAdapter().getItemCount());
        String[] titles = {"Dentist", "Team lunch", "Gym"};
        for (int i = 0; i < 3; i++) {
            View event = events.getChildAt(i);
            event.getLocationInWindow(row);
            assertEquals(titles[i], ((TextView) event.findViewById(R.id.title)).getText().toString());
            assertTrue(row[1] >= gridAt[1] + grid.getHeight() && row[1] + event.getHeight() <= boxAt[1] + box.getHeight());
        }
        // The grid starts near the box's top: with a 300 px grid it must begin less than 50 px
        // below the box's top.
        assertTrue(gridAt[1] - boxAt[1] < grid.getHeight() / 6);
        // The event list's bottom must line up exactly with the box's bottom.
        assertEquals(boxAt[1] + box.getHeight(), listAt[1] + events.getHeight());
        // A swipe up on its events scrolls them; well past the long-press time the calendar is still in its cell.
        float x = listAt[0] + events.getWidth() / 2f, y = listAt[1] + events.getHeight() - 2;
        long down = SystemClock.uptimeMillis();
        // Twelve events 10 ms apart: DOWN at i = 0, MOVE for 1 to 10, UP at 11; y rises by
        // height/12 per step, e.g. 20 px for a 240 px list, so UP lands 220 px above the start.
        for (int i = 0; i <= 11; i++) {
            MotionEvent ev = MotionEvent.obtain(down, down + i * 10, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y - events.getHeight() * i / 12f, 0);
            launcher.dispatchTouchEvent(ev);
            ev.recycle();
        }
        // Runs twice the long-press timeout so that any pending long press would have fired; no
        // drag and an unchanged visibility show the swipe was taken as a scroll.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2L * ViewConfiguration.getLongPressTimeout()));
        assertTrue(events.computeVerticalScrollOffset() > 0);
        assertFalse(launcher.getDragController().isDragging());
        assertEquals(View.VISIBLE, month.getVisibility());

        // With access already granted, the same tap that asked for the permission now starts the
        // calendar activity.
        agenda.findViewById(R.id.dayLblContainer).performClick();
        assertEquals(new ComponentName(calendar.packageName, calendar.name),
                shadowOf(launcher).getNextStartedActivity().getComponent());
    }
}
