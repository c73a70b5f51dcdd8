package homejobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.model.creative.launcher.Folder;
import com.model.creative.launcher.FolderMenuTest;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherAppState;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.pref.DisplayPreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import app.prefs.PrefsManager;

/**
 * Night mode switched on and off again in Settings › Display: each time back home the launcher
 * restarts; then a folder opened over a page of apps lies on the same opaque ground as at first run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NightModeOffFolderGroundTest {

    /** Settings › Display › Night mode: the button tapped; back home the launcher restarts in the mode. */
    private static ActivityController<Launcher> nightMode(ActivityController<Launcher> home, int button) {
        LauncherSetting setting = DesktopMarginsTest.settings(home);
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
        return DesktopMarginsTest.start();
    }

    @Test
    public void folderGroundIsOpaqueAfterNightModeOnAndOff() {
        IconDropTargetsTest.addApps(0, "Mail", "Notes", "Clock", "Maps");
        FolderMenuTest.save(500L, "Folder", null, LauncherSettings.Favorites.CONTAINER_DESKTOP, 0, 2);
        drawertest.AppDrawerJobTest.install("com.example.music", "com.example.music.Main", "Music");
        drawertest.AppDrawerJobTest.install("com.example.photos", "com.example.photos.Main", "Photos");
        FolderMenuTest.save(501L, "Music", new ComponentName("com.example.music", "com.example.music.Main"), 500L, 0, 0);
        FolderMenuTest.save(502L, "Photos", new ComponentName("com.example.photos", "com.example.photos.Main"), 500L, 1, 0);
        ActivityController<Launcher> home = DesktopMarginsTest.start();

        home = nightMode(home, R.id.id_023a);
        home = nightMode(home, R.id.id_023b);

        // The folder opened over the page's apps: its ground is the first run's opaque one
        Launcher launcher = home.get();
        launcher.onClick(launcher.getWorkspace().getScreenWithId(7L).getChildAt(0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        launcher.dismissFolderCling(null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Folder folder = launcher.getWorkspace().getOpenFolder();
        Bitmap shot = Bitmap.createBitmap(launcher.getDragLayer().getWidth(), launcher.getDragLayer().getHeight(), Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.MAGENTA);
        launcher.getDragLayer().draw(new Canvas(shot));
        assertEquals(0xFFF2EFF6, shot.getPixel((folder.getLeft() + folder.getRight()) / 2, folder.getBottom() - 4));
    }
}
