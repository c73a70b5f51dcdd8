package settingsjobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.IOSSelectUsedAppsActivity;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.R;
import com.model.creative.launcher.util.AppUtil;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The most-used apps choice the launcher's tidy tool opens: an app added from the others is returned. */
@RunWith(RobolectricTestRunner.class)
public class MostUsedAppsPickTest {

    static void install(String pkg, String label) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = pkg;
        ri.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
    }

    static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void anAppAddedFromTheOthersIsReturnedWithThePicks() throws InterruptedException {
        install("com.example.notes", "Notes");
        install("com.example.clock", "Clock");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        assertTrue(launcher.startActivitySafely(null, AppUtil.getIntentURI(launcher.getPackageName(), "tidy_icons"), null));
        Intent toPicker = shadowOf(launcher).getNextStartedActivity();
        IOSSelectUsedAppsActivity picker = Robolectric.buildActivity(IOSSelectUsedAppsActivity.class, toPicker).setup().get();

        // The lists are filled once the launcher's model has all its apps.
        RecyclerView others = picker.findViewById(R.id.unselectedRecyclerView);
        for (int i = 0; i < 50 && others.getAdapter() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        RecyclerView.Adapter adapter = others.getAdapter();
        assertNotNull(adapter);
        String added = null;
        for (int i = 0; i < adapter.getItemCount() && added == null; i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(others, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            String title = ((TextView) ((ViewGroup) row.itemView).getChildAt(1)).getText().toString();
            if (title.equals("Notes") || title.equals("Clock")) {
                ((ViewGroup) row.itemView).getChildAt(2).performClick();
                added = title.equals("Notes") ? "com.example.notes" : "com.example.clock";
            }
        }
        assertNotNull(added);

        picker.findViewById(R.id.select_done).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<ComponentName> picks = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("selected_apps");
        assertTrue(picks.contains(new ComponentName(added, added + ".Main")));
    }
}
