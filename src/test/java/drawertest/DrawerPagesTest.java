/*
 * Installs forty-one apps with AppDrawerJobTest's helpers, opens the drawer with gesture 3 and
 * feeds raw touch events through AppDrawerJobTest.touch to swipe page by page to the last one.
 * After each swipe, IconDropTargetsTest.frames runs before the next swipe begins. Then it finds
 * Notes among that page's icons, taps it and checks which component the launcher started.
 */
package drawertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.model.creative.launcher.AppsCustomizePagedView;
import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.util.GestureActionUtil;

import homejobstest.IconDropTargetsTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's paged style (Horizontal, the default): swiped page by page to its last page, that page shows its apps and a tap starts one. */
@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {

    @Test
    public void theLastPageShowsItsApps() {
        // Forty apps, a10 to a49, plus Notes make 41 entries; the assert below needs at least
        // three pages from them.
        for (int i = 10; i < 50; i++) {
            AppDrawerJobTest.install("com.example.a" + i, "com.example.a" + i + ".Main", "App " + i);
        }
        // Sorted by name, it comes last.
        AppDrawerJobTest.install("com.example.notes", "com.example.notes.Main", "Notes");
        Launcher launcher = AppDrawerJobTest.startLauncher().get();
        GestureActionUtil.startGestureAction(3, launcher, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        AppsCustomizePagedView pages = launcher.mAppsCustomizeContent;
        int last = pages.getChildCount() - 1;
        assertTrue(last >= 2);

        // A finger swipes from right to left over the drawer, once for each page.
        int[] at = new int[2];
        pages.getLocationInWindow(at);
        int y = at[1] + pages.getHeight() / 2;
        for (int page = 1; page <= last; page++) {
            // Step 0 is DOWN, 1 to 7 MOVE, 8 UP; x starts at three quarters of the width and drops
            // width/16 each step, so at width 1080 it goes from 810 to 274.
            for (int step = 0; step <= 8; step++) {
                AppDrawerJobTest.touch(launcher, step == 0 ? MotionEvent.ACTION_DOWN : step == 8 ? MotionEvent.ACTION_UP
                        : MotionEvent.ACTION_MOVE, at[0] + pages.getWidth() * 3 / 4 - pages.getWidth() / 16 * step, y);
            }
            IconDropTargetsTest.frames(launcher, 1000);
        }
        assertEquals(last, pages.getCurrentPage());

        ViewGroup items = ((CellLayout) pages.getChildAt(last)).getShortcutsAndWidgets();
        View notes = null;
        for (int i = 0; i < items.getChildCount(); i++) {
            // contentEquals compares the label as a CharSequence; if two icons read Notes, the
            // later one is kept.
            if ("Notes".contentEquals(((TextView) items.getChildAt(i)).getText())) {
                notes = items.getChildAt(i);
            }
        }
        assertNotNull(notes);
        notes.getLocationInWindow(at);
        // Drains activities started earlier, so the check below sees only what the tap started.
        while (shadowOf(launcher).getNextStartedActivity() != null) { }
        // DOWN then UP at the icon's centre, with no move between, makes a tap.
        AppDrawerJobTest.touch(launcher, MotionEvent.ACTION_DOWN, at[0] + notes.getWidth() / 2, at[1] + notes.getHeight() / 2);
        AppDrawerJobTest.touch(launcher, MotionEvent.ACTION_UP, at[0] + notes.getWidth() / 2, at[1] + notes.getHeight() / 2);
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"),
                shadowOf(launcher).getNextStartedActivity().getComponent());
    }
}
