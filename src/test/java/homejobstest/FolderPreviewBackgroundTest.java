/*
 * Checks that choosing None as the folder preview background removes the folder's background image
 * on the home screen. The test installs two apps, writes page 7 and a folder holding both into the
 * database, and starts the launcher with the swipe-down gesture preference preset. It then opens
 * Settings, enters the folder screen, picks the first entry of the preview background list and
 * goes back. After that, the preview background view of the folder at cell (0, 0) must hold no
 * drawable, where before it held one.
 */
package homejobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.search.SearchActivity;
import com.model.creative.launcher.ABCDrawerPrefActivity;
import com.model.creative.launcher.ABCPrimeFeaturesPrefActivity;
import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.FolderIcon;
import com.model.creative.launcher.FolderMenuTest;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.SearchDrawable;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.GestureActionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import drawertest.SettingsFromLauncherJobTest;

/**
 * Settings → Folder → Preview background: back on the home screen, as the launcher restarts, the
 * folders show the background chosen (None: no background).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderPreviewBackgroundTest {

    @Test
    public void folderPreviewBackgroundShowsAsTheLauncherRestarts() {
        // Installs Notes and Clock before the launcher starts; these are the two apps the folder
        // rows below point at.
        drawertest.AppDrawerJobTest.install("com.example.notes", "com.example.notes.Main", "Notes");
        drawertest.AppDrawerJobTest.install("com.example.clock", "com.example.clock.Main", "Clock");
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        // Folder 500 sits on the desktop, where it is later found at cell (0, 0) of page 7. Rows
        // 501 and 502 name it as their container.
        FolderMenuTest.save(500L, "Folder", null, LauncherSettings.Favorites.CONTAINER_DESKTOP, 0, 2);
        FolderMenuTest.save(501L, "Notes", new ComponentName("com.example.notes", "com.example.notes.Main"), 500L, 0, 0);
        FolderMenuTest.save(502L, "Clock", new ComponentName("com.example.clock", "com.example.clock.Main"), 500L, 1, 0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_guesture_swipe_down", "3").commit();
        ActivityController<Launcher> home = DesktopMarginsTest.start();
        // Precondition: with the default setting the folder's preview background view holds a
        // drawable, so a later null can only come from the choice made below.
        assertNotNull(((ImageView) home.get().getWorkspace().getScreenWithId(7L).getChildAt(0, 0).findViewById(R.id.preview_background)).getDrawable());

        // Settings → Folder → Preview background: None; back on the home screen the folder shows its apps on no background.
        LauncherSetting setting = DesktopMarginsTest.settings(home);
        // Enters the folder screen of Settings and taps its preview background row, which opens a
        // list dialog; entry 0 of that list is then clicked.
        PageTransitionTest.tap(setting.getPreferenceScreen(), "folder");
        PageTransitionTest.tap((PreferenceScreen) setting.findPreference("folder"), "pref_key_folder_preview_background");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Runs the main looper so the choice of the first entry, None, is handled before going
        // back.
        shadowOf(Looper.getMainLooper()).idle();
        // Going back restarts the launcher, so the home screen is rebuilt from the saved setting;
        // from here on only the new controller's views are checked.
        home = DesktopMarginsTest.back(home);
        // The same folder, looked up again on the restarted launcher, now shows no background
        // drawable.
        assertNull(((ImageView) home.get().getWorkspace().getScreenWithId(7L).getChildAt(0, 0).findViewById(R.id.preview_background)).getDrawable());
    }
}
