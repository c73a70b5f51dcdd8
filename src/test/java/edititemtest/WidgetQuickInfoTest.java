/*
 * Seeds a desktop page and a widget row with id 5 in the launcher's provider, and registers a
 * bound widget for id 5 on the shadow AppWidgetManager before the activity's setup runs. The
 * Launcher is then started and both the worker and main loopers are drained. The queue of started
 * activities is emptied, so that the only intent left is the one App info produces. The widget's
 * view is found by item id, its quick-action popup is opened through EditItemInfoTest.quickRow,
 * and its App info row is clicked. findItem is also used by NightQuickActionTest.
 */
package edititemtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.model.creative.launcher.ItemInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** A widget's quick action App info opens the system's details of the app that gives the widget. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class WidgetQuickInfoTest {

    /**
     * Depth-first, pre-order search. It returns v itself when its tag is an ItemInfo with this id.
     * Otherwise it walks the children of a ViewGroup in index order and returns the first match
     * found; it returns null when nothing matches. Views with other tags are not matches but are
     * still searched into, so a widget tagged 700 several levels down (workspace, page, cells) is
     * reached.
     */
    static View findItem(View v, long id) {
        if (v.getTag() instanceof ItemInfo && ((ItemInfo) v.getTag()).id == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findItem(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void appInfoOfAWidgetOpensItsAppsDetails() {
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        ContentValues item = new ContentValues();
        item.put("_id", 700L);
        // Must equal the id passed to addBoundWidget below, or the launcher finds no provider for
        // this row.
        item.put("appWidgetId", 5);
        // A flattened "package/class" form of the same ComponentName that the provider info uses
        // below.
        item.put("appWidgetProvider", "com.example.weather/com.example.weather.Widget");
        item.put("container", LauncherSettings.Favorites.CONTAINER_DESKTOP);
        item.put("screen", 7L);
        item.put("cellX", 1);
        item.put("cellY", 1);
        // The widget spans two cells across and one down.
        item.put("spanX", 2);
        item.put("spanY", 1);
        item.put("itemType", 4);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);
        RuntimeEnvironment.getApplication().getSharedPreferences("launcher_extra_pre_name", 0).edit()
                .putBoolean("show_prime_rate_flag", false).commit();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // The controller is built but not set up yet, so home.get() gives a context for preparing
        // the widget manager before onCreate runs.
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class);
        // The weather app's widget, bound to id 5 earlier
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.weather", "com.example.weather.Widget");
        provider.providerInfo = new ActivityInfo();
        provider.providerInfo.packageName = "com.example.weather";
        provider.providerInfo.name = "com.example.weather.Widget";
        provider.providerInfo.applicationInfo = new ApplicationInfo();
        provider.providerInfo.applicationInfo.packageName = "com.example.weather";
        // The provider gets a layout resource that exists in the platform, for its initial view.
        provider.initialLayout = android.R.layout.simple_list_item_1;
        // Bound before setup, so the widget is already registered when the launcher loads the row
        // with id 5.
        shadowOf(AppWidgetManager.getInstance(home.get())).addBoundWidget(5, provider);
        Launcher launcher = home.setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes each intent it returns, so this empty loop drains every
        // activity started during startup.
        while (shadowOf(launcher).getNextStartedActivity() != null) { }

        // Long press on the widget, App info: the system's page of the weather app
        View widget = findItem(launcher.getWorkspace(), 700L);
        // A null here means the widget row was not bound into the workspace.
        assertNotNull(widget);
        ((View) EditItemInfoTest.quickRow(launcher, widget, "App info").getParent()).performClick();
        // Runs the work the click posted, which includes starting the details activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(details);
        // The system's app details action, with a package: URI naming the widget provider's
        // package rather than the launcher's own package.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:com.example.weather", details.getDataString());
    }
}
