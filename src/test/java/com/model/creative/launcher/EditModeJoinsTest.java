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
        // PrefsManager commits a main-thread write on its own thread.
        for (Looper looper : org.robolectric.shadows.ShadowLooper.getAllLoopers()) {
            if ("prefs_thread".equals(looper.getThread().getName())) {
                shadowOf(looper).idle();
            }
        }
        assertTrue(SettingData.getPrivateFolderAppsJson(launcher).contains("com.example.mail/.Inbox"));
    }
}
