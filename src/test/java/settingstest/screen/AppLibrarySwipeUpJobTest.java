/*
 * A test that opens the app library screen from the launcher settings and works the swipe-up row.
 * That row is the LibraryStatePreference inside the nested app_library screen. It holds a checkbox
 * that turns the gesture on or off and two radio buttons, one for the library and one for the
 * drawer. Each click stores a value for the swipe-up gesture, and swipeUpAction polls until that
 * value shows up.
 */
package settingstest.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static settingstest.screen.LauncherSettingJobsTest.open;
import static settingstest.screen.LauncherSettingJobsTest.tap;
import static settingstest.screen.SettingsSubScreensJobTest.started;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.RadioButton;

import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.setting.pref.LibrarySettingActivity;
import com.model.creative.launcher.setting.sub.LibraryStatePreference;

import app.prefs.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The app library screen of the settings: its swipe-up row picks what the launcher's swipe-up gesture opens. */
@RunWith(RobolectricTestRunner.class)
public class AppLibrarySwipeUpJobTest {

    /** PrefsManager commits on its worker thread: waits until the swipe-up action reads as expected. */
    private static int swipeUpAction(LibrarySettingActivity activity, int expected) throws InterruptedException {
        // Polls up to 200 × 10 ms, about two seconds. It returns the last value read whether or
        // not it matched, so a failing assertion reports the actual value.
        for (int i = 0; i < 200 && SettingData.getGuestureSwipeUp(activity) != expected; i++) {
            Thread.sleep(10);
        }
        return SettingData.getGuestureSwipeUp(activity);
    }

    @Test
    public void swipeUpRowPicksTheAppLibraryOrTurnsTheGestureOff() throws InterruptedException {
        // Drops any PrefsManager instance left by an earlier test, so the next use creates one for
        // this test's application.
        ReflectionHelpers.setStaticField(PrefsManager.class, "instance", null);
        LauncherSetting setting = open(null);
        tap(setting.getPreferenceScreen(), "app_library");
        Intent toLibrary = started(setting, LibrarySettingActivity.class);
        LibrarySettingActivity activity = Robolectric.buildActivity(LibrarySettingActivity.class, toLibrary).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The row is itself a nested PreferenceScreen. Tapping it opens the dialog holding its own
        // list.
        PreferenceScreen appLibrary = (PreferenceScreen) activity.findPreference("app_library");
        tap(activity.getPreferenceScreen(), "app_library");
        assertTrue(appLibrary.getDialog().isShowing());

        // The row as the nested screen's list makes it.
        ListAdapter adapter = appLibrary.getRootAdapter();
        // The view of the last LibraryStatePreference in the list is kept. If there is none, row
        // stays null and the findViewById below throws.
        View row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof LibraryStatePreference) {
                row = adapter.getView(i, null, null);
            }
        }
        CheckBox swipeUp = row.findViewById(android.R.id.checkbox);
        RadioButton library = row.findViewById(R.id.id_023b);
        RadioButton drawer = row.findViewById(R.id.libraryButton);
        // Nothing stored yet: the gesture is on and opens the drawer (action 4).
        assertTrue(swipeUp.isChecked());
        assertTrue(drawer.isChecked());

        // Picking the library button unchecks the drawer button and stores 17 as the swipe-up
        // action.
        library.performClick();
        assertFalse(drawer.isChecked());
        assertEquals(17, swipeUpAction(activity, 17));

        // Unticking the checkbox stores 0. It also clears and disables the library button, so no
        // choice is left active while the gesture is off.
        swipeUp.performClick();
        assertEquals(0, swipeUpAction(activity, 0));
        assertFalse(library.isChecked());
        assertFalse(library.isEnabled());
    }
}
