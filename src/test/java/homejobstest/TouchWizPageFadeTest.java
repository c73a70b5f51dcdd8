/*
 * Starts the launcher with the "TouchWiz" transition stored and five pages loaded, then brings the
 * middle page to rest by scrolling. Drawing the workspace there leaves that page's background
 * alpha part-way between 0 and 1. The test then runs queued main-looper tasks until the alpha
 * changes. It checks that the alpha drops and then reaches exactly 0 within a second.
 */
package homejobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.Workspace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The "TouchWiz" page transition shows the pages' backgrounds while they are swiped
 * (CellBackgroundPageTransform); its own JVM, as a second launcher in PageTransitionTest's JVM
 * finds the drawer's default grid size gone.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchWizPageFadeTest {

    @Test
    public void touchWizPageBackgroundFadesFromWhereTheSwipeLeftIt() {
        // Stored before the launcher starts, so the workspace uses this transition from its first
        // draw.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_desktop_transition_effect", "TouchWiz").commit();
        // Adds five screens with ids 7 to 11, ranked 0 to 4. Page 2 is therefore the middle page,
        // with a page on each side.
        for (long id = 7; id <= 11; id++) {
            ContentValues screen = new ContentValues();
            screen.put("_id", id);
            screen.put("screenRank", (int) (id - 7));
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        Workspace workspace = launcher.getWorkspace();
        workspace.setCurrentPage(2);
        CellLayout page = (CellLayout) workspace.getChildAt(2);
        // When the swipe rests on the page, its background fades out from where the swipe left it
        workspace.scrollTo(workspace.getScrollForPage(2), 0);
        // The transform that sets the background alpha runs during draw.
        workspace.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        float settled = page.getBackgroundAlpha();
        // Strictly inside the range, so the fade starts from where the swipe left it rather than
        // from 0 or 1.
        assertTrue(settled > 0f && settled < 1f);
        // Runs main-looper tasks one at a time until the alpha moves, up to 50 tasks, so the first
        // step of the fade can be seen.
        for (int i = 0; i < 50 && page.getBackgroundAlpha() == settled; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(page.getBackgroundAlpha() < settled);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // After a second of looper time the fade has ended, with no alpha left.
        assertEquals(0f, page.getBackgroundAlpha(), 0f);
    }
}
