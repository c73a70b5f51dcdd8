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
 * calendar; allowed, the card shows today's event.
 */
@RunWith(RobolectricTestRunner.class)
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
        Calendar firstStart = Calendar.getInstance();
        firstStart.add(Calendar.DAY_OF_MONTH, -10);
        firstStart.set(Calendar.HOUR_OF_DAY, 23);
        firstStart.set(Calendar.MINUTE, 30);
        CalendarPageTest.TestCalendarProvider.rows = new MatrixCursor(new String[]{"title", "calendar_color", "dtstart", "dtend", "rrule", "duration"});
        CalendarPageTest.TestCalendarProvider.rows.addRow(new Object[]{"Stand-up", "-16776961", firstStart.getTimeInMillis(), 0L, "FREQ=DAILY", "P1800S"});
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
        // The link has done its job and is gone; today's event shows.
        assertEquals(null, link.getParent());
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals("Stand-up", ((TextView) holder.itemView.findViewById(R.id.event_title)).getText().toString());
    }
}
