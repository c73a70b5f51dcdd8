package widgetjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.EditModeWidgetDropTest;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherKKWidgetHost;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.R;
import com.model.creative.launcher.widget.WidgetsContainerView;
import com.model.creative.widget.flip.FlipWidgetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The edit-mode panel's widgets tab lists the launcher's own widgets; a tap places one, here the flip widget (8089),
 * on a phone's screen: its add page shows an add sign and a word. A widget app installed or removed while the launcher
 * runs joins or leaves the tab's list.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
// Real text metrics: the edit panel fits its tiles' icons to what their titles' line leaves.
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class EditModeWidgetsTabTest {

    private static void idle() {
        // A broadcast reaches the model on the main thread, which hands the work to the worker.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void tappedFlipWidgetIsSavedAndStacksItsPages() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 4).putInt("pref_drawer_grid_row_size", 5).commit();
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 1);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        // The user goes to the empty page, into edit mode (its apps page's tiles show their icons), then to the widgets tab.
        launcher.getWorkspace().setCurrentPage(launcher.getWorkspace().getPageIndexForScreenId(7L));
        EditModeWidgetDropTest.longPressEmptySpot(launcher.getWorkspace().getCurrentDropLayout());
        EditModeWidgetDropTest.assertTilesShowTheirIcons(launcher);
        EditModeWidgetDropTest.tapInWidgetsTab(launcher, "Flip widget");
        idle();

        long id;
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "appWidgetId=? AND itemType=5", new String[]{"" + LauncherKKWidgetHost.TYPE_FLIP}, null)) {
            assertTrue(c.moveToFirst());
            id = c.getLong(c.getColumnIndexOrThrow("_id"));
        }
        FlipWidgetView flip = find(launcher.getWorkspace(), FlipWidgetView.class);
        assertNotNull(flip);
        assertEquals(1, find(flip, RecyclerView.class).getAdapter().getItemCount());
        launcher.getWindow().getDecorView().requestLayout();
        idle();
        ViewGroup addPage = (ViewGroup) find(flip, RecyclerView.class).getChildAt(0);
        ArrayList<View> shown = new ArrayList<>();
        addPage.findViewsWithText(shown, "+", View.FIND_VIEWS_WITH_TEXT);
        addPage.findViewsWithText(shown, "Add widgets", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, shown.size());
        assertTrue(shown.get(0).getHeight() > 0 && shown.get(1).getHeight() > 0);

        // The flip sheet saves the chosen widgets under the flip's item id; the flip then shows them as pages.
        FlipWidgetView.saveConfig(launcher, new ArrayList<>(Arrays.asList(LauncherKKWidgetHost.TYPE_CLOCK_COMPACT)),
                new ArrayList<>(Arrays.asList(3)), (int) id);
        flip.reload();
        assertEquals(2, find(flip, RecyclerView.class).getAdapter().getItemCount());

        // A widget app installed while the launcher runs is listed in the widgets tab; uninstalled, it is gone.
        WidgetsContainerView widgets = (WidgetsContainerView) launcher.mOverviewEditPanel.getChildAt(
                launcher.mOverviewEditPanel.getChildCount() - 1);
        RecyclerView list = (RecyclerView) widgets.getContentView();
        int apps = list.getAdapter().getItemCount();
        AppWidgetProviderInfo radar = EditModeWidgetDropTest.installWidget("Radar", 1);
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.widgets";
        shadowOf(launcher.getPackageManager()).installPackage(app);
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.widgets")));
        idle();
        launcher.findViewById(R.id.edit_mode_widgets_tab).performClick();
        assertEquals(apps + 1, list.getAdapter().getItemCount());
        // Over a white home the tab bar's ground lets the dimmed Apps tab (not the one shown) read at least 3:1.
        View appsTab = launcher.findViewById(R.id.edit_mode_apps_tab);
        int bar = ColorUtils.compositeColors(((ColorDrawable) ((View) appsTab.getParent()).getBackground()).getColor(), Color.WHITE);
        int label = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(((TextView) appsTab).getCurrentTextColor(),
                Math.round(255 * appsTab.getAlpha())), bar);
        assertTrue("Apps tab reads " + ColorUtils.calculateContrast(label, bar), ColorUtils.calculateContrast(label, bar) >= 3);
        EditModeWidgetDropTest.widgetCell(widgets, "Radar");
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).removeInstalledProvider(radar);
        shadowOf(launcher.getPackageManager()).removePackage("com.example.widgets");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.widgets")));
        idle();
        launcher.findViewById(R.id.edit_mode_widgets_tab).performClick();
        assertEquals(apps, list.getAdapter().getItemCount());
    }
}
