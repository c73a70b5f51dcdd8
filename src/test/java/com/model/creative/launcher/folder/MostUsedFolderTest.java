package com.model.creative.launcher.folder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.os.Looper;
import android.widget.TextView;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.FolderInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.PagedViewIcon;
import com.model.creative.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The edit mode's most-used folder tool makes one such folder, also once the launcher has started again. */
@RunWith(RobolectricTestRunner.class)
public class MostUsedFolderTest {

    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The edit mode's "Most used" tool tapped. */
    private static void tapTool(Launcher launcher) {
        AppInfo tool = new AppInfo();
        tool.itemType = 1;
        tool.specialTag = 259;
        PagedViewIcon icon = new PagedViewIcon(launcher, null);
        icon.setTag(tool);
        launcher.mEditModePagedView.onClick(icon);
        idle();
    }

    /** The home screen's folders with the most-used folder's name. */
    private static int mostUsedFolders(Launcher launcher) {
        int[] count = new int[1];
        launcher.getWorkspace().mapOverItems(false, (v, item) -> {
            if (item instanceof FolderInfo && launcher.getString(R.string.most_used_folder_name)
                    .contentEquals(((FolderInfo) item).title)) count[0]++;
        });
        return count[0];
    }

    @Test
    public void theToolMakesOneMostUsedFolderAlsoAfterARestart() {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail).nonLocalizedLabel = "mail";
        // One home page, and Mail in the dock: the folder's app while no launch is counted yet
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        MostUsedFolderRestartTest.addItem(700L, mail, LauncherSettings.Favorites.CONTAINER_HOTSEAT, 0L, 0);
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        idle();
        tapTool(home.get());
        assertEquals(1, mostUsedFolders(home.get()));

        // After a restart the tool says there is one already and makes no second folder
        home.pause().stop().destroy();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        tapTool(launcher);
        assertEquals(1, mostUsedFolders(launcher));
        assertEquals(launcher.getString(R.string.string_03ba), ((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(android.R.id.message)).getText().toString());
    }
}
