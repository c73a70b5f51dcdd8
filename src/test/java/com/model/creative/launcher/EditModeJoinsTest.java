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

/** Results and broadcasts the edit mode's pickers send back to the launcher. */
@RunWith(RobolectricTestRunner.class)
public class EditModeJoinsTest {

    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void privateFolderPicksAreSaved() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putBoolean("pref_common_enable_private_folder", true).commit();
        AppInfo tool = new AppInfo();
        tool.itemType = 1;
        tool.specialTag = 258;
        PagedViewIcon icon = new PagedViewIcon(launcher, null);
        icon.setTag(tool);
        launcher.mEditModePagedView.onClick(icon);
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(69, started.requestCode);

        String json = "[{\"componentName\":\"com.example.mail/.Inbox\",\"userHandle\":0}]";
        shadowOf(launcher).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("intent_key_apps", json));
        assertTrue(SettingData.getPrivateFolderAppsJson(launcher).contains("com.example.mail/.Inbox"));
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
        new Workspace$19(workspace, pending, pending, LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId).run();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ClockSettingActivity.class.getName(), started.getComponent().getClassName());

        launcher.sendBroadcast(new Intent("action_clock_view_update").putExtra("extra_is_drop_widget", true)
                .setPackage(launcher.getPackageName()));
        idle();

        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "appWidgetId=? AND itemType=5 AND screen=?",
                new String[]{String.valueOf(LauncherKKWidgetHost.TYPE_CLOCK), String.valueOf(screenId)}, null)) {
            assertEquals(1, c.getCount());
        }
        boolean shown = false;
        android.view.ViewGroup page = workspace.getScreenWithId(screenId).getShortcutsAndWidgets();
        for (int i = 0; i < page.getChildCount(); i++) {
            shown |= page.getChildAt(i) instanceof com.model.creative.widget.clock.ClockView;
        }
        assertTrue(shown);
    }
}
