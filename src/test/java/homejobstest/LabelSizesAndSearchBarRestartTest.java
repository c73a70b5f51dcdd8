package homejobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.model.creative.launcher.SearchStyleActivity;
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
 * Settings → Folder → Label size and Settings → Drawer → Label size size the names of a folder's
 * and of the drawer's apps, Settings → Folder → Folder grid size sets the folder's columns, and
 * Settings → Desktop → Persistent search bar makes room for the bar over the pages and shows it
 * there (tapped, dragged past, long-pressed to remove it) in the colour Settings → Desktop → Search bar
 * style picks, at once back on the home screen, Settings →
 * Theme → Font sets the desktop's and the folder's labels' font, and Settings → Folder → Background colour (prime:
 * unpaid, only the prime screen) colours the folders, as the launcher restarts on return; paid, the
 * settings' title bar still shows the prime button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelSizesAndSearchBarRestartTest {

    /** The shown "Notes" under the view. */
    static TextView notes(View v) {
        if (v instanceof TextView && v.isShown() && "Notes".contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView notes = notes(((ViewGroup) v).getChildAt(i));
            if (notes != null) return notes;
        }
        return null;
    }

    /** The size of Notes' name in the opened folder and in the opened drawer. */
    static float[] notesSizes(Launcher launcher) {
        launcher.getWorkspace().mapOverItems(false, (v, info) -> {
            if (v instanceof FolderIcon) launcher.onClick(v);
        });
        shadowOf(Looper.getMainLooper()).idle();
        float inFolder = notes(launcher.getDragLayer()).getTextSize();
        launcher.onBackPressed();
        GestureActionUtil.startGestureAction(3, launcher, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        float inDrawer = notes(launcher.mAppsCustomizeContent).getTextSize();
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return new float[]{inFolder, inDrawer};
    }

    @Test
    public void folderAndDrawerLabelSizesSearchBarFontAndFolderColourShowAsTheLauncherRestarts() throws InterruptedException {
        drawertest.AppDrawerJobTest.install("com.example.notes", "com.example.notes.Main", "Notes");
        drawertest.AppDrawerJobTest.install("com.example.clock", "com.example.clock.Main", "Clock");
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        FolderMenuTest.save(500L, "Folder", null, LauncherSettings.Favorites.CONTAINER_DESKTOP, 0, 2);
        FolderMenuTest.save(501L, "Notes", new ComponentName("com.example.notes", "com.example.notes.Main"), 500L, 0, 0);
        FolderMenuTest.save(502L, "Clock", new ComponentName("com.example.clock", "com.example.clock.Main"), 500L, 1, 0);
        drawertest.AppDrawerJobTest.install("com.example.maps", "com.example.maps.Main", "Maps");
        FolderMenuTest.save(503L, "Maps", new ComponentName("com.example.maps", "com.example.maps.Main"), LauncherSettings.Favorites.CONTAINER_DESKTOP, 1, 0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_guesture_swipe_down", "3").commit();
        ActivityController<Launcher> home = DesktopMarginsTest.start();
        float[] normal = notesSizes(home.get());

        // Folder label size 130 %.
        home = DockLabelTest.size(home, "folder", "pref_folder_text_size", 7);
        assertEquals(normal[0] * 1.3f, notesSizes(home.get())[0], 0.5f);

        // Drawer label size 70 %, on the drawer settings' bar (60 to 140 %).
        LauncherSetting setting = DesktopMarginsTest.settings(home);
        PageTransitionTest.tap(setting.getPreferenceScreen(), "drawer");
        ABCDrawerPrefActivity drawer = Robolectric.buildActivity(ABCDrawerPrefActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        PageTransitionTest.tap(drawer.getPreferenceScreen(), "pref_drawer_text_size");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.drawer_text_size_bar)).setProgress(10);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home = DesktopMarginsTest.back(home);
        assertEquals(normal[1] * 0.7f, notesSizes(home.get())[1], 0.5f);

        // Folder grid 4 x 3: the folder opens three columns wide.
        setting = DesktopMarginsTest.settings(home);
        PageTransitionTest.tap(setting.getPreferenceScreen(), "folder");
        PageTransitionTest.tap((PreferenceScreen) setting.findPreference("folder"), "pref_max_folder_grid_size");
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.id_0558)).setValue(3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The preferences' worker thread writes the grid.
        for (int i = 0; i < 200 && SettingData.getMaxFolderGridColumn(setting) != 3; i++) Thread.sleep(10);
        home = DesktopMarginsTest.back(home);
        Launcher grid = home.get();
        grid.getWorkspace().mapOverItems(false, (v, info) -> {
            if (v instanceof FolderIcon) grid.onClick(v);
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((CellLayout) ReflectionHelpers.getField(grid.getWorkspace().getOpenFolder(), "mContent")).mCountX);
        grid.onBackPressed();

        // The persistent search bar: the pages start lower, below it; it shows above them, drawn as the dock's.
        int top = DesktopMarginsTest.edges(home.get())[1];
        assertFalse(home.get().getQsbBar().isShown());
        setting = DesktopMarginsTest.settings(home);
        PageTransitionTest.tap(setting.getPreferenceScreen(), "desktop");
        PageTransitionTest.tap((PreferenceScreen) setting.findPreference("desktop"), "pref_persistent_search_bar");
        home = DesktopMarginsTest.back(home);
        Launcher withBar = home.get();
        View qsb = withBar.getQsbBar();
        int[] at = new int[2];
        qsb.getLocationInWindow(at);
        int pages = DesktopMarginsTest.edges(withBar)[1];
        assertTrue(pages > top && qsb.isShown() && at[1] + qsb.getHeight() <= pages);
        assertTrue(qsb.findViewById(R.id.search_box_hotseat).getBackground() instanceof SearchDrawable);
        // A tap opens the search page.
        qsb.performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(withBar).getNextStartedActivity().getComponent().getClassName());
        // Settings → Desktop → Search bar style, a red bar picked: back on the home screen the bar is red.
        setting = DesktopMarginsTest.settings(home);
        PageTransitionTest.tap(setting.getPreferenceScreen(), "desktop");
        PageTransitionTest.tap((PreferenceScreen) setting.findPreference("desktop"), "pref_search_bar_style");
        ActivityController<SearchStyleActivity> style = Robolectric.buildActivity(SearchStyleActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup();
        style.get().findViewById(R.id.search_bg_layout).performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup rgb = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((SeekBar) rgb.getChildAt(1)).setProgress(255);
        ((SeekBar) rgb.getChildAt(2)).setProgress(0);
        ((SeekBar) rgb.getChildAt(3)).setProgress(0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        style.pause().stop().destroy();
        assertEquals(Color.RED, SettingData.getSearchBarColor(withBar));
        home.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, (int) ReflectionHelpers.getField(withBar.getQsbBar().findViewById(R.id.search_box_hotseat).getBackground(), "mColor"));
        // While the folder is dragged the drop targets show in the bar's place.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        View folderIcon = withBar.getWorkspace().getScreenWithId(7L).getChildAt(0, 0);
        folderIcon.getLocationInWindow(at);
        withBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        assertTrue(folderIcon.performLongClick());
        assertTrue(withBar.findViewById(R.id.drag_target_bar).isShown() && !qsb.isShown());
        withBar.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!withBar.findViewById(R.id.drag_target_bar).isShown() && qsb.isShown());
        // A long press offers to remove it: Cancel keeps it, OK removes it and turns the setting off.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertTrue(qsb.isShown());
            qsb.performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(ask.isShowing());
            assertEquals("Remove search bar", ((TextView) ask.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            assertTrue(((TextView) ((ViewGroup) ask.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).getText().toString().startsWith("Remove the search bar from the home screen?"));
            assertEquals("OK", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            // Its buttons read on the dialog.
            for (int b : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
                SettingsFromLauncherJobTest.assertReads(ask.getButton(b), SettingsFromLauncherJobTest.groundOf(ask.getButton(b)));
            }
            ask.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(qsb.isShown());
        // Back on the home screen after that, neither band nor bar.
        home.pause().stop();
        home = DesktopMarginsTest.back(home);
        assertEquals(top, DesktopMarginsTest.edges(home.get())[1]);
        assertFalse(home.get().getQsbBar().isShown());

        // Settings → Theme → Font, serif then monospace: the folder's labels show it on return.
        for (int row : new int[]{8, 4}) {
            setting = DesktopMarginsTest.settings(home);
            PageTransitionTest.tap(setting.getPreferenceScreen(), "theme");
            PageTransitionTest.tap((PreferenceScreen) setting.findPreference("theme"), "pref_theme_select_font");
            ListView fonts = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            fonts.performItemClick(fonts.getAdapter().getView(row, null, fonts), row, row);
            shadowOf(Looper.getMainLooper()).idle();
            home = DesktopMarginsTest.back(home);
            Launcher opened = home.get();
            opened.getWorkspace().mapOverItems(false, (v, info) -> {
                if (v instanceof FolderIcon) opened.onClick(v);
            });
            shadowOf(Looper.getMainLooper()).idle();
            Typeface chosen = row == 8 ? Typeface.SERIF : Typeface.MONOSPACE;
            assertSame(chosen, ((TextView) opened.getWorkspace().getScreenWithId(7L).getChildAt(1, 0)).getTypeface());
            assertSame(chosen, notes(opened.getDragLayer()).getTypeface());
            opened.onBackPressed();
        }

        // Settings → Folder → Background colour, a prime row: unpaid, a tap opens the prime screen alone.
        setting = DesktopMarginsTest.settings(home);
        PageTransitionTest.tap(setting.getPreferenceScreen(), "folder");
        android.app.Dialog folderScreen = ShadowDialog.getLatestDialog();
        PageTransitionTest.tap((PreferenceScreen) setting.findPreference("folder"), "pref_folder_background_color");
        assertEquals(ABCPrimeFeaturesPrefActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertSame(folderScreen, ShadowDialog.getLatestDialog());
        // Paid (the test's own call), it opens the colour dialog: red, and the folder opens red.
        PreferenceManager.getDefaultSharedPreferences(home.get()).edit().putBoolean("is_unlock_feature", true).commit();
        PageTransitionTest.tap((PreferenceScreen) setting.findPreference("folder"), "pref_folder_background_color");
        ViewGroup bars = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
        for (int i = 0; i < 3; i++) ((SeekBar) bars.getChildAt(i + 1)).setProgress(i == 0 ? 255 : 0);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home = DesktopMarginsTest.back(home);
        Launcher launcher = home.get();
        launcher.getWorkspace().mapOverItems(false, (v, info) -> {
            if (v instanceof FolderIcon) launcher.onClick(v);
        });
        shadowOf(Looper.getMainLooper()).idle();
        View folder = ReflectionHelpers.getField(launcher.getWorkspace().getOpenFolder(), "mContent");
        // Red, under the first open's dimmed hint.
        int ground = SettingsFromLauncherJobTest.groundOf(folder);
        assertTrue(Integer.toHexString(ground), Color.red(ground) > 0 && Color.green(ground) == 0 && Color.blue(ground) == 0);

        // Paid, the settings' title bar still shows its prime button, which opens the prime features.
        launcher.onBackPressed();
        setting = DesktopMarginsTest.settings(home);
        View prime = SettingsFromLauncherJobTest.titleBarButton(setting);
        assertTrue(prime.getWidth() > 0 && prime instanceof ImageView && ((ImageView) prime).getDrawable() != null);
        prime.performClick();
        assertEquals(ABCPrimeFeaturesPrefActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }
}
