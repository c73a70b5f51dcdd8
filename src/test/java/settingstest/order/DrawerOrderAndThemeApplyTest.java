/*
 * Robolectric tests that go from the launcher through the settings to the drawer's sort screen,
 * and from an icon-theme apply screen back to the launcher settings. manualOrderIsTheDrawersOrder
 * installs three apps, then calls saveManualOrder twice. Each call opens settings by gesture,
 * walks the drawer and sort rows, rearranges the grid, saves, and returns the drawer's first three
 * titles. Activities are not started for real: each intent is pulled from the application's
 * started queue and built by hand, and results are delivered back with receiveResult.
 * iconPackStyleExtraSwitchesTheLauncherModel checks that confirming the apply dialog stores the
 * given style as the launcher model.
 */
package settingstest.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.model.creative.draggablegridviewpager.DraggableGridViewPager;
import com.model.creative.draggablegridviewpager.DraggableGridViewPagerTestActivity;
import com.model.creative.launcher.ABCDrawerPrefActivity;
import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.pref.ABCDrawerSortingPrefActivity;
import com.model.creative.launcher.util.GestureActionUtil;
import com.model.creative.launcher.theme.IconThemeApplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import app.prefs.PrefsManager;
import drawertest.AppDrawerJobTest;

@RunWith(RobolectricTestRunner.class)
public class DrawerOrderAndThemeApplyTest {

    /**
     * Clicks the row with this key in the screen's root adapter and idles the looper; fails when
     * the key is absent.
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

    /** The next activity started of the given class (a prompt may come first). */
    static Intent started(Class<?> cls) {
        Intent intent;
        // Reads the application's queue, so intents started from any activity are seen;
        // non-matching ones are discarded.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + cls.getName());
    }

    /** Launcher → settings → drawer → sort: the manual order dragged there is the drawer's order. */
    @Test
    public void manualOrderIsTheDrawersOrder() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // PrefsManager keeps the first application it saw a process long: this test's app is a new process.
        ReflectionHelpers.setStaticField(PrefsManager.class, "instance", null);
        // Installs three apps with a shared activity class so the drawer holds at least these
        // three titles.
        for (String name : new String[] {"Alpha", "Beta", "Gamma"}) {
            AppDrawerJobTest.install("com.example." + name.toLowerCase(), "com.example.Main", name);
        }
        // Stores "3" under the swipe-down gesture key before the launcher is built, so the
        // launcher reads it at startup.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_guesture_swipe_down", "3").commit();
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = home.get();
        // The worker looper is idled first so the model's loading work runs before the main looper
        // handles its results.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // Alpha is dragged behind Gamma and saved; a swipe up opens the drawer in that order.
        assertEquals("[Beta, Gamma, Alpha]", saveManualOrder(home, launcher, 0, 2));
        // Back home, the manual order saved again (Alpha to the front) is the drawer's new order.
        launcher.onBackPressed();
        // From [Beta, Gamma, Alpha], moving index 2 to index 0 puts Alpha back in front, giving
        // [Alpha, Beta, Gamma].
        assertEquals("[Alpha, Beta, Gamma]", saveManualOrder(home, launcher, 2, 0));
    }

    /** Settings → drawer → sort → "Manual order": the app at from is dragged to to and saved; the drawer's first three then. */
    static String saveManualOrder(ActivityController<Launcher> home, Launcher launcher, int from, int to) {
        Application app = RuntimeEnvironment.getApplication();
        // A swipe down opens the settings; its drawer row, then the drawer's sort row.
        GestureActionUtil.startGestureAction(4, launcher, 0, null, null);
        // The launcher is paused and stopped as it would be when the settings activity comes to
        // the front.
        home.pause().stop();
        // The settings activity is built from the intent the gesture started, so its extras come
        // from the launcher.
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class,
                started(LauncherSetting.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tap(setting.getPreferenceScreen(), "drawer");
        ABCDrawerPrefActivity drawer = Robolectric.buildActivity(ABCDrawerPrefActivity.class,
                started(ABCDrawerPrefActivity.class)).setup().get();
        tap(drawer.getPreferenceScreen(), "pref_drawer_sort");
        ABCDrawerSortingPrefActivity sorting = Robolectric.buildActivity(ABCDrawerSortingPrefActivity.class,
                started(ABCDrawerSortingPrefActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The sort rows live in this fragment, so tap works on its screen rather than on the
        // activity's.
        PreferenceFragment sort = (PreferenceFragment) sorting.getFragmentManager().findFragmentByTag("DRAWER_SORT_PREF_ACTIVITY");

        // "Manual order" opens the sorting grid.
        tap(sort.getPreferenceScreen(), "pref_apps_sort_new_second");
        ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Choice 3 is picked; the assertion below expects "3" to be the stored value for this key.
        choices.performItemClick(choices.getAdapter().getView(3, null, choices), 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        Intent toGrid = started(DraggableGridViewPagerTestActivity.class);
        DraggableGridViewPagerTestActivity gridScreen =
                Robolectric.buildActivity(DraggableGridViewPagerTestActivity.class, toGrid).setup().get();
        DraggableGridViewPager pager = gridScreen.findViewById(R.id.id_0261);
        // The move is made by calling rearrange directly, not by touch, with the indices passed
        // in.
        pager.rearrange(from, to);
        gridScreen.findViewById(R.id.id_0250).performClick();
        // The grid screen's result code is handed back to the sorting activity by hand, with the
        // same intent that started the grid.
        shadowOf(sorting).receiveResult(toGrid, shadowOf(gridScreen).getResultCode(), null);
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(app).getString("pref_apps_sort_new_second", ""));

        // Back home, a swipe up opens the drawer in that order.
        home.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        GestureActionUtil.startGestureAction(3, launcher, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<String> titles = new ArrayList<>();
        for (AppInfo info : launcher.mAppsCustomizeContent.mApps) {
            titles.add(String.valueOf(info.title));
        }
        // Only the first three titles are compared, so any further apps in the list do not affect
        // the result.
        return titles.subList(0, 3).toString();
    }

    @Test
    public void iconPackStyleExtraSwitchesTheLauncherModel() {
        // The extras carry the pack's name and the style to switch to; the style string is what is
        // expected in preferences afterwards.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IconThemeApplyActivity.class)
                .putExtra("com.model.creative.launcher.theme.EXTRA_NAME", "Round pack")
                .putExtra("com.model.creative.launcher.theme.EXTRA_STYLE", "launcher_model_ios");
        IconThemeApplyActivity activity = Robolectric.buildActivity(IconThemeApplyActivity.class, intent).setup().get();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // android.R.id.button1 is the dialog's positive button, so this confirms the apply.
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After confirming, the apply screen is expected to finish itself once the looper has run.
        assertTrue(activity.isFinishing());
        assertEquals("launcher_model_ios", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("pref_launcher_model", ""));
    }
}
