/*
 * Builds the toolbox folder through the edit mode's Toolbox tile, opens it, and taps four of its
 * keys. Each started intent is resolved to an activity class, or else its component class, or else
 * its action. The folder's edit-mode key must then close the folder and show overview mode. The
 * eye-protection intent is replayed into its own screen, with overlays allowed, to switch the
 * filter on. Finally the launcher is destroyed and rebuilt, and the folder is looked up again in
 * the static Launcher.sFolders map by its saved id. The shadow's queue of started activities is
 * shared across steps, so it is emptied before the first tap.
 */
package com.model.creative.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovan.sidebar.EyeProtectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import panelsjobstest.EyeProtectionSwitchTest;

/**
 * The toolbox folder made in edit mode: its eye-protection, feedback, app-manager and mobile-data keys
 * start their screens (the last two the system's; eye protection's switches the filter on), and it
 * stays the toolbox, named so, after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolboxFolderKeysTest {

    /**
     * Depth-first match on view class plus either the tag being the key object itself or a
     * ShortcutInfo tag whose intent data host equals the key; for key "feedback", a tool whose
     * intent data has host "feedback" matches.
     */
    private static View find(View v, Class<?> cls, Object key) {
        Object tag = v.getTag();
        if (cls.isInstance(v) && (tag == key || tag instanceof ShortcutInfo
                && key.equals(((ShortcutInfo) tag).intent.getData().getHost()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), cls, key);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void eyeProtectionAndFeedbackStartTheirScreens() {
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = home.get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // Empties the intents started during setup, so each later getNextStartedActivity returns
        // the tool's own intent.
        while (shadowOf(launcher).getNextStartedActivity() != null) { }

        // The edit mode's toolbox tile puts the tools in a toolbox folder, named so, on the page
        EditModeWidgetDropTest.longPressEmptySpot(launcher.getWorkspace().getCurrentDropLayout());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Every child of the first edit-mode page is cast to TextView, and the one reading
        // "Toolbox" is clicked.
        ViewGroup tiles = ((CellLayout) launcher.mEditModePagedView.getPageAt(0)).getShortcutsAndWidgets();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if ("Toolbox".equals(((TextView) tiles.getChildAt(i)).getText().toString())) tiles.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Back leaves edit mode before the folder is searched for.
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FolderInfo toolbox = null;
        // If several folders carry the toolbox flag, the last one iterated is kept.
        for (FolderInfo info : Launcher.sFolders.values()) {
            if (info.isToolboxfolder) toolbox = info;
        }
        assertNotNull(toolbox);
        // The folder icon is found by tag identity with the FolderInfo.
        FolderIcon folderIcon = (FolderIcon) find(launcher.getWorkspace(), FolderIcon.class, toolbox);
        assertNotNull(folderIcon);
        assertEquals("Toolbox", folderIcon.mFolderName.getText().toString());
        launcher.onClick(folderIcon);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Each pair holds an intent host key and the expected activity class name or, for the app
        // manager, the expected action.
        String[][] keys = {
                {"desktop_eye_protection", "com.welrovan.sidebar.EyeProtectionActivity"},
                {"feedback", "com.example.feedback_client.MainActivity"},
                {"apps_manager", "android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS"},
                {"usage_data", "com.android.settings.Settings$DataUsageSummaryActivity"}};
        Intent eyeScreen = null;
        for (String[] key : keys) {
            View tool = find(folderIcon.mFolder, BubbleTextView.class, key[0]);
            assertNotNull(key[0], tool);
            tool.performClick();
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertNotNull(key[0], started);
            // A resolvable intent is compared by activity name; otherwise by explicit component
            // class; otherwise by action, which is how the app-manager key's action string is
            // matched.
            android.content.pm.ResolveInfo resolved = launcher.getPackageManager().resolveActivity(started, 0);
            assertEquals(key[1], resolved != null ? resolved.activityInfo.name
                    : started.getComponent() != null ? started.getComponent().getClassName() : started.getAction());
            // The first key's intent, the eye-protection one, is kept to build its screen later.
            if (eyeScreen == null) eyeScreen = started;
        }
        // Its edit-mode tool closes the folder over the pages' edit mode.
        find(folderIcon.mFolder, BubbleTextView.class, "launcher_edit_mode").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(launcher.getWorkspace().isInOverviewMode());
        assertEquals(null, launcher.getWorkspace().getOpenFolder());

        // The eye-protection screen, with drawing over apps allowed, switches the filter on.
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(EyeProtectionActivity.class, eyeScreen).setup().get().findViewById(R.id.id_02a6).performClick();
        EyeProtectionSwitchTest.startedOverlayService();
        assertEquals(128, EyeProtectionSwitchTest.filterAlpha());

        // After a restart the folder is still the toolbox, with its name.
        long id = toolbox.id;
        // Work queued on the thread named "prefs_thread" is run before the launcher is destroyed.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("prefs_thread".equals(looper.getThread().getName())) shadowOf(looper).idle();
        }
        launcher = home.pause().stop().destroy().get();
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        FolderInfo kept = Launcher.sFolders.get(id);
        assertNotNull(kept);
        // A different object carrying the toolbox flag shows the flag was reloaded from storage,
        // not left over in memory.
        assertTrue(kept != toolbox && kept.isToolboxfolder);
        assertEquals("Toolbox", ((FolderIcon) find(launcher.getWorkspace(), FolderIcon.class, kept)).mFolderName.getText().toString());
    }
}
