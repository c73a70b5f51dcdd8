package settingstest.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.model.creative.draggablegridviewpager.DraggableGridViewPager;
import com.model.creative.draggablegridviewpager.DraggableGridViewPagerTestActivity;
import com.model.creative.launcher.ABCChoseAppsActivity;
import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.LauncherAppState;
import com.model.creative.launcher.R;
import com.model.creative.launcher.data.DrawerResortManager;
import com.model.creative.launcher.theme.IconThemeApplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import app.prefs.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class DrawerOrderAndThemeApplyTest {

    static void loadApps(Application app, String... names) {
        ArrayList<AppInfo> data = LauncherAppState.getInstance(app).getModel().mBgAllAppsList.data;
        data.clear();
        for (String name : names) {
            AppInfo info = new AppInfo();
            info.title = name;
            info.componentName = new ComponentName("com.example." + name.toLowerCase(), "com.example.Main");
            data.add(info);
        }
    }

    @Test
    public void manualOrderIsSavedToTheSortDatabase() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // PrefsManager keeps the first application it saw a process long: this test's app is a new process.
        ReflectionHelpers.setStaticField(PrefsManager.class, "instance", null);
        loadApps(app, "Alpha", "Beta", "Gamma");
        DraggableGridViewPagerTestActivity activity =
                Robolectric.buildActivity(DraggableGridViewPagerTestActivity.class).setup().get();
        DraggableGridViewPager pager = activity.findViewById(R.id.id_0261);
        assertEquals(3, pager.getChildCount());

        pager.rearrange(0, 2);
        activity.findViewById(R.id.id_0250).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // SettingData.setAppsSort commits on the preferences worker thread.
        for (int i = 0; i < 200 && !PreferenceManager.getDefaultSharedPreferences(app).contains("pref_apps_sort_new_second"); i++) {
            Thread.sleep(10);
        }
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(app).getString("pref_apps_sort_new_second", ""));
        String[] order = new String[3];
        for (Object o : DrawerResortManager.getInstance(app).getSortApps()) {
            DrawerResortManager.SortApps sortApps = (DrawerResortManager.SortApps) o;
            order[sortApps.sIndex] = sortApps.sAppName;
        }
        assertEquals("Beta", order[0]);
        assertEquals("Gamma", order[1]);
        assertEquals("Alpha", order[2]);
    }

    @Test
    public void hidePickerReturnsThePickedAppsAsJson() {
        Application app = RuntimeEnvironment.getApplication();
        loadApps(app, "Alpha", "Beta");
        Intent intent = new Intent(app, ABCChoseAppsActivity.class)
                .putExtra("bound_selected_apps_json", "[]").putExtra("bound_request_code", 33);
        ABCChoseAppsActivity picker = Robolectric.buildActivity(ABCChoseAppsActivity.class, intent).setup().get();
        android.widget.ListView list = picker.findViewById(R.id.grid);
        android.view.View row = list.getAdapter().getView(1, null, list);
        picker.ItemClick(row);
        picker.findViewById(R.id.done).performClick();

        assertTrue(picker.isFinishing());
        String json = shadowOf(picker).getResultIntent().getStringExtra("intent_key_apps");
        assertTrue(json, json.contains("com.example.beta/com.example.Main"));
    }

    @Test
    public void iconPackStyleExtraSwitchesTheLauncherModel() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IconThemeApplyActivity.class)
                .putExtra("com.model.creative.launcher.theme.EXTRA_NAME", "Round pack")
                .putExtra("com.model.creative.launcher.theme.EXTRA_STYLE", "launcher_model_ios");
        IconThemeApplyActivity activity = Robolectric.buildActivity(IconThemeApplyActivity.class, intent).setup().get();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals("launcher_model_ios", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("pref_launcher_model", ""));
    }
}
