/*
 * Runs the home screen once for each launcher style and day or night combination, with the
 * persistent search bar on. Each pass writes the preferences, starts the launcher, and checks that
 * its window shows the wallpaper and that its decor background paints nothing over a test picture.
 * It then long-presses the search bar and checks that both dialog buttons read against their
 * ground. Each pass closes the dialog and tears the launcher down before the next preferences are
 * written.
 */
package homejobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherAppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import drawertest.SettingsFromLauncherJobTest;

/**
 * Settings › Display › Night and Settings › Launcher style › iOS or S10, by day and by night: the
 * home screen shows the wallpaper, and the persistent search bar's long-press dialog's buttons read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NightAndModelStylesWallpaperTest {

    @Test
    public void nightIosAndS10StylesShowTheWallpaperAndTheSearchBarDialogReads() {
        // Each pair is a launcher model key and a night flag as text. That gives five passes:
        // normal at night, iOS by day and night, and S10 by day and night.
        String[][] styles = {{"launcher_model_normal", "true"}, {"launcher_model_ios", "false"}, {"launcher_model_ios", "true"},
                {"launcher_model_s10", "false"}, {"launcher_model_s10", "true"}};
        for (String[] style : styles) {
            // commit() writes synchronously, so the values are in place before the launcher below
            // reads them.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("pref_launcher_model", style[0]).putBoolean("pref_night_mode_enable", Boolean.parseBoolean(style[1]))
                    .putBoolean("pref_persistent_search_bar", true).commit();
            ActivityController<Launcher> home = DesktopMarginsTest.start();
            Launcher launcher = home.get();
            // Used as the assertion message, for example "launcher_model_s10 night".
            String name = style[0] + (style[1].equals("true") ? " night" : " day");
            assertTrue(name, (launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) != 0);
            // The decor's ground leaves a picture under it as it was.
            Bitmap shot = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
            // Magenta marks the untouched picture. A background that paints anything opaque or
            // translucent at the sampled pixel changes it.
            shot.eraseColor(0xFFFF00FF);
            View decor = launcher.getWindow().getDecorView();
            // A null background draws nothing, so the pixel check below then passes trivially.
            if (decor.getBackground() != null) decor.getBackground().draw(new Canvas(shot));
            assertEquals(name, 0xFFFF00FF, shot.getPixel(5, 5));
            // The search bar's long press: its dialog's buttons read on it.
            launcher.getQsbBar().performLongClick();
            // The dialog is shown from a queued task, so the main looper must run before the
            // latest dialog is read.
            shadowOf(Looper.getMainLooper()).idle();
            // Throws if the long press raised no dialog or a dialog of another type.
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            for (int b : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
                SettingsFromLauncherJobTest.assertReads(ask.getButton(b), SettingsFromLauncherJobTest.groundOf(ask.getButton(b)));
            }
            // Dismissing the dialog keeps it from being the latest dialog in the next pass.
            ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The full lifecycle teardown lets the next pass start a fresh activity.
            home.pause().stop().destroy();
            // Cleared because the app state is looked up again for the next pass's start.
            ReflectionHelpers.setField(LauncherAppState.getInstance(launcher), "mDynamicGrid", null);
        }
    }
}
