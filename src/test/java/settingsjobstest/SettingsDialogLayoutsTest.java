/*
 * Robolectric tests that open settings rows and check the dialogs or screens they bring up. Each
 * test opens LauncherSetting through open, optionally jumping to a sub-screen by goto key, taps a
 * row with tap, then inspects the latest dialog or the next started activity. Assertions look up
 * views by resource id in those layouts, and titled searches a view tree for a title text. The
 * looper is idled after every click so dialogs and saved values are in place before the checks.
 */
package settingsjobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.pref.ABCDrawerSortingPrefActivity;
import com.model.creative.launcher.setting.pref.DisplayPreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;

/** Dialogs and screens of the settings whose layouts the code looks views up in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogLayoutsTest {

    /**
     * Same as the shared helper: a null key opens the root screen, and idling lets posted setup
     * work finish.
     */
    static LauncherSetting open(String gotoKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LauncherSetting.class)
                .putExtra("extra_goto_key", gotoKey);
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return setting;
    }

    /**
     * Finds the row by key in the root adapter and clicks it; fails the test when the key is
     * absent.
     */
    static void tap(PreferenceScreen screen, String key) {
        ListAdapter adapter = screen.getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                screen.onItemClick(null, null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    @Test
    public void rateRowShowsTheSquareRatingDialog() {
        LauncherSetting setting = open(null);
        tap(setting.getPreferenceScreen(), "rate");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's main view is sized from the display width: for a 1000 px wide display,
        // width and height are both expected to be (int) (1000 * 0.9f) = 900.
        View main = dialog.findViewById(R.id.main);
        int width = setting.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals((int) (width * 0.9f), main.getLayoutParams().width);
        assertEquals(main.getLayoutParams().width, main.getLayoutParams().height);
        assertEquals("Rate us", ((TextView) dialog.findViewById(R.id.notanytime)).getText().toString());
        assertEquals("Feedback", ((TextView) dialog.findViewById(R.id.bestIcons)).getText().toString());
        assertNotNull(((ImageView) dialog.findViewById(R.id.cancel)).getDrawable());
    }

    /**
     * Depth-first search from v that returns the first TextView whose text equals title, or null
     * when none matches; only ViewGroups have their children visited.
     */
    static TextView titled(View v, CharSequence title) {
        if (v instanceof TextView && title.toString().equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = titled(((ViewGroup) v).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void s10StyleSettingsScreensHaveALightTitleOnTheirDarkBar() {
        LauncherSetting setting = open(null);
        tap(setting.getPreferenceScreen(), "pref_launcher_model");
        AlertDialog styles = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = styles.getListView();
        // The entry at position 2 is selected first, and the positive button then confirms that
        // choice.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        styles.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the confirmed style take effect before the night_mode row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(setting.getPreferenceScreen(), "night_mode");
        Intent toDisplay;
        // Skips any other activities started by the settings screen until one targets
        // DisplayPreActivity.
        do {
            toDisplay = shadowOf(setting).getNextStartedActivity();
        } while (!DisplayPreActivity.class.getName().equals(toDisplay.getComponent().getClassName()));
        DisplayPreActivity display = Robolectric.buildActivity(DisplayPreActivity.class, toDisplay).setup().get();
        // The title view is found by its text, matching the activity's own title, rather than by
        // an id.
        TextView title = titled(display.getWindow().getDecorView(), display.getTitle());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
    }

    @Test
    public void scanFontRowShowsTheScanProgress() {
        // The "theme" goto key opens the settings at that sub-screen, and the row is tapped inside
        // it.
        LauncherSetting setting = open("theme");
        tap((PreferenceScreen) setting.findPreference("theme"), "pref_theme_scan_font");
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView count = dialog.findViewById(R.id.fonts_pkgcount);
        // A non-empty package count text shows the scan dialog has filled in its progress.
        assertTrue(count.getText().length() > 0);
    }

    @Test
    public void pickedFontRowIsSavedAndShownChecked() {
        LauncherSetting setting = open("theme");
        tap((PreferenceScreen) setting.findPreference("theme"), "pref_theme_select_font");
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The row at position 2 is rendered before the click so its shown name can be checked.
        View row = list.getAdapter().getView(2, null, list);
        String shown = ((TextView) row.findViewById(R.id.pref_name)).getText().toString();
        assertTrue(shown.length() > 0);
        list.performItemClick(row, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        Preference font = setting.findPreference("pref_theme_select_font");
        String saved = font.getSharedPreferences().getString("pref_theme_select_font", null);
        // The saved value must hold at least two ';'-separated parts; the message shows the saved
        // string on failure.
        assertTrue(saved, saved.split(";").length >= 2);
        // The row is rendered again after the save so its check mark reflects the new value.
        row = list.getAdapter().getView(2, null, list);
        assertTrue(((CheckedTextView) row.findViewById(R.id.preff_check)).isChecked());
    }

    @Test
    public void dockIconsRowsShowTheirEntries() {
        LauncherSetting setting = open("dock");
        tap((PreferenceScreen) setting.findPreference("dock"), "pref_dock_icons");
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Row 1 is rendered through the adapter and must show a non-empty title.
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(((TextView) row.findViewById(R.id.txtv_preference_title)).getText().length() > 0);
    }

    @Test
    public void drawerSortingScreenHoldsItsPreferenceFragment() {
        ABCDrawerSortingPrefActivity activity =
                Robolectric.buildActivity(ABCDrawerSortingPrefActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The sorting screen adds its fragment under this tag, which is how the test finds it.
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("DRAWER_SORT_PREF_ACTIVITY");
        assertNotNull(activity.getSupportActionBar());
        // The fragment's view must sit directly inside the container with id id_0305.
        assertEquals(((View) fragment.getView().getParent()).getId(), R.id.id_0305);
    }
}
