package quicksearchtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.QuickAppSearch;
import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.GestureActionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The quick app search panel: the gesture opens it, keys find an app, key_change swaps the keyboard, a tap starts the app. */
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

    @Test
    public void typedKeysListTheAppAndATapStartsIt() {
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ActivityInfo info = spm.addActivityIfNotPresent(notes);
        info.nonLocalizedLabel = info.applicationInfo.nonLocalizedLabel = "Notes";
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(notes, filter);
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

        search.findViewById(R.id.keyN).performClick();
        search.findViewById(R.id.keyO).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = search.findViewById(R.id.quick_search_grid);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(1, adapter.getCount());
        assertEquals(notes, ((AppInfo) adapter.getItem(0)).componentName);

        // key_change writes the other style and the panel shows the QWERTY keyboard
        search.findViewById(R.id.key_change).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("QWERTY keyboard", SettingData.getQuickSearchKeyboardStyle(launcher));
        assertNotNull(search.findViewById(R.id.keyboard_b));
        assertNull(search.findViewById(R.id.keyboard_a));

        // Tapping the result starts the app and closes the panel
        grid.performItemClick(adapter.getView(0, null, grid), 0, 0);
        assertEquals(notes, shadowOf(launcher).getNextStartedActivity().getComponent());
        assertNull(panel(launcher));

        // Back closes a panel opened again
        GestureActionUtil.startGestureAction(9, launcher, 15, null, null);
        assertNotNull(panel(launcher));
        launcher.onBackPressed();
        assertNull(panel(launcher));
    }
}
