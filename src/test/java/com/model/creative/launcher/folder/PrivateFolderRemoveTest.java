/*
 * Drives the launcher's private folder through remove attempts. Both the quick-action Remove and a
 * drag onto the delete target are expected to be refused with a dialog while the folder holds
 * apps. Once the folder is emptied through the add-apps picker, Remove is expected to take it
 * away. Setup and lookups come from PrivateFolderTest's static helpers, and the quick-action row
 * comes from EditItemInfoTest. Native graphics and a fixed screen qualifier give views real sizes,
 * which center and touch need for their coordinates.
 */
package com.model.creative.launcher.folder;

import static com.model.creative.launcher.folder.PrivateFolderTest.drawerShowsNotes;
import static com.model.creative.launcher.folder.PrivateFolderTest.idle;
import static com.model.creative.launcher.folder.PrivateFolderTest.makePrivateFolder;
import static com.model.creative.launcher.folder.PrivateFolderTest.privateFolder;
import static com.model.creative.launcher.folder.PrivateFolderTest.toggle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.model.creative.launcher.Cling;
import com.model.creative.launcher.FolderIcon;
import com.model.creative.launcher.FolderInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.R;

import drawertest.AppDrawerJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The private folder's quick action Remove: refused while it holds apps (they stay private), done once it is empty; it can then be made again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PrivateFolderRemoveTest {

    /**
     * One clock shared by all synthetic events, so their timestamps keep rising across calls.
     */
    private static long sTime = SystemClock.uptimeMillis();

    private static void touch(Launcher launcher, int action, int[] at) {
        // The event uses sTime as both its down time and its event time, with meta state 0. Each
        // call then moves the clock forward 20 ms.
        MotionEvent ev = MotionEvent.obtain(sTime, sTime, action, at[0], at[1], 0);
        launcher.dispatchTouchEvent(ev);
        // The event came from the MotionEvent pool through obtain, so it is returned to the pool
        // once dispatched.
        ev.recycle();
        sTime += 20;
    }

    /** A long press on the icon, its quick action Remove, then OK in the dialog asking. */
    private static void remove(Launcher launcher, View icon) {
        ((View) edititemtest.EditItemInfoTest.quickRow(launcher, icon, "Remove").getParent()).performClick();
        // Idling one second lets delayed main-thread work run, such as the dialog showing, before
        // its positive button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idle();
    }

    /**
     * Gives the center in window coordinates: a view at (40,100) sized 80x60 gives (80,130). Odd
     * sizes round down.
     */
    private static int[] center(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new int[]{at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2};
    }

    /** A long press on the icon, dragged onto the Remove target and let go there. */
    private static void dragToRemove(Launcher launcher, View icon) {
        // The down event comes first so the drag starts with a pointer already pressed on the
        // icon. performLongClick returns true only if a handler took the long press.
        touch(launcher, MotionEvent.ACTION_DOWN, center(icon));
        assertTrue(icon.performLongClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The drop point is the center of the delete target's text view.
        int[] to = center(launcher.findViewById(R.id.delete_target_text));
        // Two moves and an up, all at the target. Adding 500 ms to the 20 ms from touch spaces the
        // events 520 ms apart.
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            touch(launcher, action, to);
            sTime += 500;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idle();
    }

    @Test
    public void privateFolderIsRemovedOnlyOnceEmpty() throws Exception {
        AppDrawerJobTest.install("com.example.notes", "com.example.notes.Main", "Notes");
        AppDrawerJobTest.install("com.example.clock", "com.example.clock.Main", "Clock");
        // Written before the launcher is built, so the private folder feature is enabled when the
        // launcher starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_common_enable_private_folder", true).commit();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = home.get();
        idle();
        // drawerShowsNotes being false shows that apps placed in the private folder are hidden
        // from the drawer.
        makePrivateFolder(launcher, "Notes", "Clock");
        assertFalse(drawerShowsNotes(launcher));

        // Remove while it holds Notes and Clock: a dialog says no, the folder stays with both, also after a restart
        remove(launcher, privateFolder(launcher));
        // remove() already clicked OK on the confirm dialog, so the latest dialog here is the
        // refusal.
        AlertDialog said = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(launcher.getString(R.string.must_create_plugin_folder),
                ((TextView) said.findViewById(android.R.id.message)).getText().toString());
        said.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // privateFolder is looked up again so the count comes from the folder currently on screen.
        assertEquals(2, ((FolderInfo) privateFolder(launcher).getTag()).contents.size());
        assertTrue(privateFolder(launcher).isShown());
        assertFalse(drawerShowsNotes(launcher));
        home.pause().stop().destroy();
        home = Robolectric.buildActivity(Launcher.class).setup();
        launcher = home.get();
        idle();
        // This icon is reused for the drag and for emptying the folder, all within this launcher
        // instance.
        FolderIcon kept = privateFolder(launcher);
        assertEquals(2, ((FolderInfo) kept.getTag()).contents.size());

        // Dragged onto Remove: it goes back, asked and refused as by its quick action
        dragToRemove(launcher, kept);
        // The drop first shows the confirm dialog, and its OK leads to the refusal checked next.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        said = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(launcher.getString(R.string.must_create_plugin_folder),
                ((TextView) said.findViewById(android.R.id.message)).getText().toString());
        said.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The same view still being shown proves the folder was not taken away and re-added.
        assertTrue(kept.isShown());
        assertEquals(2, ((FolderInfo) kept.getTag()).contents.size());

        // Both apps taken out through its add button: Remove now takes the folder away, Notes is in the drawer
        launcher.onClick(kept);
        idle();
        // The hint is taken as the last child of the drag layer. The cast fails if any other view
        // was added after it.
        View cling = launcher.getDragLayer().getChildAt(launcher.getDragLayer().getChildCount() - 1);
        ((ViewGroup) ((Cling) cling).getChildAt(0)).getChildAt(2).performClick(); // the first open's hint goes
        launcher.requestAddAppsToFolder((FolderInfo) kept.getTag());
        // Called with both labels, after which the test expects the folder to be empty. The back
        // press closes the picker, and the one-second idle lets the change apply.
        toggle(launcher, "Notes", "Clock");
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        remove(launcher, privateFolder(launcher));
        // privateFolder returning null means no private folder icon remains.
        assertNull(privateFolder(launcher));
        assertTrue(drawerShowsNotes(launcher));

        // The tool makes it again in the same start, and it opens with Notes
        makePrivateFolder(launcher, "Notes");
        FolderIcon again = privateFolder(launcher);
        assertEquals(1, ((FolderInfo) again.getTag()).contents.size());
        assertFalse(drawerShowsNotes(launcher));
        launcher.onClick(again);
        idle();
        assertNotNull(launcher.getWorkspace().getOpenFolder());
    }
}
