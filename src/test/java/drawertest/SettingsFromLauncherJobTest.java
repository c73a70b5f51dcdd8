package drawertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.model.creative.launcher.ABCDrawerPrefActivity;
import com.model.creative.launcher.AppsCustomizeCellLayout;
import com.model.creative.launcher.AppsCustomizePagedView;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.pref.ABCDrawerSortingPrefActivity;
import com.model.creative.launcher.util.GestureActionUtil;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screen from the launcher: a swipe down set to "launcher settings" opens it, its
 * drawer row opens the drawer settings, and the grid chosen there is the drawer's page grid.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFromLauncherJobTest {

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
    public void drawerGridChosenInSettingsIsTheDrawersGrid() {
        AppDrawerJobTest.install("com.example.notes", "com.example.notes.Main", "Notes");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_guesture_swipe_down", "3").commit();
        Launcher launcher = AppDrawerJobTest.startLauncher();

        // A swipe down on the home screen (gesture 4), set to "launcher settings".
        GestureActionUtil.startGestureAction(4, launcher, 0, null, null);
        Intent toSettings = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LauncherSetting.class.getName(), toSettings.getComponent().getClassName());
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class, toSettings).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        tap(setting.getPreferenceScreen(), "drawer");
        Intent toDrawer = shadowOf(setting).getNextStartedActivity();
        assertEquals(ABCDrawerPrefActivity.class.getName(), toDrawer.getComponent().getClassName());
        ABCDrawerPrefActivity drawer = Robolectric.buildActivity(ABCDrawerPrefActivity.class, toDrawer).setup().get();

        tap(drawer.getPreferenceScreen(), "pref_drawer_grid_size");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.drawer_grid_rows)).setValue(4);
        ((NumberPicker) dialog.findViewById(R.id.drawer_grid_columns)).setValue(3);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("4 x 3", drawer.findPreference("pref_drawer_grid_size").getSummary().toString());

        // Back on the home screen the drawer's apps are bound again and its pages take the new grid.
        AppsCustomizePagedView content = launcher.mAppsCustomizeContent;
        content.setApps(new ArrayList<>(content.mApps));
        shadowOf(Looper.getMainLooper()).idle();
        AppsCustomizeCellLayout page = (AppsCustomizeCellLayout) content.getChildAt(0);
        assertEquals(3, page.getCountX());
        assertEquals(4, page.getCountY());

        // The drawer settings' "Sort apps" row opens the sorting screen, whose sort row lists its orders.
        tap(drawer.getPreferenceScreen(), "pref_drawer_sort");
        Intent toSorting = shadowOf(drawer).getNextStartedActivity();
        ABCDrawerSortingPrefActivity sorting = Robolectric.buildActivity(ABCDrawerSortingPrefActivity.class, toSorting).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment sort = (PreferenceFragment) sorting.getFragmentManager().findFragmentByTag("DRAWER_SORT_PREF_ACTIVITY");
        tap(sort.getPreferenceScreen(), "pref_apps_sort_new_second");
        ListView orders = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, orders.getAdapter().getCount());
        assertEquals("By name", orders.getAdapter().getItem(0).toString());
    }
}
