/*
 * Starts the Launcher and adds a toolbox folder holding one tile. The test finds that folder in
 * Launcher's static sFolders map by its isToolboxfolder flag. requestAddAppsToFolder, what the
 * folder's add tile does, starts ToolboxActivity for a result. A result carrying a "theme_item"
 * extra then makes the launcher start the theme store with its tab extra set to THEME.
 */
package storejobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.model.creative.launcher.FolderInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.ShortcutInfo;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.toolboxlib.ToolboxActivity;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The launcher's toolbox folder opens the toolbox; a theme tile picked there comes back to the
 * launcher, which opens the theme store on its theme tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherToolboxStoreTest {

    @Test
    public void themePickedInTheToolboxOpensTheStore() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The worker looper is drained before the main one, so loading and binding finish before
        // the folder is added.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        ShortcutInfo tool = new ShortcutInfo();
        tool.title = "Hide apps";
        ArrayList<ShortcutInfo> tools = new ArrayList<ShortcutInfo>();
        tools.add(tool);
        launcher.addToolboxFolder(tools);
        FolderInfo toolbox = null;
        // sFolders is a static field read through reflection. If several folders carry the flag,
        // the loop keeps the last one.
        Map<Long, FolderInfo> folders = ReflectionHelpers.getStaticField(Launcher.class, "sFolders");
        for (FolderInfo info : folders.values()) {
            if (ReflectionHelpers.<Boolean>getField(info, "isToolboxfolder")) toolbox = info;
        }
        assertNotNull(toolbox);

        // What the folder's add tile does.
        launcher.requestAddAppsToFolder(toolbox);
        // The start-for-result queue is read here because the toolbox's answer comes back through
        // receiveResult.
        Intent started = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(ToolboxActivity.class.getName(), started.getComponent().getClassName());
        // The toolbox's theme tile returns the theme's name.
        shadowOf(launcher).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("theme_item", "Neon"));

        // The store is started with a plain start, so it is taken from the ordinary
        // started-activity queue.
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals(KKStoreTabHostActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("THEME", store.getStringExtra(KKStoreTabHostActivity.EXTRA_TAB));
    }
}
