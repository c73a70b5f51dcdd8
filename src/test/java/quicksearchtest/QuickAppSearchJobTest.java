package quicksearchtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.view.View;

import com.model.creative.launcher.ABCChoseAppsActivity;
import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.EditModeWidgetDropTest;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.QuickAppSearch;
import com.model.creative.launcher.R;
import com.model.creative.launcher.hide.HideAppsShowActivity;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.GestureActionUtil;
import com.model.creative.launcher.widget.SimpleDropDownAdapter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** The quick app search panel: the gesture opens it, keys (each showing what it types) find an app by name or pinyin, key_change swaps the keyboard, a tap starts the app; apps installed and removed while the launcher runs are found or not, in edit mode too. */
@RunWith(RobolectricTestRunner.class)
public class QuickAppSearchJobTest {

    private static QuickAppSearch panel(Launcher launcher) {
        for (int i = 0; i < launcher.getDragLayer().getChildCount(); i++) {
            if (launcher.getDragLayer().getChildAt(i) instanceof QuickAppSearch) {
                return (QuickAppSearch) launcher.getDragLayer().getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the letter keys of a word; each key shows its letter. */
    private static void type(QuickAppSearch search, String word) {
        for (char c : word.toCharArray()) {
            ImageButton key = search.findViewById(search.getResources().getIdentifier(
                    "key" + Character.toUpperCase(c), "id", search.getContext().getPackageName()));
            assertNotNull(key.getDrawable());
            key.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ComponentName addApp(ShadowPackageManager spm, String pkg, String label) {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo info = spm.addActivityIfNotPresent(cn);
        info.nonLocalizedLabel = info.applicationInfo.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(cn, filter);
        return cn;
    }

    @Test
    public void typedKeysListTheAppAndATapStartsIt() throws InterruptedException {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName notes = addApp(spm, "com.example.notes", "Notes");
        addApp(spm, "com.example.wechat", "微信");
        addApp(spm, "com.example.bank", "工商银行");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // The quick-search gesture action (15) lays the panel over the home screen, A-Z keyboard first;
        // its search loader runs at once and delivers on the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        GestureActionUtil.startGestureAction(9, launcher, 15, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        QuickAppSearch search = panel(launcher);
        assertNotNull(search.findViewById(R.id.keyboard_a));

        GridView grid = search.findViewById(R.id.quick_search_grid);
        ListAdapter adapter = grid.getAdapter();
        // Pinyin: the initials and the inner syllables of a Chinese name find it
        type(search, "wx");
        assertEquals(1, adapter.getCount());
        assertEquals("微信", ((AppInfo) adapter.getItem(0)).title.toString());
        search.findViewById(R.id.key_delete).performLongClick();
        type(search, "yinhang");
        assertEquals(1, adapter.getCount());
        assertEquals("工商银行", ((AppInfo) adapter.getItem(0)).title.toString());
        search.findViewById(R.id.key_delete).performLongClick();

        type(search, "no");
        assertEquals(1, adapter.getCount());
        assertEquals(notes, ((AppInfo) adapter.getItem(0)).componentName);

        // key_change writes the other style and the panel shows the QWERTY keyboard
        search.findViewById(R.id.key_change).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("QWERTY keyboard", SettingData.getQuickSearchKeyboardStyle(launcher));
        assertNotNull(search.findViewById(R.id.keyboard_b));
        assertNull(search.findViewById(R.id.keyboard_a));
        assertNotNull(((ImageButton) search.findViewById(R.id.keyQ)).getDrawable());

        // Tapping the result starts the app and closes the panel
        grid.performItemClick(adapter.getView(0, null, grid), 0, 0);
        assertEquals(notes, shadowOf(launcher).getNextStartedActivity().getComponent());
        assertNull(panel(launcher));

        // Back closes a panel opened again
        GestureActionUtil.startGestureAction(9, launcher, 15, null, null);
        assertNotNull(panel(launcher));
        launcher.onBackPressed();
        assertNull(panel(launcher));

        // Notes hidden from the App Library's menu (its "hide apps" picker) is no longer found
        GestureActionUtil.startGestureAction(9, launcher, 17, null, null);
        launcher.libraryLayout.onDropDownItemClick(new SimpleDropDownAdapter.DropDownItem("", 201, 0));
        ShadowActivity.IntentForResult hide = shadowOf(launcher).getNextStartedActivityForResult();
        ArrayList<ComponentName> picked = new ArrayList<>();
        picked.add(notes);
        shadowOf(launcher).receiveResult(hide.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_selected", picked));
        // PrefsManager commits on its worker thread
        for (int i = 0; i < 200 && SettingData.getHideApps(launcher).isEmpty(); i++) {
            Thread.sleep(10);
        }
        launcher.onBackPressed();
        GestureActionUtil.startGestureAction(9, launcher, 15, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        search = panel(launcher);
        type(search, "no");
        assertEquals(0, ((GridView) search.findViewById(R.id.quick_search_grid)).getAdapter().getCount());

        // Notes shown again from the hidden-apps list (the hidden-apps gesture, its edit button, Notes
        // unticked in the picker): back on the home screen the panel finds Notes again
        launcher.onBackPressed();
        GestureActionUtil.startGestureAction(9, launcher, 13, null, null);
        Intent toList = shadowOf(launcher).getNextStartedActivityForResult().intent;
        HideAppsShowActivity hiddenList = Robolectric.buildActivity(HideAppsShowActivity.class, toList).setup().get();
        shadowOf(hiddenList).clickMenuItem(R.id.action_settings);
        Intent toPicker = shadowOf(hiddenList).getNextStartedActivity();
        ABCChoseAppsActivity picker = Robolectric.buildActivity(ABCChoseAppsActivity.class, toPicker).setup().get();
        ListView rows = picker.findViewById(R.id.grid);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if ("Notes".contentEquals(((AppInfo) row.getTag()).title)) picker.ItemClick(row);
        }
        picker.findViewById(R.id.done).performClick();
        shadowOf(hiddenList).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        for (int i = 0; i < 200 && !SettingData.getHideApps(launcher).isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertTrue(SettingData.getHideApps(launcher).isEmpty());
        shadowOf(launcher).receiveResult(toList, Activity.RESULT_CANCELED, null);
        GestureActionUtil.startGestureAction(9, launcher, 15, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        search = panel(launcher);
        type(search, "no");
        adapter = ((GridView) search.findViewById(R.id.quick_search_grid)).getAdapter();
        assertEquals(1, adapter.getCount());
        assertEquals(notes, ((AppInfo) adapter.getItem(0)).componentName);

        // Kilo installed and the bank app uninstalled while the launcher runs: the panel finds Kilo and not the bank app
        launcher.onBackPressed();
        addApp(spm, "com.example.kilo", "Kilo");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.kilo")));
        spm.removePackage("com.example.bank");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.bank")));
        for (int i = 0; i < 2; i++) {
            shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        GestureActionUtil.startGestureAction(9, launcher, 15, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        search = panel(launcher);
        adapter = ((GridView) search.findViewById(R.id.quick_search_grid)).getAdapter();
        type(search, "kilo");
        assertEquals(1, adapter.getCount());
        assertEquals("Kilo", ((AppInfo) adapter.getItem(0)).title.toString());
        search.findViewById(R.id.key_delete).performLongClick();
        type(search, "yinhang");
        assertEquals(0, adapter.getCount());
        // and so does edit mode's app list; 微信, hidden from the App Library's menu after the panel
        // closed, is left out of it
        launcher.onBackPressed();
        GestureActionUtil.startGestureAction(9, launcher, 17, null, null);
        launcher.libraryLayout.onDropDownItemClick(new SimpleDropDownAdapter.DropDownItem("", 201, 0));
        hide = shadowOf(launcher).getNextStartedActivityForResult();
        picked.set(0, new ComponentName("com.example.wechat", "com.example.wechat.Main"));
        shadowOf(launcher).receiveResult(hide.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_selected", picked));
        for (int i = 0; i < 200 && SettingData.getHideApps(launcher).isEmpty(); i++) {
            Thread.sleep(10);
        }
        launcher.onBackPressed();
        EditModeWidgetDropTest.longPressEmptySpot(launcher.getWorkspace().getCurrentDropLayout());
        StringBuilder titles = new StringBuilder();
        for (AppInfo app : ReflectionHelpers.<ArrayList<AppInfo>>getField(launcher.mEditModePagedView, "mApps")) {
            titles.append(app.title).append(';');
        }
        assertTrue(titles.toString(), titles.indexOf("Kilo;") >= 0 && titles.indexOf("工商银行") < 0 && titles.indexOf("微信") < 0);
    }
}
