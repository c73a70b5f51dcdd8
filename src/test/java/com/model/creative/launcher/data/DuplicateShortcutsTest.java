package com.model.creative.launcher.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.database.Cursor;

import com.model.creative.launcher.ActionRunnable;
import com.model.creative.launcher.FolderInfo;
import com.model.creative.launcher.IconCache;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherAppState;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.ShortcutInfo;
import com.model.creative.launcher.compat.UserHandleCompat;
import com.model.creative.launcher.util.ComponentKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The duplicate-shortcut clean-up (ActionRunnable kind 0) keeps one shortcut of the app. */
@RunWith(RobolectricTestRunner.class)
public class DuplicateShortcutsTest {

    @Test
    public void oneOfTheDuplicatesIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        DataTestApps.newProcess();
        ComponentName notes = DataTestApps.install(app, "com.example.notes", "com.example.notes.Main", "Notes");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        DataTestApps.idle();
        IconCache iconCache = LauncherAppState.getInstance(launcher).getIconCache();

        FolderInfo folder = new FolderInfo();
        folder.title = "Tools";
        LauncherModel.addItemToDatabase(launcher, folder, LauncherSettings.Favorites.CONTAINER_DESKTOP, 1, 0, 0);
        ShortcutInfo first = new ShortcutInfo(notes, iconCache);
        ShortcutInfo second = new ShortcutInfo(notes, iconCache);
        LauncherModel.addItemToDatabase(launcher, first, folder.id, 0, 0, 0);
        LauncherModel.addItemToDatabase(launcher, second, folder.id, 0, 1, 0);
        folder.add(first);
        folder.add(second);
        DataTestApps.idle();

        new ActionRunnable(launcher, new ComponentKey(notes, UserHandleCompat.myUserHandle()), 0).run();
        DataTestApps.idle();

        assertEquals(1, folder.contents.size());
        try (Cursor c = app.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "container=?", new String[]{String.valueOf(folder.id)}, null)) {
            assertEquals(1, c.getCount());
        }
    }
}
