package homejobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static widgetjobstest.CurrentWeatherWidgetTest.find;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.model.creative.launcher.Folder;
import com.model.creative.launcher.FolderMenuTest;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherAppState;
import com.model.creative.launcher.LauncherAppWidgetInfo;
import com.model.creative.launcher.LauncherKKWidgetHost;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.PendingAddKKWidgetInfo;
import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.pref.DisplayPreActivity;
import com.weather.widget.LiuDigtalClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import app.prefs.PrefsManager;

/**
 * Night mode switched on and off again in Settings › Display (the launcher restarts each time):
 * back in day mode the dock's search bar, the folder icon's preview background, the digital clock
 * widget's digits and the open folder's opaque ground look as they did at first run; at night the
 * open folder's name reads on the night folder ground, and the settings' title on their title bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NightModeOffDayLookTest {

    /** The settings screen the last switch was made from. */
    private static LauncherSetting setting;

    /** Settings › Display › Night mode: the button tapped; back home the launcher restarts in the mode. */
    private static ActivityController<Launcher> nightMode(ActivityController<Launcher> home, int button) {
        setting = DesktopMarginsTest.settings(home);
        PageTransitionTest.tap(setting.getPreferenceScreen(), "night_mode");
        Intent toDisplay;
        do {
            toDisplay = shadowOf(setting).getNextStartedActivity();
        } while (!DisplayPreActivity.class.getName().equals(toDisplay.getComponent().getClassName()));
        DisplayPreActivity display = Robolectric.buildActivity(DisplayPreActivity.class, toDisplay).setup().get();
        display.findPreference("pref_display_dark_mode").getView(null, display.getListView()).findViewById(button).performClick();
        ShadowProcess.clearKilledProcesses();
        home.restart().resume();
        HandlerThread prefs = ReflectionHelpers.getField(PrefsManager.getInstance(display), "thread");
        shadowOf(prefs.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        home.pause().stop().destroy();
        ReflectionHelpers.setField(LauncherAppState.getInstance(home.get()), "mDynamicGrid", null);
        // The new process loads the folder preview's ground afresh: the colour filter the old one
        // set on the shared drawable state goes with it
        home.get().getResources().getDrawable(R.drawable.preview_bg, null).setColorFilter(null);
        return DesktopMarginsTest.start();
    }

    private static Bitmap shot(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.MAGENTA);
        v.draw(new Canvas(b));
        return b;
    }

    /** The dock's search bar, the folder icon and the clock's time digits' colour, as the user sees them. */
    private static Object[] look(Launcher launcher) {
        LiuDigtalClock clock = find(launcher.getWorkspace().getScreenWithId(7L), LiuDigtalClock.class);
        assertNotNull(clock);
        return new Object[]{shot(launcher.findViewById(R.id.search_box_hotseat)),
                shot(launcher.getWorkspace().getScreenWithId(7L).getChildAt(0, 0).findViewById(R.id.preview_background)),
                ((TextView) clock.getChildAt(0)).getCurrentTextColor()};
    }

    @Test
    public void dayLookAfterNightModeOnAndOffIsTheFirstRunLook() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_hotseat_search", true).commit();
        IconDropTargetsTest.addApps(0, "Mail", "Notes");
        FolderMenuTest.save(500L, "Folder", null, LauncherSettings.Favorites.CONTAINER_DESKTOP, 0, 2);
        drawertest.AppDrawerJobTest.install("com.example.music", "com.example.music.Main", "Music");
        drawertest.AppDrawerJobTest.install("com.example.photos", "com.example.photos.Main", "Photos");
        FolderMenuTest.save(501L, "Music", new ComponentName("com.example.music", "com.example.music.Main"), 500L, 0, 0);
        FolderMenuTest.save(502L, "Photos", new ComponentName("com.example.photos", "com.example.photos.Main"), 500L, 1, 0);
        ActivityController<Launcher> home = DesktopMarginsTest.start();
        home.get().addKKWidgetFromDrop(new PendingAddKKWidgetInfo(new LauncherAppWidgetInfo(LauncherKKWidgetHost.TYPE_WEATHER_CLOCK, 5)),
                LauncherSettings.Favorites.CONTAINER_DESKTOP, 7L, new int[]{0, 2}, new int[]{4, 2});
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        Object[] firstRun = look(home.get());
        assertEquals(Color.WHITE, firstRun[2]);

        home = nightMode(home, R.id.id_023a);
        // At night the open folder's name reads on its ground (WCAG contrast at least 4.5:1)
        Launcher night = home.get();
        Folder open = openFolder(night);
        int name = ((TextView) ReflectionHelpers.getField(open, "mFolderName")).getCurrentTextColor();
        int ground = shot(night.getDragLayer()).getPixel((open.getLeft() + open.getRight()) / 2, open.getBottom() - 4);
        assertTrue("night folder name contrast " + ColorUtils.calculateContrast(name, ground), ColorUtils.calculateContrast(name, ground) >= 4.5);
        night.closeFolder();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        home = nightMode(home, R.id.id_023b);
        // The settings, opened at night to switch it off: their title reads on their title bar
        android.view.ViewGroup bar = setting.getWindow().getDecorView().findViewById(setting.getResources().getIdentifier("action_bar", "id", "android"));
        TextView title = find(bar, TextView.class);
        int barGround = drawertest.SettingsFromLauncherJobTest.groundOf(bar);
        assertTrue(title.getText() + " contrast " + ColorUtils.calculateContrast(title.getCurrentTextColor(), barGround),
                ColorUtils.calculateContrast(title.getCurrentTextColor(), barGround) >= 4.5);

        Object[] day = look(home.get());
        assertTrue("search bar as at first run", ((Bitmap) firstRun[0]).sameAs((Bitmap) day[0]));
        assertTrue("folder preview background as at first run", ((Bitmap) firstRun[1]).sameAs((Bitmap) day[1]));
        assertEquals("clock digits as at first run", firstRun[2], day[2]);

        // The folder opened over the page: its ground is the first run's opaque one
        Launcher launcher = home.get();
        Folder folder = openFolder(launcher);
        assertEquals(0xFFF2EFF6, shot(launcher.getDragLayer()).getPixel((folder.getLeft() + folder.getRight()) / 2, folder.getBottom() - 4));
    }

    /** Opens the folder at the page's first cell, as a tap does, past its first-open cling. */
    private static Folder openFolder(Launcher launcher) {
        launcher.onClick(launcher.getWorkspace().getScreenWithId(7L).getChildAt(0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        launcher.dismissFolderCling(null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return launcher.getWorkspace().getOpenFolder();
    }
}
