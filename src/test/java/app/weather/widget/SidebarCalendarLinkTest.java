package app.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * In the side bar opened from the home screen, the calendar card's "Calendar" link asks for the
 * calendar; allowed, the card shows today's events, those early in the day too; today's date tapped, it reads them again.
 */
@RunWith(RobolectricTestRunner.class)
// A phone's screen, where the side bar's calendar card shows the whole month.
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SidebarCalendarLinkTest {

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theCalendarLinkGetsTodaysEvents() throws Exception {
        // The phone's zone is chosen, to the minute, so that its clock reads noon: today stays today while the test runs.
        java.time.ZonedDateTime utc = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC);
        int offset = ((12 * 60 - utc.getHour() * 60 - utc.getMinute()) % 1440 + 1440 + 720) % 1440 - 720;
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(String.format("GMT%s%d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
        Calendar firstStart = Calendar.getInstance();
        firstStart.add(Calendar.DAY_OF_MONTH, -10);
        firstStart.set(Calendar.HOUR_OF_DAY, 23);
        firstStart.set(Calendar.MINUTE, 30);
        CalendarPageTest.TestCalendarProvider.rows = new MatrixCursor(new String[]{"title", "calendar_color", "dtstart", "dtend", "rrule", "duration"});
        CalendarPageTest.TestCalendarProvider.rows.addRow(new Object[]{"Stand-up", "-16776961", firstStart.getTimeInMillis(), 0L, "FREQ=DAILY", "P1800S"});
        // A weekly swim at 00:05, started a week ago: today is one of its days.
        Calendar swimStart = Calendar.getInstance();
        swimStart.add(Calendar.DAY_OF_MONTH, -7);
        swimStart.set(Calendar.HOUR_OF_DAY, 0);
        swimStart.set(Calendar.MINUTE, 5);
        Object[] swim = {"Swim", "-16776961", swimStart.getTimeInMillis(), 0L, "FREQ=WEEKLY", "P1800S"};
        CalendarPageTest.TestCalendarProvider.rows.addRow(swim);
        Robolectric.setupContentProvider(CalendarPageTest.TestCalendarProvider.class, CalendarContract.AUTHORITY);

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        SlidingMenu menu = launcher.getSlidingMenu();
        menu.layout(0, 0, 1080, 1920);
        menu.showMenu(false);
        CalendarPage page = null;
        for (int i = 0; i < 250 && (page = find(menu, CalendarPage.class)) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        View link = page.findViewById(R.id.calendar_button);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        // The system offers the user only a permission the app's manifest asks for; the user allows it.
        String asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions[0];
        PackageInfo app = launcher.getPackageManager().getPackageInfo(launcher.getPackageName(), PackageManager.GET_PERMISSIONS);
        boolean offered = app.requestedPermissions != null && Arrays.asList(app.requestedPermissions).contains(asked);
        if (offered) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        launcher.onRequestPermissionsResult(shadowOf(launcher).getLastRequestedPermission().requestCode, new String[]{asked},
                new int[]{offered ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});

        RecyclerView list = page.findViewById(R.id.event_list);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The link has done its job and is gone; today's events show, the swim first.
        assertEquals(null, link.getParent());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Swim 00:05 - 00:35", row(list, 0));
        assertEquals("Stand-up", row(list, 1).split(" ")[0]);

        // The window shows the side bar again (the calendar now holds only the stand-up): the card reads today's events again.
        View root = launcher.getWindow().getDecorView();
        CalendarPageTest.TestCalendarProvider.rows = new MatrixCursor(CalendarPageTest.TestCalendarProvider.rows.getColumnNames());
        CalendarPageTest.TestCalendarProvider.rows.addRow(new Object[]{"Stand-up", "-16776961", firstStart.getTimeInMillis(), 0L, "FREQ=DAILY", "P1800S"});
        root.dispatchWindowVisibilityChanged(View.VISIBLE);
        // Then today's date is tapped in the month grid: today's events are read again (the swim and a lunch back), the swim first.
        RecyclerView days = page.findViewById(R.id.day_grid);
        for (int i = 0; i < 100 && (days.getChildCount() <= 28 || list.getAdapter().getItemCount() != 1); i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        Calendar lunch = Calendar.getInstance();
        lunch.set(Calendar.HOUR_OF_DAY, 12);
        CalendarPageTest.TestCalendarProvider.rows = new MatrixCursor(CalendarPageTest.TestCalendarProvider.rows.getColumnNames());
        CalendarPageTest.TestCalendarProvider.rows.addRow(new Object[]{"Stand-up", "-16776961", firstStart.getTimeInMillis(), 0L, "FREQ=DAILY", "P1800S"});
        CalendarPageTest.TestCalendarProvider.rows.addRow(swim);
        CalendarPageTest.TestCalendarProvider.rows.addRow(new Object[]{"Lunch", "-16776961", lunch.getTimeInMillis(), 3600000L + lunch.getTimeInMillis(), null, null});
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < days.getChildCount(); i++) {
            if (today.equals(((TextView) days.getChildAt(i)).getText().toString())) {
                days.getChildAt(i).performClick();
            }
        }
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Swim 00:05 - 00:35", row(list, 0));
    }

    /** The title and time the list's row at this position shows. */
    private static String row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.event_title)).getText() + " "
                + ((TextView) holder.itemView.findViewById(R.id.event_time)).getText();
    }
}
