package issue21test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** An app that is updated shows its new name in the app drawer; one that is uninstalled leaves it. */
@RunWith(RobolectricTestRunner.class)
public class UninstalledAppLeavesDrawerTest {

    static boolean shows(ViewGroup group, String title) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && title.equals(String.valueOf(((TextView) v).getText()))) return true;
            if (v instanceof ViewGroup && shows((ViewGroup) v, title)) return true;
        }
        return false;
    }

    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theUninstalledAppLeavesTheDrawer() {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        for (String name : new String[]{"Notes", "Clock"}) {
            ComponentName cn = new ComponentName("com.example." + name, "com.example." + name + ".Main");
            spm.addActivityIfNotPresent(cn).nonLocalizedLabel = name;
            spm.addIntentFilterForActivity(cn, filter);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        launcher.showAllApps(false, false);
        idle();
        assertTrue(shows(launcher.getAppsCustomizeTabHost(), "Notes"));

        // Clock is updated to a version named "Clock Pro".
        spm.addActivityIfNotPresent(new ComponentName("com.example.Clock", "com.example.Clock.Main")).nonLocalizedLabel = "Clock Pro";
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.Clock"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        idle();
        idle();
        assertTrue(shows(launcher.getAppsCustomizeTabHost(), "Clock Pro"));
        assertFalse(shows(launcher.getAppsCustomizeTabHost(), "Clock"));

        spm.removePackage("com.example.Notes");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.Notes")));
        idle();
        idle();
        assertFalse(shows(launcher.getAppsCustomizeTabHost(), "Notes"));
        assertTrue(shows(launcher.getAppsCustomizeTabHost(), "Clock Pro"));
    }
}
