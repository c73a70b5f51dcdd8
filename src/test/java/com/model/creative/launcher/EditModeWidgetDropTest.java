package com.model.creative.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.widget.PendingAddWidgetInfo;
import com.model.creative.widget.clock.ClockSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * A launcher widget dropped from edit mode lands when its picker is done. A class of its own: the
 * launcher's static device profile saves the drawer's default grid only at its first start in a JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class EditModeWidgetDropTest {

    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void droppedClockLandsWhenItsPickerIsDone() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        Workspace workspace = launcher.getWorkspace();
        long screenId = workspace.getIdForScreen(workspace.getCurrentDropLayout());
        LauncherAppWidgetInfo provider = new LauncherAppWidgetInfo(LauncherKKWidgetHost.TYPE_CLOCK, 5);
        provider.spanX = provider.spanY = provider.minSpanX = provider.minSpanY = 2;
        PendingAddWidgetInfo pending = new PendingAddWidgetInfo(provider);
        pending.spanX = pending.spanY = pending.minSpanX = pending.minSpanY = 2;
        int clocksBefore = countClocks(launcher, screenId);
        new Workspace$19(workspace, pending, pending, LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId).run();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ClockSettingActivity.class.getName(), started.getComponent().getClassName());

        launcher.sendBroadcast(new Intent("action_clock_view_update").putExtra("extra_is_drop_widget", true)
                .setPackage(launcher.getPackageName()));
        idle();

        // The default layout may already hold a clock on this page: the drop adds one row.
        assertEquals(clocksBefore + 1, countClocks(launcher, screenId));
        boolean shown = false;
        android.view.ViewGroup page = workspace.getScreenWithId(screenId).getShortcutsAndWidgets();
        for (int i = 0; i < page.getChildCount(); i++) {
            shown |= page.getChildAt(i) instanceof com.model.creative.widget.clock.ClockView;
        }
        assertTrue(shown);
    }

    private static int countClocks(Launcher launcher, long screenId) {
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "appWidgetId=? AND itemType=5 AND screen=?",
                new String[]{String.valueOf(LauncherKKWidgetHost.TYPE_CLOCK), String.valueOf(screenId)}, null)) {
            return c.getCount();
        }
    }
}
