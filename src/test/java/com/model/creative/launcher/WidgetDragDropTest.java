/*
 * Drives a whole drag of a system widget through the launcher's drag layer. The test registers a
 * made-up provider with the shadow AppWidgetManager and works out the drag-layer point at the
 * centre of a free 1x1 cell on the current page. It then starts a drag of a PendingAddWidgetInfo
 * there and lets it go at that point. The drop starts a bind request for result, which the test
 * answers with RESULT_OK and the same widget id. After the model's worker looper and the main
 * looper run, both the favorites row and the page's host view must exist.
 */
package com.model.creative.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.model.creative.launcher.widget.PendingAddWidgetInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A system widget dragged from the widget list onto a free cell of the home screen is bound once the user allows it, saved there and shown. */
@RunWith(RobolectricTestRunner.class)
public class WidgetDragDropTest {

    /**
     * Both the down time and the event time are now, with no meta state; the point must already be
     * in drag-layer coordinates, because the drag layer receives these events directly.
     */
    private static MotionEvent event(int action, int[] at) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, at[0], at[1], 0);
    }

    @Test
    public void aDroppedSystemWidgetLandsOnTheCell() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // Each call pops one activity the launcher started for result during setup, so the loop
        // drains them all; after the drop, the next call then returns the bind request and not a
        // leftover.
        while (shadowOf(launcher).getNextStartedActivityForResult() != null) { }

        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.weather", "com.example.weather.Widget");
        provider.providerInfo = new ActivityInfo();
        provider.providerInfo.packageName = "com.example.weather";
        provider.providerInfo.name = "com.example.weather.Widget";
        provider.providerInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        provider.providerInfo.applicationInfo.packageName = "com.example.weather";
        // Keeps the provider's minimum size as small as it can be, in line with the 1x1 span the
        // widget is given below.
        provider.minWidth = provider.minHeight = 1;
        // A platform layout gives the host view a real layout to inflate.
        provider.initialLayout = android.R.layout.simple_list_item_1;
        AppWidgetManager manager = AppWidgetManager.getInstance(launcher);
        // Only after this does the shadow manager list the provider as installed, so the launcher
        // can find it when the drop is handled.
        shadowOf(manager).addInstalledProvider(provider);

        Workspace workspace = launcher.getWorkspace();
        CellLayout page = workspace.getCurrentDropLayout();
        long screenId = workspace.getIdForScreen(page);
        int[] cell = new int[2];
        // Fills cell with the column and row of a free 1x1 area; on a full page the assertion
        // stops the test here.
        assertTrue(page.findCellForSpan(1, 1, cell));
        int[] at = new int[2];
        // The centre comes out in the page's own coordinates; adding the page's offset inside the
        // drag layer turns it into the touch point, e.g. a centre of (60, 90) on a page at (0,
        // 200) gives (60, 290).
        page.cellToCenterPoint(cell[0], cell[1], at);
        DragLayer dragLayer = launcher.getDragLayer();
        int[] loc = new int[2];
        dragLayer.getLocationInDragLayer(page, loc);
        at[0] += loc[0];
        at[1] += loc[1];

        // The id given here is not the one checked later; the launcher's own id is read from the
        // bind intent below.
        LauncherAppWidgetInfo widget = new LauncherAppWidgetInfo(-1, provider.provider);
        widget.spanX = widget.spanY = widget.minSpanX = widget.minSpanY = 1;
        PendingAddWidgetInfo pending = new PendingAddWidgetInfo(widget);
        pending.info = provider;

        // The widget is picked up from the list and let go over the free cell
        dragLayer.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, at));
        // Subtracting 5 from the touch point centres the 10x10 drag bitmap on it; the scale is 1.
        launcher.getDragController().startDrag(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888),
                at[0] - 5, at[1] - 5, workspace, pending, null, 1f);
        // The move and the release come at the same point, so the drop target is the chosen cell.
        dragLayer.onTouchEvent(event(MotionEvent.ACTION_MOVE, at));
        dragLayer.onTouchEvent(event(MotionEvent.ACTION_UP, at));
        // The launcher asks the user to let it bind the widget; once allowed, the widget lands
        ShadowActivity.IntentForResult bind = shadowOf(launcher).getNextStartedActivityForResult();
        // The drop must ask for bind permission rather than bind silently; the intent carries the
        // id the launcher picked.
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.intent.getAction());
        int appWidgetId = bind.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // Delivers RESULT_OK with the same id to the launcher, as if the user had allowed the
        // bind.
        shadowOf(launcher).receiveResult(bind.intent, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
        // The worker looper runs first so the database write happens, then the main looper runs
        // the bind that adds the view.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // The selection ties together the widget id, item type, screen and both cell coordinates,
        // so a count of 1 means a single row saved at exactly that cell.
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "appWidgetId=? AND itemType=4 AND screen=? AND cellX=? AND cellY=?",
                new String[]{String.valueOf(appWidgetId), String.valueOf(screenId), String.valueOf(cell[0]), String.valueOf(cell[1])}, null)) {
            assertEquals(1, c.getCount());
        }
        ViewGroup items = page.getShortcutsAndWidgets();
        boolean shown = false;
        // Checks every child of the page's item container; one AppWidgetHostView among them is
        // enough.
        for (int i = 0; i < items.getChildCount(); i++) {
            shown |= items.getChildAt(i) instanceof AppWidgetHostView;
        }
        assertTrue(shown);
    }
}
