/*
 * Serves hand-made calendar rows from a provider registered under the calendar authority, grants
 * read access and builds a CalendarPage in a real Launcher. Each scenario swaps the static cursor,
 * asks the page to load one day and checks the first row's title and time text. Results arrive
 * after loadEventsAsync returns, so the test sleeps and idles the main looper in bounded loops.
 * The default time zone is changed for one scenario and restored in finally.
 */
package app.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.provider.CalendarContract;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * The side bar's calendar page reads today's events from the calendar provider, with a recurring
 * event expanded to today's occurrence and shown with its time range.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarPageTest {

    /** The calendar provider, serving the rows the test puts in. */
    public static final class TestCalendarProvider extends ContentProvider {
        /**
         * Static, so the test can replace the cursor between loads while Robolectric creates the
         * provider. Both query overloads return it whatever the URI, projection or selection.
         */
        static MatrixCursor rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The Bundle form is overridden too, so the page gets these rows whichever query form it
         * calls.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
            return rows;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Only queries matter here; the write methods change nothing.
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

    /** Loads the events of day into the page and binds its first row, until that row reads title (or five seconds passed). */
    private static void loadFirstRow(CalendarPage page, RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, long day, String title)
            throws InterruptedException {
        // Each call starts a new load. The loop rebinds row 0 up to 100 times, 50 ms apart (about
        // 5 seconds), and stops once the title matches. This also waits out the previous load's
        // row still held by the adapter.
        page.loadEventsAsync(day);
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            adapter.bindViewHolder(holder, 0);
            // The holder is reused from earlier binds, so without rebinding each round it would
            // keep the old title.
            if (title.equals(((TextView) holder.itemView.findViewById(R.id.event_title)).getText().toString())) break;
            Thread.sleep(50);
        }
    }

    @Test
    public void showsTodaysOccurrenceOfARecurringEvent() throws Exception {
        // Midnight today in local time: the day that is loaded, and the base for the first start.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Calendar firstStart = (Calendar) today.clone();
        // Ten days back at 23:30, so only a recurrence rule can place an event today.
        firstStart.add(Calendar.DAY_OF_MONTH, -10);
        firstStart.set(Calendar.HOUR_OF_DAY, 23);
        firstStart.set(Calendar.MINUTE, 30);
        TestCalendarProvider.rows = new MatrixCursor(new String[]{"title", "calendar_color", "dtstart", "dtend", "rrule", "duration"});
        // Columns are title, color (as a string), dtstart, dtend 0, rrule and duration. "P1800S"
        // is 30 minutes, so today's 23:30 occurrence ends at 00:00, as asserted.
        TestCalendarProvider.rows.addRow(new Object[]{"Stand-up", "-16776961", firstStart.getTimeInMillis(), 0L, "FREQ=DAILY", "P1800S"});
        // Same start, but with a frequency that is not a valid rule value; it must not produce a
        // row.
        TestCalendarProvider.rows.addRow(new Object[]{"Broken rule", "-16776961", firstStart.getTimeInMillis(), 0L, "FREQ=SOMETIMES", "P1800S"});
        // Registering under CalendarContract.AUTHORITY sends the page's calendar queries to this
        // provider.
        Robolectric.setupContentProvider(TestCalendarProvider.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        CalendarPage page = new CalendarPage(launcher);
        page.loadEventsAsync(today.getTimeInMillis());

        RecyclerView list = page.findViewById(R.id.event_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Waits up to 100 × 50 ms for the first load's rows, then idles once more to flush pending
        // posts.
        for (int i = 0; i < 100 && adapter.getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();

        // The broken rule is dropped; the daily rule gives today's 23:30 occurrence.
        assertEquals(1, adapter.getItemCount());
        // View type 0; this holder is reused by the later scenarios.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("Stand-up", ((TextView) holder.itemView.findViewById(R.id.event_title)).getText().toString());
        assertEquals("23:30 - 00:00", ((TextView) holder.itemView.findViewById(R.id.event_time)).getText().toString());

        // A daily event whose length is written in hours and minutes ("PT1H30M") ends that long after it starts.
        Calendar lunchStart = (Calendar) firstStart.clone();
        // Noon on the same start day; "PT1H30M" adds 90 minutes, giving 12:00 - 13:30.
        lunchStart.set(Calendar.HOUR_OF_DAY, 12);
        lunchStart.set(Calendar.MINUTE, 0);
        TestCalendarProvider.rows = new MatrixCursor(new String[]{"title", "calendar_color", "dtstart", "dtend", "rrule", "duration"});
        TestCalendarProvider.rows.addRow(new Object[]{"Lunch", "-16776961", lunchStart.getTimeInMillis(), 0L, "FREQ=DAILY", "PT1H30M"});
        loadFirstRow(page, adapter, holder, today.getTimeInMillis(), "Lunch");
        assertEquals("Lunch", ((TextView) holder.itemView.findViewById(R.id.event_title)).getText().toString());
        assertEquals("12:00 - 13:30", ((TextView) holder.itemView.findViewById(R.id.event_time)).getText().toString());

        // Where the clocks go forward (New York, 8 March 2026), a daily 09:30 run begun before stays at 09:30 after.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // The default zone is process-wide, so the old one is restored in finally to keep it from
        // leaking into other tests.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
        try {
            // clear() drops the current time's fields, so runStart is exactly 09:30:00.000 local
            // time.
            Calendar runStart = Calendar.getInstance();
            runStart.clear();
            runStart.set(2026, Calendar.MARCH, 1, 9, 30);
            Calendar day = (Calendar) runStart.clone();
            // Midnight on a day after the clocks moved forward. Stepping the start by fixed
            // 24-hour spans would land on 10:30 local time, so "09:30 - 10:00" shows the repeat
            // follows the local clock.
            day.set(2026, Calendar.MARCH, 16, 0, 0);
            TestCalendarProvider.rows = new MatrixCursor(new String[]{"title", "calendar_color", "dtstart", "dtend", "rrule", "duration"});
            TestCalendarProvider.rows.addRow(new Object[]{"Run", "-16776961", runStart.getTimeInMillis(), 0L, "FREQ=DAILY", "P1800S"});
            loadFirstRow(page, adapter, holder, day.getTimeInMillis(), "Run");
            assertEquals("Run", ((TextView) holder.itemView.findViewById(R.id.event_title)).getText().toString());
            assertEquals("09:30 - 10:00", ((TextView) holder.itemView.findViewById(R.id.event_time)).getText().toString());
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }
}
