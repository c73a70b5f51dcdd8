package homejobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.Workspace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Swiping between home pages turns the pages as the transition effect chosen in the settings says ("Tablet": a tilt). */
@RunWith(RobolectricTestRunner.class)
public class PageTransitionTest {

    @Test
    public void halfWayBetweenTwoPagesBothAreTilted() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_desktop_transition_effect", "Tablet").commit();
        for (long id = 7; id <= 8; id++) {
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
        View first = workspace.getScreenWithId(7L), second = workspace.getScreenWithId(8L);
        int from = workspace.getScrollForPage(workspace.indexOfChild(first));
        int to = workspace.getScrollForPage(workspace.indexOfChild(second));
        // The pages stand straight at rest; half-way through the swipe they turn away from each other
        workspace.scrollTo(from, 0);
        workspace.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(0f, first.getRotationY(), 0.01f);
        workspace.scrollTo((from + to) / 2, 0);
        workspace.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertNotEquals(0f, first.getRotationY(), 0.01f);
        assertNotEquals(0f, second.getRotationY(), 0.01f);
        assertEquals(-first.getRotationY(), second.getRotationY(), 0.01f);
    }
}
