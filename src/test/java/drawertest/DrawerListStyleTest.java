package drawertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static drawertest.AppDrawerJobTest.dropOnFreeCell;
import static drawertest.AppDrawerJobTest.touch;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.model.creative.launcher.AppsCustomizeCellLayoutList;
import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.ItemInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.util.GestureActionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The drawer's list style: a swipe up opens it, each app is a labelled row, a tap on a row starts
 * the app, and a long press drags it to the cell of the home screen under the finger.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerListStyleTest {

    @Test
    public void listStyleRowsShowTheAppAndATapStartsIt() {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.example.notes";
        ri.activityInfo.name = "com.example.notes.Main";
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = "com.example.notes";
        ri.nonLocalizedLabel = "Notes";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_drawer_slide_orientation", "List").commit();
        // A touch screen: the launcher's window opens in touch mode, where a long press drags.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        GestureActionUtil.startGestureAction(3, launcher, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isAllAppsVisible());

        AppsCustomizeCellLayoutList page =
                (AppsCustomizeCellLayoutList) launcher.mAppsCustomizeContent.getChildAt(0);
        ListView list = page.getAppsListView();
        // Its rows are parted by a thin line, not a bar.
        assertTrue(list.getDividerHeight() <= Math.ceil(launcher.getResources().getDisplayMetrics().density));
        ListAdapter adapter = list.getAdapter();
        int notes = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("Notes".equals(String.valueOf(((ItemInfo) adapter.getItem(i)).title))) {
                notes = i;
            }
        }
        assertTrue(notes >= 0);

        View row = adapter.getView(notes, null, list);
        assertEquals("Notes", ((TextView) row).getText().toString());
        // The label is set in a readable size (at least 12 sp)
        assertTrue(((TextView) row).getTextSize() >= 12 * launcher.getResources().getDisplayMetrics().scaledDensity);
        row.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"), started.getComponent());

        // A finger held on a shown row's icon (at its left) drags the app: moved over a free cell
        // of the home page and let go, the app lands in that cell, the one under the finger.
        View shown = list.getChildAt(0);
        String title = ((TextView) shown).getText().toString();
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        touch(launcher, MotionEvent.ACTION_DOWN, at[0] + shown.getPaddingLeft() + 20, at[1] + shown.getHeight() / 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(launcher.getDragController().isDragging());
        CellLayout home = launcher.getWorkspace().getCurrentDropLayout();
        int[] free = dropOnFreeCell(launcher, home);
        assertTrue(home.getChildAt(free[0], free[1]) instanceof TextView);
        assertEquals(title, ((TextView) home.getChildAt(free[0], free[1])).getText().toString());
    }
}
