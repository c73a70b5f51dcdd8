package widgetjobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.BatteryWidget;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherAppWidgetInfo;
import com.model.creative.launcher.LauncherKKWidgetHost;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.PendingAddKKWidgetInfo;
import com.model.creative.launcher.R;
import com.model.creative.launcher.EditModeWidgetDropTest;
import com.model.creative.launcher.widget.WidgetsContainerView;
import com.model.creative.widget.flip.FlipWidgetConfigBottomSheet;
import com.model.creative.widget.flip.FlipWidgetView;
import com.model.creative.widget.freestyle.FreeStyleSelectStyleActivity;
import com.model.creative.widget.freestyle.FreeStyleSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The flip widget's add page opens its settings sheet; the sheet's add row opens the widget picker,
 * and the widget picked there is stacked in the flip widget as a page before its add page. The add row reads "Add widgets"; a widget's row shows its name above its preview, clear of its delete button. A free style set up
 * there stays in the flip widget, also after a free style was given up in edit mode's widgets tab. A swipe up on the
 * flip widget flips it to its next page and leaves the drawer closed, and the widget where it is; a long press picks it up.
 */
@RunWith(RobolectricTestRunner.class)
public class FlipSheetPagesTest {

    private static void idle() {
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

    /** The TextView under v that reads text. */
    private static TextView text(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the row of the picker (or the sheet's list) whose view holder the adapter binds at the position. */
    private static View bound(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** A 4x5 home grid whose one page has the id 7. */
    private static void homeGridWithPage7() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 4).putInt("pref_drawer_grid_row_size", 5).commit();
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
    }

    /** The flip widget's page at the position, as its pager lays it out. */
    private static View page(RecyclerView pages, int position) {
        pages.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 800, 400);
        return pages.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void pickedWidgetIsStackedAsAPage() throws Exception {
        homeGridWithPage7();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().windowFocusChanged(true).get();
        idle();
        // The user taps Free style in edit mode's widgets tab on page 7, then backs out of its style picker.
        launcher.getWorkspace().setCurrentPage(launcher.getWorkspace().getPageIndexForScreenId(7L));
        EditModeWidgetDropTest.tapInWidgetsTab(launcher, "Free style");
        Robolectric.buildActivity(FreeStyleSelectStyleActivity.class, shadowOf(launcher).getNextStartedActivity())
                .setup().pause().stop().destroy();
        idle();
        launcher.addKKWidgetFromDrop(new PendingAddKKWidgetInfo(new LauncherAppWidgetInfo(LauncherKKWidgetHost.TYPE_FLIP, 5)),
                LauncherSettings.Favorites.CONTAINER_DESKTOP, 7L, new int[]{0, 0}, new int[]{4, 2});
        idle();
        FlipWidgetView flip = find(launcher.getWorkspace().getScreenWithId(7L), FlipWidgetView.class);
        assertNotNull(flip);
        RecyclerView pages = find(flip, RecyclerView.class);
        assertEquals(1, pages.getAdapter().getItemCount());

        // The add page opens the sheet.
        page(pages, 0).performClick();
        idle();
        FlipWidgetConfigBottomSheet sheet = (FlipWidgetConfigBottomSheet)
                launcher.getSupportFragmentManager().findFragmentByTag("FlipWidgetFrame");
        assertNotNull(sheet);
        RecyclerView rows = sheet.getView().findViewById(R.id.widgetRv);
        // The sheet loads the widgets model, then hides its progress.
        for (int i = 0; i < 250 && sheet.getView().findViewById(R.id.widgetCfgProgress).getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, rows.getAdapter().getItemCount());
        // The sheet's one row, its add row, says what a tap on it does.
        idle();
        TextView addLabel = text(rows.getChildAt(0), launcher.getString(R.string.flip_widget_add));
        assertNotNull(addLabel);
        assertTrue(addLabel.isShown() && addLabel.getWidth() > 0 && addLabel.getHeight() > 0);
        bound(rows, 0).findViewById(R.id.bg).performClick();

        // The picker lists the widgets that fit; the battery widget is picked.
        String[] names = launcher.getResources().getStringArray(R.array.own_widget_names);
        String battery = null;
        for (int i = 0; i < LauncherKKWidgetHost.PANEL_KINDS.length; i++) {
            if (LauncherKKWidgetHost.PANEL_KINDS[i][0] == LauncherKKWidgetHost.TYPE_BATTERY) battery = names[i] + " ";
        }
        WidgetsContainerView picker = sheet.getView().findViewById(R.id.flipWidgetContainer);
        assertEquals(View.VISIBLE, picker.getVisibility());
        EditModeWidgetDropTest.widgetCell(picker, battery).performClick();
        idle();

        assertEquals(2, rows.getAdapter().getItemCount());
        // Its row names it above its preview, clear of the delete button.
        idle();
        View row = rows.getChildAt(0);
        TextView title = row.findViewById(R.id.widgetTitle);
        View delete = row.findViewById(R.id.widgetDelete);
        assertTrue(title.length() > 0 && title.getWidth() > 0);
        assertTrue(title.getBottom() <= row.findViewById(R.id.widgetPreview).getTop());
        assertTrue(title.getRight() <= delete.getLeft() || title.getLeft() >= delete.getRight());
        assertEquals(2, pages.getAdapter().getItemCount());
        assertTrue(page(pages, 0) instanceof BatteryWidget);

        // A free-style page set up from the sheet joins the flip widget; page 7 holds the flip widget only.
        bound(rows, 1).findViewById(R.id.bg).performClick();
        EditModeWidgetDropTest.widgetCell(picker, "Free style ").performClick();
        FreeStyleSelectStyleActivity select = Robolectric.buildActivity(FreeStyleSelectStyleActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        select.findViewById(R.id.select_shape_layout2).performClick();
        ShadowActivity.IntentForResult forSettings = shadowOf(select).getNextStartedActivityForResult();
        FreeStyleSettingActivity settings = Robolectric.buildActivity(FreeStyleSettingActivity.class, forSettings.intent).setup().get();
        settings.findViewById(R.id.txt_ok).performClick();
        shadowOf(select).receiveResult(forSettings.intent, shadowOf(settings).getResultCode(), null);
        idle();
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(1, launcher.getWorkspace().getScreenWithId(7L).getShortcutsAndWidgets().getChildCount());

        // The sheet closed and edit mode left, a finger swipes up on the flip widget: it flips to its next page,
        // the drawer stays closed.
        sheet.dismiss();
        idle();
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        int[] loc = new int[2];
        flip.getLocationInWindow(loc);
        float x = loc[0] + flip.getWidth() / 2f, y = loc[1] + flip.getHeight() / 2f, dy = flip.getHeight() / 3f;
        long down = SystemClock.uptimeMillis();
        touch(launcher, down, down, MotionEvent.ACTION_DOWN, x, y + dy);
        for (int i = 1; i <= 10; i++) {
            touch(launcher, down, down + i * 10, MotionEvent.ACTION_MOVE, x, y + dy - 2 * dy * i / 10);
        }
        touch(launcher, down, down + 110, MotionEvent.ACTION_UP, x, y - dy);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2L * ViewConfiguration.getLongPressTimeout()));
        assertEquals(1, ((androidx.recyclerview.widget.LinearLayoutManager) pages.getLayoutManager())
                .findFirstCompletelyVisibleItemPosition());
        assertFalse(launcher.isAllAppsVisible());
        // Well past the long-press time the flip widget is still in its cell, not picked up.
        assertFalse(launcher.getDragController().isDragging());
        assertEquals(View.VISIBLE, flip.getVisibility());
        // A long press held still on it picks it up.
        down = SystemClock.uptimeMillis();
        touch(launcher, down, down, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2L * ViewConfiguration.getLongPressTimeout()));
        assertTrue(launcher.getDragController().isDragging());
    }

