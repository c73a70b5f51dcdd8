package homejobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.BubbleTextView;
import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.FolderIcon;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.dock.DockBgSettingActivity;
import com.model.creative.launcher.setting.dock.ShapeDrawable;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings → Dock → Show label: back on the home screen the dock's apps show their names, or hide
 * them again. Settings → Desktop → Label size sets the size of those names and of the home page's
 * folder name, and Settings → Dock → Icon size the size of the dock's icons, as the launcher
 * restarts. Settings → Dock → Dock background switched on: back on the home screen the dock draws it.
 * A folder on the home page and in the dock shows its apps inside its square at 100 and
 * 130 % icon size, and the folder's name casts a shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DockLabelTest {

    /** How many of the dock's apps draw their names. */
    static int labelsShown(Launcher launcher) {
        ViewGroup apps = ((CellLayout) launcher.getHotseat().getChildAt(0)).getShortcutsAndWidgets();
        int shown = 0;
        for (int i = 0; i < apps.getChildCount(); i++) {
            BubbleTextView app = (BubbleTextView) apps.getChildAt(i);
            if (app.length() > 0 && Color.alpha(app.getCurrentTextColor()) > 0) shown++;
        }
        return shown;
    }

    static ActivityController<Launcher> toggleShowLabel(ActivityController<Launcher> home) {
        LauncherSetting setting = DesktopMarginsTest.settings(home);
        PageTransitionTest.tap(setting.getPreferenceScreen(), "dock");
        PageTransitionTest.tap((PreferenceScreen) setting.findPreference("dock"), "pref_dock_show_label");
        return DesktopMarginsTest.back(home);
    }

    /** The text sizes of the home page's folder name and of the dock's apps' names. */
    static ArrayList<Float> labelSizes(Launcher launcher) {
        ArrayList<Float> sizes = new ArrayList<>();
        for (View page : new View[]{launcher.getWorkspace().getChildAt(0), launcher.getHotseat().getChildAt(0)}) {
            ViewGroup items = ((CellLayout) page).getShortcutsAndWidgets();
            for (int i = 0; i < items.getChildCount(); i++) {
                View item = items.getChildAt(i);
                if (item instanceof FolderIcon) item = item.findViewById(R.id.folder_icon_name);
                if (item instanceof BubbleTextView) sizes.add(((BubbleTextView) item).getTextSize());
            }
        }
        return sizes;
    }

    /** The widths of the dock's apps' icons. */
    static ArrayList<Integer> dockIconSizes(Launcher launcher) {
        ViewGroup apps = ((CellLayout) launcher.getHotseat().getChildAt(0)).getShortcutsAndWidgets();
        ArrayList<Integer> sizes = new ArrayList<>();
        for (int i = 0; i < apps.getChildCount(); i++) {
            sizes.add(((BubbleTextView) apps.getChildAt(i)).getIcon().getBounds().width());
        }
        return sizes;
    }

    /** Settings → the screen's size row: its bar (eight steps from 60 to 140 %) moved to the step and saved. */
    static ActivityController<Launcher> size(ActivityController<Launcher> home, String screen, String key, int step) {
        LauncherSetting setting = DesktopMarginsTest.settings(home);
        PageTransitionTest.tap(setting.getPreferenceScreen(), screen);
        PageTransitionTest.tap((PreferenceScreen) setting.findPreference(screen), key);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        SeekBar bar = dialog.findViewById(R.id.id_0262);
        bar.setProgress(bar.getMax() * step / 8);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals((60 + 10 * step) + "%", setting.findPreference(key).getSummary().toString());
        // The preferences' worker thread writes the size.
        for (int i = 0; i < 200 && Math.abs(PreferenceManager.getDefaultSharedPreferences(setting)
                .getFloat(key, 1f) * 100 - (60 + 10 * step)) > 0.1f; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return DesktopMarginsTest.back(home);
    }

    @Test
    public void showLabelOnShowsTheDockAppsNamesAndOffHidesThem() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_guesture_swipe_down", "3").commit();
        ActivityController<Launcher> home = DesktopMarginsTest.start();
        assertEquals(0, labelsShown(home.get()));
        int dockHeight = home.get().getHotseat().getHeight();

        home = toggleShowLabel(home);
        assertEquals(4, labelsShown(home.get()));
        // The dock grows by a line for the names.
        assertTrue(home.get().getHotseat().getHeight() > dockHeight);

        // Label size 130 %, then 80 %: the names on the home page and in the dock take it.
        ArrayList<Float> labels = labelSizes(home.get());
        assertEquals(5, labels.size());
        float normal = labels.get(0);
        for (int[] step : new int[][]{{7, 130}, {2, 80}}) {
            home = size(home, "desktop", "pref_desktop_text_size", step[0]);
            for (float label : labelSizes(home.get())) {
                assertEquals(step[1] + " %", normal * step[1] / 100f, label, 0.5f);
            }
        }

        // Dock icon size 120 %, then 70 %: the dock's icons take it.
        int icon = dockIconSizes(home.get()).get(0);
        for (int[] step : new int[][]{{6, 120}, {1, 70}}) {
            home = size(home, "dock", "pref_dock_icon_size", step[0]);
            ArrayList<Integer> icons = dockIconSizes(home.get());
            assertEquals(4, icons.size());
            for (int width : icons) {
                assertEquals(step[1] + " %", icon * step[1] / 100f, width, 1f);
            }
        }

        home = toggleShowLabel(home);
        assertEquals(0, labelsShown(home.get()));

        assertEquals(null, home.get().getHotseat().getBackground());
        LauncherSetting setting = DesktopMarginsTest.settings(home);
        PageTransitionTest.tap(setting.getPreferenceScreen(), "dock");
        PageTransitionTest.tap((PreferenceScreen) setting.findPreference("dock"), "pref_dock_bg");
        DockBgSettingActivity bg = Robolectric.buildActivity(DockBgSettingActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        ((CheckBox) ((ViewGroup) ((ViewGroup) bg.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).performClick();
        home = DesktopMarginsTest.back(home);
        assertTrue(home.get().getHotseat().getBackground() instanceof ShapeDrawable);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void foldersShowTheirAppsInTheirSquareAndTheirNamesCastAShadow() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_dock_icons", "5").commit();
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ContentValues row = new ContentValues();
        row.put("_id", 7L);
        row.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, row);
        // A folder of three apps at home page 7's cell 0 and at the dock's fifth place.
        for (long id = 500; id < 508; id++) {
            long folder = id < 504 ? 500 : 504;
            ComponentName cn = new ComponentName("com.example.a" + id, "com.example.a" + id + ".Main");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cn);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, filter);
            row.clear();
            row.put("_id", id);
            row.put("title", "Folder");
            row.put("container", id == folder ? (id == 500 ? -100 : -101) : folder);
            row.put("screen", id == 500 ? 7 : 4);
            row.put("cellX", id == folder ? (id == 500 ? 0 : 4) : id - folder - 1);
            row.put("cellY", 0);
            row.put("spanX", 1);
            row.put("spanY", 1);
            row.put("itemType", id == folder ? 2 : 0);
            if (id != folder) row.put("intent", AppInfo.makeLaunchIntent(cn).toUri(0));
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, row);
        }
        ActivityController<Launcher> home = DesktopMarginsTest.start();
        for (int step = 4; step < 8; step += 3) {
            if (step == 7) {
                home = size(home, "desktop", "pref_desktop_icon_scale", step);
                home = size(home, "dock", "pref_dock_icon_size", step);
            }
            Launcher launcher = home.get();
            for (View folder : new View[]{launcher.getWorkspace().getScreenWithId(7L).getChildAt(0, 0),
                    ((CellLayout) launcher.getHotseat().getChildAt(0)).getChildAt(4, 0)}) {
                View square = folder.findViewById(R.id.preview_background);
                BubbleTextView name = folder.findViewById(R.id.folder_icon_name);
                // The square stands in the room above the name, and nothing is drawn between it and the name.
                assertEquals(name.getPaddingTop() + FolderIcon.mPreviewBackgroundPadding, square.getTop());
                Bitmap b = Bitmap.createBitmap(folder.getWidth(), folder.getHeight(), Bitmap.Config.ARGB_8888);
                folder.draw(new Canvas(b));
                for (int y = square.getBottom(); y < name.getTotalPaddingTop(); y++) {
                    for (int x = 0; x < b.getWidth(); x++) assertEquals(step + " " + y, 0, b.getPixel(x, y));
                }
                // A name shown draws its white letters with a dark shadow, as the apps' names do.
                assertTrue(name.getPaint().hasShadowLayer() || name.getVisibility() != View.VISIBLE);
            }
        }
    }
}
