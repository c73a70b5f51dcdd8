/*
 * Drives the launcher into its settings and picks page transition effects there, then checks how
 * swiped pages are drawn. A prime effect must open the prime screen, leave the stored effect
 * unchanged, and show a badge in its list row. After "Tablet" is picked and the launcher resumes,
 * two adjacent pages must stand straight at rest and be tilted equally and oppositely half-way
 * between them. tap and pick are shared helpers that click preference rows and list dialog
 * entries, idling the main looper after each click.
 */
package homejobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.ABCPrimeFeaturesPrefActivity;
import com.model.creative.launcher.R;
import com.model.creative.launcher.util.GestureActionUtil;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.Workspace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Swiping between home pages turns the pages as the transition effect chosen in the settings'
 * desktop screen says ("Tablet": a tilt); a prime effect, badged in the list, asks an unpaid user for prime instead.
 */
@RunWith(RobolectricTestRunner.class)
public class PageTransitionTest {

    @Test
    public void halfWayBetweenTwoPagesBothAreTilted() {
        // Set before the launcher starts, so that the swipe-down gesture below opens the settings.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_guesture_swipe_down", "3").commit();
        // Adds two screens with ids 7 and 8, ranked 0 and 1, so that the workspace has two
        // adjacent pages.
        for (long id = 7; id <= 8; id++) {
            ContentValues screen = new ContentValues();
            screen.put("_id", id);
            screen.put("screenRank", (int) (id - 7));
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        }
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = home.get();
        // Idling the worker looper first lets the loaded pages reach the main looper, which then
        // binds them.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // A swipe down opens the settings; its desktop screen's transition effect row.
        GestureActionUtil.startGestureAction(4, launcher, 0, null, null);
        // Pausing and stopping the launcher matches the settings coming to the front.
        home.pause().stop();
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tap(setting.getPreferenceScreen(), "desktop");
        PreferenceScreen desktop = (PreferenceScreen) setting.findPreference("desktop");
        // "Cube in" is a prime effect: an unpaid user is shown prime and the effect stays.
        pick(desktop, "pref_desktop_transition_effect", "CubeIn");
        // The next started activity must be the prime screen.
        assertEquals(ABCPrimeFeaturesPrefActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // The default is also "Standard", so this also passes when the key was never written.
        assertEquals("Standard", PreferenceManager.getDefaultSharedPreferences(setting)
                .getString("pref_desktop_transition_effect", "Standard"));
        // Its row in the list shows the prime badge.
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Renders the list row at index 9 afresh, with no convertView, to inspect its badge.
        ImageView badge = rows.getAdapter().getView(9, null, rows).findViewById(R.id.imgv_cannot_change);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertNotNull(badge.getDrawable());
        // A free effect, so it is stored and used when the launcher comes back.
        pick(desktop, "pref_desktop_transition_effect", "Tablet");

        // Back on the home screen.
        home.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();

        Workspace workspace = launcher.getWorkspace();
        View first = workspace.getScreenWithId(7L), second = workspace.getScreenWithId(8L);
        // The scroll positions at which each page rests.
        int from = workspace.getScrollForPage(workspace.indexOfChild(first));
        int to = workspace.getScrollForPage(workspace.indexOfChild(second));
        // The pages stand straight at rest; half-way through the swipe they turn away from each other
        workspace.scrollTo(from, 0);
        // The transform is applied while drawing, so a draw is needed before the rotation is read.
        // A 10 by 10 bitmap suffices because only the rotation is checked.
        workspace.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(0f, first.getRotationY(), 0.01f);
        // For example, if the first page rests at 0 and the second at 720, this scrolls to 360.
        workspace.scrollTo((from + to) / 2, 0);
        workspace.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertNotEquals(0f, first.getRotationY(), 0.01f);
        assertNotEquals(0f, second.getRotationY(), 0.01f);
        // The two pages turn by equal amounts in opposite directions, within 0.01 degrees.
        assertEquals(-first.getRotationY(), second.getRotationY(), 0.01f);
    }

    /**
     * Clicks the first row of the screen's root adapter whose Preference has the given key, then
     * idles the main looper. It throws AssertionError if no row has that key.
     */
    static void tap(PreferenceScreen screen, String key) {
        ListAdapter adapter = screen.getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // The click is keyed by position alone, so null is passed for the parent and the
                // view.
                screen.onItemClick(null, null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    /** Opens the list of the row and taps the entry of that value. */
    static void pick(PreferenceScreen screen, String key, String value) {
        tap(screen, key);
        // The index is looked up in the transition effect values array whatever the key is. pick
        // therefore fits only lists that follow that array, and a missing value gives -1, which
        // makes the getView call below fail.
        int index = java.util.Arrays.asList(screen.getContext().getResources()
                .getStringArray(R.array.pref_desktop_transition_effect_values)).indexOf(value);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Uses the position as the item id too.
        choices.performItemClick(choices.getAdapter().getView(index, null, choices), index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
