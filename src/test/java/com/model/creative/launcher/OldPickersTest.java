/*
 * Drives the launcher's two older pickers one after the other on the current page. First the
 * widget pick request is answered with an id bound to a fake provider, and the saved row is
 * checked in Favorites. Then the action pick request is answered with a shortcut maker intent,
 * which the launcher must start for a result while its pending item still targets the same page.
 * Each answer goes through the request intent recorded by the activity shadow.
 */
package com.model.creative.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The system's widget and shortcut pickers (older systems): the picked widget is placed, the picked shortcut maker is started. */
@RunWith(RobolectricTestRunner.class)
public class OldPickersTest {

    /**
     * Drains the model's worker looper and then the main looper, so results the worker posts to
     * the main thread run too.
     */
    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedWidgetAndShortcutReachTheCurrentPage() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        // The current page's screen id is taken before any pick, and both results are compared
        // against it.
        long screenId = launcher.getWorkspace().getIdForScreen(launcher.getWorkspace().getCurrentDropLayout());

        launcher.pickWidgetInLowSdk();
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, started.intent.getAction());
        // The widget id the launcher allocated travels in the pick intent; it is read back so the
        // bound provider and the result carry the same id.
        int appWidgetId = started.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // A minimal provider: its component, activity and application info for its package, a 1×1
        // minimum size, and a platform list-item layout as its initial layout.
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.weather", "com.example.weather.Widget");
        provider.providerInfo = new ActivityInfo();
        provider.providerInfo.packageName = "com.example.weather";
        provider.providerInfo.name = "com.example.weather.Widget";
        provider.providerInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        provider.providerInfo.applicationInfo.packageName = "com.example.weather";
        provider.minWidth = provider.minHeight = 1;
        provider.initialLayout = android.R.layout.simple_list_item_1;
        AppWidgetManager manager = AppWidgetManager.getInstance(launcher);
        // The provider is registered as installed and the launcher's widget id is bound to it, so
        // looking up that id returns this provider.
        shadowOf(manager).addInstalledProvider(provider);
        shadowOf(manager).bindAppWidgetId(appWidgetId, provider.provider);
        // Passing the recorded request intent routes the result to the launcher's handler with
        // that request's code.
        shadowOf(launcher).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
        idle();
        // The query must find exactly one saved row for this widget id, with item type 4, on the
        // captured page.
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "appWidgetId=? AND itemType=4 AND screen=?",
                new String[]{String.valueOf(appWidgetId), String.valueOf(screenId)}, null)) {
            assertEquals(1, c.getCount());
        }

        // The action pick is answered with an ACTION_CREATE_SHORTCUT intent that names a maker
        // component; the launcher must start that component as a new request for a result.
        launcher.pickActionInLowSdk();
        started = shadowOf(launcher).getNextStartedActivityForResult();
        Intent maker = new Intent(Intent.ACTION_CREATE_SHORTCUT)
                .setComponent(new ComponentName("com.example.contacts", "com.example.contacts.MakeShortcut"));
        shadowOf(launcher).receiveResult(started.intent, Activity.RESULT_OK, maker);
        started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(maker.getComponent(), started.intent.getComponent());
        // The pending item still holds the captured page, so the shortcut the maker returns will
        // be placed there.
        assertEquals(screenId, launcher.mPendingAddInfo.screenId);
    }
}
