/*
 * Sets preferences so the launcher sees an old install, builds the launcher, drains its worker and
 * main loopers, and throws away every activity it started during startup. It then lays out and
 * opens the sliding menu and takes the dialog that appears. Each of three text views in that
 * dialog goes through the shared drawer-test helpers, and clicking get_vip must start
 * PrimeActivityShow.
 */
package panelsjobstest;

import static drawertest.SettingsFromLauncherJobTest.assertReads;
import static drawertest.SettingsFromLauncherJobTest.groundOf;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.PrimeActivityShow;
import com.model.creative.launcher.R;
import com.model.creative.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Past the new user's first minute, opening the side bar pops up the prime offer, which reads on its own card and leads to the prime screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SidebarPrimeOfferTest {

    @Test
    public void theSideBarsPrimeOfferReads() {
        // the launcher was first checked long ago: the new user's delay is over
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("key_default_primary_version", 1).putLong("key_current_version_install_time", 1000L).commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The worker looper is idled before the main looper, so anything the worker posts back to
        // the main thread runs in the next idle.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // Each call pops one recorded intent, so the empty loop empties the queue; the check at
        // the end then sees only the activity started by the click.
        while (shadowOf(launcher).getNextStartedActivity() != null) { }

        SlidingMenu menu = launcher.getSlidingMenu();
        // 720x1280 pixels is the 360x640 dp screen of the Config qualifiers at xhdpi's factor of
        // 2, so the menu has a real size before it opens.
        menu.layout(0, 0, 720, 1280);
        menu.showMenu(false);
        // Runs the work posted by opening the menu, which is where the dialog gets shown.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the most recently shown dialog, so the offer must be the last dialog shown.
        Dialog offer = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.prime_msg, R.id.watch_video_msg, R.id.watch_button}) {
            // Each view is passed to assertReads together with the result of groundOf for that
            // same view.
            assertReads((TextView) offer.findViewById(id), groundOf(offer.findViewById(id)));
        }
        offer.findViewById(R.id.get_vip).performClick();
        assertEquals(PrimeActivityShow.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
