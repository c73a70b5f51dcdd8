package com.model.creative.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static settingstest.pickers.SettingChooseAndPickersTest.draw;
import static settingstest.pickers.SettingChooseAndPickersTest.started;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.model.creative.launcher.locker.ChooseLockPattern;
import com.model.creative.launcher.locker.UnlockPatternActivity;
import com.model.creative.launcher.setting.pref.ABCCommonSecurityAndPrivacyPrefActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import applibrarytest.AppLibraryPageJobTest;
import drawertest.SettingsFromLauncherJobTest;
import homejobstest.IconDropTargetsTest;
import settingstest.pickers.SettingChooseAndPickersTest;

/**
 * App lock: the App lock row's pattern is drawn twice and Fable and Cider are picked to lock (Enable
 * app lock then shows ticked); a tap on either (home screen, folder, drawer) then asks that
 * pattern: a wrong one is refused, the right one starts the app, Cancel starts nothing; so does a
 * tap on Fable's tile in the App Library.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLockTapTest {

    /** The tap asked the pattern for this app: its pattern screen. */
    private static UnlockPatternActivity asked(ComponentName app) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = started(UnlockPatternActivity.class);
        assertEquals(app.getClassName(), intent.getStringExtra("extra_unlock_class"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return Robolectric.buildActivity(UnlockPatternActivity.class, intent).setup().get();
    }

    @Test
    public void aTapOnALockedAppAsksItsPattern() throws Exception {
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        ComponentName fable = FolderMenuTest.app("Fable"), cider = FolderMenuTest.app("Cider");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.example.fable").firstInstallTime = System.currentTimeMillis();
        FolderMenuTest.save(500L, "Folder", null, LauncherSettings.Favorites.CONTAINER_DESKTOP, 0, 2);
        FolderMenuTest.save(501L, "Cider", cider, 500L, 0, LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
        FolderMenuTest.save(502L, "Fable", fable, LauncherSettings.Favorites.CONTAINER_DESKTOP, 1,
                LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // Settings → App lock: no pattern yet, its notice's OK opens the chooser; drawn twice, the
        // picker opens and returns Fable and Cider
        ABCCommonSecurityAndPrivacyPrefActivity security =
                Robolectric.buildActivity(ABCCommonSecurityAndPrivacyPrefActivity.class).setup().get();
        SettingsFromLauncherJobTest.tap(security.getPreferenceScreen(), "pref_app_lock");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toChooser = started(ChooseLockPattern.class);
        ChooseLockPattern chooser = Robolectric.buildActivity(ChooseLockPattern.class, toChooser).setup().get();
        draw(chooser, "1478");
        draw(chooser, "1478");
        shadowOf(security).receiveResult(toChooser, shadowOf(chooser).getResultCode(), null);
        String apps = fable.flattenToString() + ";" + cider.flattenToString() + ";";
        shadowOf(security).receiveResult(started(ABCChoseAppsActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("intent_key_apps", apps));
        // PrefsManager commits on its worker thread.
        for (int i = 0; i < 300 && !apps.equals(PreferenceManager.getDefaultSharedPreferences(launcher)
                .getString("pref_common_select_application", "")); i++) Thread.sleep(10);
        assertTrue(Launcher.isAppLock(launcher, fable));
        // The screen's Enable app lock row shows its box ticked
        View enable = security.findPreference("pref_common_enable_app_lock").getView(null, security.getListView());
        assertTrue(((CompoundButton) enable.findViewById(android.R.id.checkbox)).isChecked());

        // Fable on the home screen: a wrong pattern is refused, the right one starts Fable
        IconDropTargetsTest.find(launcher.getWorkspace(), BubbleTextView.class, "Fable").performClick();
        UnlockPatternActivity locker = asked(fable);
        draw(locker, "1236");
        assertFalse(locker.isFinishing());
        assertNull(shadowOf(locker).getNextStartedActivity());
        draw(locker, "1478");
        assertTrue(locker.isFinishing());
        assertEquals(fable, shadowOf(locker).getNextStartedActivity().getComponent());

        // Cider in the folder: Cancel starts nothing
        launcher.getWorkspace().getScreenWithId(7L).getChildAt(0, 0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        IconDropTargetsTest.find(launcher.getWorkspace().getOpenFolder(), BubbleTextView.class, "Cider").performClick();
        locker = asked(cider);
        SettingChooseAndPickersTest.findButton((ViewGroup) locker.findViewById(android.R.id.content),
                locker.getString(android.R.string.cancel)).performClick();
        assertTrue(locker.isFinishing());
        assertNull(shadowOf(locker).getNextStartedActivity());
        launcher.closeFolder();

        // Fable in the drawer
        launcher.showAllApps(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        IconDropTargetsTest.find(launcher.getAppsCustomizeTabHost(), PagedViewIcon.class, "Fable").performClick();
        asked(fable);

        // Fable, installed just now, in the App Library's Recently added
        launcher.onBackPressed();
        launcher.openAppLibrary();
        AppLibraryPageJobTest.folders(launcher).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.appone).performClick();
        asked(fable);
    }
}
