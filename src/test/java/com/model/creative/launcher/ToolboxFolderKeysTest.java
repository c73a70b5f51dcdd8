package com.model.creative.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The edit mode's toolbox folder: its eye-protection and feedback keys start their screens. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxFolderKeysTest {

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
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(launcher).getNextStartedActivity() != null) { }

        // The edit mode's toolbox tile puts the tools in a toolbox folder on the page
        AppInfo tile = new AppInfo();
        tile.itemType = 1;
        tile.specialTag = 261;
        PagedViewIcon icon = new PagedViewIcon(launcher, null);
        icon.setTag(tile);
        launcher.mEditModePagedView.onClick(icon);
        shadowOf(Looper.getMainLooper()).idle();
        FolderInfo toolbox = null;
        for (FolderInfo info : Launcher.sFolders.values()) {
            if (info.isToolboxfolder) toolbox = info;
        }
        assertNotNull(toolbox);
        FolderIcon folderIcon = (FolderIcon) find(launcher.getWorkspace(), FolderIcon.class, toolbox);
        assertNotNull(folderIcon);
        launcher.onClick(folderIcon);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        String[][] keys = {
                {"desktop_eye_protection", "com.welrovan.sidebar.EyeProtectionActivity"},
                {"feedback", "com.example.feedback_client.MainActivity"}};
        for (String[] key : keys) {
            View tool = find(folderIcon.mFolder, BubbleTextView.class, key[0]);
            assertNotNull(key[0], tool);
            tool.performClick();
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertNotNull(key[0], started);
            assertEquals(key[1], launcher.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        }
    }
}
