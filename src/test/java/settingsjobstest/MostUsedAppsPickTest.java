package settingsjobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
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
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The most-used apps choice the launcher's tidy tool opens: apps added from the others show in the
 * chosen list, one taken back returns among the others, and Done returns the picks once there are enough.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        return titles;
    }

    /** Taps the add or remove button of the row showing title, as the user does, and lets the screen lay out. */
    static void tap(RecyclerView list, String title) {
        ((ViewGroup) list.getChildAt(titles(list).indexOf(title))).getChildAt(2).performClick();
        idle();
    }

    @Test
    public void appsPickedShowInTheChosenListAndAreReturned() throws InterruptedException {
        for (int i = 1; i <= 20; i++) install(String.format("com.example.app%02d", i), String.format("App %02d", i));
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        assertTrue(launcher.startActivitySafely(null, AppUtil.getIntentURI(launcher.getPackageName(), "tidy_icons"), null));
        Intent toPicker = shadowOf(launcher).getNextStartedActivity();
        IOSSelectUsedAppsActivity picker = Robolectric.buildActivity(IOSSelectUsedAppsActivity.class, toPicker).setup().get();

        // The lists are filled once the launcher's model has all its apps.
        RecyclerView chosen = picker.findViewById(R.id.selectedRecyclerView);
        RecyclerView others = picker.findViewById(R.id.unselectedRecyclerView);
        for (int i = 0; i < 50 && others.getAdapter() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(others.getAdapter());

        // Each app added from the others shows at once at the end of the chosen list and leaves the
        // others, which keep no blank band at their end.
        List<String> expected = titles(chosen);
        for (String title : new String[] {"App 07", "App 02", "App 15"}) {
            tap(others, title);
            expected.add(title);
            assertEquals(expected, titles(chosen));
            assertFalse(titles(others).contains(title));
            View last = others.getChildAt(others.getChildCount() - 1);
            assertEquals(others.getHeight(), others.getLayoutManager().getDecoratedBottom(last));
        }
        // The last chosen row shows whole: no divider is drawn across it.
        View lastChosen = chosen.getChildAt(chosen.getChildCount() - 1);
        Bitmap drawn = Bitmap.createBitmap(chosen.getWidth(), chosen.getHeight(), Bitmap.Config.ARGB_8888);
        chosen.draw(new Canvas(drawn));
        assertEquals(0, Color.alpha(drawn.getPixel(chosen.getWidth() / 2, lastChosen.getBottom() - lastChosen.getHeight() / 4)));
        // Taken back with its remove button, an app leaves the chosen list and returns among the others.
        tap(chosen, "App 02");
        expected.remove("App 02");
        assertEquals(expected, titles(chosen));
        assertTrue(titles(others).contains("App 02"));

        // Done with too few chosen says so and stays; with enough it returns the picks in their order.
        picker.findViewById(R.id.select_done).performClick();
        assertFalse(picker.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        while (chosen.getChildCount() < IOSSelectUsedAppsActivity.mMinSelected) {
            String title = titles(others).get(0);
            tap(others, title);
            expected.add(title);
        }
        assertEquals(expected, titles(chosen));
        picker.findViewById(R.id.select_done).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<ComponentName> picks = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("selected_apps");
        assertEquals(expected.size(), picks.size());
        assertEquals(new ComponentName("com.example.app07", "com.example.app07.Main"), picks.get(expected.indexOf("App 07")));
        assertEquals(new ComponentName("com.example.app15", "com.example.app15.Main"), picks.get(expected.indexOf("App 15")));
    }
}