    @Test
    public void rowDeletedAfterAGoneWidgetAndBackClosesSheet() throws Exception {
        homeGridWithPage7();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().windowFocusChanged(true).get();
        idle();
        launcher.addKKWidgetFromDrop(new PendingAddKKWidgetInfo(new LauncherAppWidgetInfo(LauncherKKWidgetHost.TYPE_FLIP, 5)),
                LauncherSettings.Favorites.CONTAINER_DESKTOP, 7L, new int[]{0, 0}, new int[]{4, 2});
        idle();
        long flipId;
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "appWidgetId=? AND itemType=5", new String[]{"" + LauncherKKWidgetHost.TYPE_FLIP}, null)) {
            assertTrue(c.moveToFirst());
            flipId = c.getLong(c.getColumnIndexOrThrow("_id"));
        }
        // The flip widget's first page was an app widget whose app is gone since.
        launcher.getSharedPreferences("flip_widget_config_pref", 0).edit()
                .putString("flip_widget_cfg_widget_key_" + flipId, "4242;0;;").commit();
        RecyclerView pages = find(find(launcher.getWorkspace().getScreenWithId(7L), FlipWidgetView.class), RecyclerView.class);
        page(pages, 0).performClick();
        idle();
        FlipWidgetConfigBottomSheet sheet = (FlipWidgetConfigBottomSheet)
                launcher.getSupportFragmentManager().findFragmentByTag("FlipWidgetFrame");
        for (int i = 0; i < 250 && sheet.getView().findViewById(R.id.widgetCfgProgress).getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView rows = sheet.getView().findViewById(R.id.widgetRv);
        bound(rows, 0).findViewById(R.id.bg).performClick();
        String[] names = launcher.getResources().getStringArray(R.array.own_widget_names);
        for (int i = 0; i < LauncherKKWidgetHost.PANEL_KINDS.length; i++) {
            if (LauncherKKWidgetHost.PANEL_KINDS[i][0] == LauncherKKWidgetHost.TYPE_BATTERY) {
                EditModeWidgetDropTest.widgetCell(sheet.getView().findViewById(R.id.flipWidgetContainer), names[i] + " ").performClick();
            }
        }
        idle();
        // The battery widget's row is deleted again: the flip widget keeps no battery page.
        rows.getChildAt(0).findViewById(R.id.widgetDelete).performClick();
        idle();
        assertEquals(1, pages.getAdapter().getItemCount());
        // A back press closes the sheet.
        sheet.getDialog().onBackPressed();
        idle();
        assertNull(launcher.getSupportFragmentManager().findFragmentByTag("FlipWidgetFrame"));
    }

    /** Sends one touch of one finger to the launcher's window. */
    private static void touch(Launcher launcher, long down, long time, int action, float x, float y) {
        MotionEvent ev = MotionEvent.obtain(down, time, action, x, y, 0);
        launcher.dispatchTouchEvent(ev);
        ev.recycle();
    }
}
