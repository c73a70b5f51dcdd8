/*
 * Robolectric tests that drive the launcher's settings screens end to end. The first test opens
 * the setting chooser by itself and checks the result it returns. The second places two installed
 * apps on the desktop and the dock, then follows a gesture into settings. From there it sets and
 * then unlocks a pattern, hides and unhides an app through the picker, and checks the home screen
 * and the drawer after each step. Robolectric records started activities but does not launch them,
 * so each step finds the recorded intent with started() and builds that activity by hand. Results
 * go back by hand with receiveResult.
 */
package settingstest.pickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.model.creative.launcher.ABCChoseAppsActivity;
import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.BubbleTextView;
import com.model.creative.launcher.FolderMenuTest;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.R;
import com.model.creative.launcher.SettingChooseActivity;
import com.model.creative.launcher.locker.ChooseLockPattern;
import com.model.creative.launcher.locker.UnlockPatternActivity;
import com.model.creative.launcher.hide.HideAppsShowActivity;
import com.model.creative.launcher.setting.pref.ABCCommonSecurityAndPrivacyPrefActivity;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.GestureActionUtil;

import drawertest.AppDrawerJobTest;
import homejobstest.IconDropTargetsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingChooseAndPickersTest {

    /**
     * Opened directly: only the iOS flavour's App Library starts this screen
     * (OSAppLibraryOuterFolder), and this build is not that flavour, so the launcher has no way in.
     */
    @Test
    public void settingChooserReturnsTheChosenEntry() {
        // setup() runs create, start and resume, so the chooser's views exist before the click.
        ActivityController<SettingChooseActivity> controller = Robolectric.buildActivity(SettingChooseActivity.class).setup();
        SettingChooseActivity activity = controller.get();
        activity.findViewById(R.id.manager_desktop).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default of 0 makes a missing extra fail this assertion instead of passing by chance.
        assertEquals(1001, shadowOf(activity).getResultIntent().getIntExtra("setting_choose_flag", 0));
    }

    /** Taps the pad's dots of the pattern, then its OK button. */
    public static void draw(Activity activity, String pattern) {
        // Each character of the pattern is matched against a button label, so "1235" clicks the
        // buttons labelled 1, 2, 3 and 5 in that order. A label with no button makes findButton
        // return null, and the click then throws NullPointerException.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (char dot : pattern.toCharArray()) {
            findButton(content, String.valueOf(dot)).performClick();
        }
        // The OK label comes from the platform string resource, so it matches the button in any
        // locale the test runs under.
        findButton(content, activity.getString(android.R.string.ok)).performClick();
    }

    /**
     * Depth-first search that returns the first Button whose text equals the label, or null if
     * none does. contentEquals compares the CharSequence, so styled text still matches.
     */
    public static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((TextView) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next activity started of the given class (a prompt may come first). */
    public static Intent started(Class<?> cls) {
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so intents for other classes,
        // such as a prompt, are thrown away on the way. A later call cannot see them again.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // The queue ran empty without a match.
        throw new AssertionError("not started: " + cls.getName());
    }

    static void tap(PreferenceScreen screen, String key) {
        // Positions come from the root adapter, which counts every row of the screen. The index
        // passed to onItemClick is therefore the row's own position.
        ListAdapter adapter = screen.getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                screen.onItemClick(null, null, i, 0);
                // Runs the work the click posted, such as dialogs or started activities, before
                // the caller looks for it.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    /**
     * Launcher → settings → security: the pattern is set twice, then only the right one unlocks
     * the row; its hidden-apps screen lists the app just picked to hide, Notes, whose icon leaves
     * the home screen (Clock stays in the dock); unhidden, Notes is back in the drawer.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void patternIsSetTwiceThenOnlyTheRightOneUnlocks() throws Exception {
        AppDrawerJobTest.install("com.example.notes", "com.example.notes.Main", "Notes");
        AppDrawerJobTest.install("com.example.clock", "com.example.clock.Main", "Clock");
        // A workspace screen row with rank 0, so the desktop item saved next has a screen to sit
        // on.
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        // Notes goes into the desktop container and Clock into the hotseat container. Only Notes
        // is later hidden, which lets the end of the test tell the two apart.
        FolderMenuTest.save(600L, "Notes", new ComponentName("com.example.notes", "com.example.notes.Main"), LauncherSettings.Favorites.CONTAINER_DESKTOP, 0, 0);
        FolderMenuTest.save(601L, "Clock", new ComponentName("com.example.clock", "com.example.clock.Main"), LauncherSettings.Favorites.CONTAINER_HOTSEAT, 0, 0);
        // The swipe-down setting is set to 3, so the gesture fired below opens LauncherSetting.
        // started() then looks for it in the recorded intents.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_guesture_swipe_down", "3").commit();
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = home.get();
        // The worker looper runs first so the model finishes loading. The main looper then binds
        // the items to the workspace.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // Precondition: the Notes icon is on the home screen before it is hidden.
        assertNotNull(IconDropTargetsTest.find(launcher.getWorkspace(), BubbleTextView.class, "Notes"));
        GestureActionUtil.startGestureAction(4, launcher, 0, null, null);
        // The launcher is put in the background while the settings screens are in front.
        // restart().resume() brings it back later.
        home.pause().stop();
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class, started(LauncherSetting.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // No pattern yet: the security row tells so, and its OK opens the pattern chooser.
        tap(setting.getPreferenceScreen(), "pref_common_security_and_privacy");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted start, so the chooser's intent is recorded before started() looks for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        ChooseLockPattern chooser = Robolectric.buildActivity(ChooseLockPattern.class, started(ChooseLockPattern.class)).setup().get();
        // After "123" and then "1235", the chooser is still open. Only the matching second "1235"
        // closes it, and "1235" is the value stored.
        draw(chooser, "123");
        draw(chooser, "1235");
        assertFalse(chooser.isFinishing());
        draw(chooser, "1235");
        assertTrue(chooser.isFinishing());
        assertEquals("1235", PreferenceManager.getDefaultSharedPreferences(chooser)
                .getString("pref_common_change_unlock_pattern", ""));

        // Now the row asks for the pattern.
        tap(setting.getPreferenceScreen(), "pref_common_security_and_privacy");
        // The intent is kept because receiveResult needs it to route the unlock result back to the
        // settings screen.
        Intent toLocker = started(UnlockPatternActivity.class);
        UnlockPatternActivity locker = Robolectric.buildActivity(UnlockPatternActivity.class, toLocker).setup().get();
        // A wrong pattern leaves the locker open with no result.
        draw(locker, "1236");
        assertFalse(locker.isFinishing());
        draw(locker, "1235");
        assertTrue(locker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(locker).getResultCode());

        // Unlocked, the security screen; its hidden apps; their edit button opens the picker.
        shadowOf(setting).receiveResult(toLocker, Activity.RESULT_OK, null);
        // The unlock result fed to the settings screen starts the security screen, which started()
        // finds here.
        ABCCommonSecurityAndPrivacyPrefActivity security = Robolectric.buildActivity(
                ABCCommonSecurityAndPrivacyPrefActivity.class, started(ABCCommonSecurityAndPrivacyPrefActivity.class)).setup().get();
        tap(security.getPreferenceScreen(), "pref_hide_apps");
        HideAppsShowActivity hidden = Robolectric.buildActivity(HideAppsShowActivity.class, started(HideAppsShowActivity.class)).setup().get();
        // The hidden-apps screen's settings menu item starts the app picker for a result.
        shadowOf(hidden).clickMenuItem(R.id.action_settings);
        Intent toPicker = started(ABCChoseAppsActivity.class);
        ABCChoseAppsActivity picker = Robolectric.buildActivity(ABCChoseAppsActivity.class, toPicker).setup().get();
        ListView apps = picker.findViewById(R.id.grid);
        // Each row is built through the adapter to read its AppInfo tag. ItemClick on the Notes
        // row ticks it here and unticks it in the second pass below.
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            View row = apps.getAdapter().getView(i, null, apps);
            if ("Notes".contentEquals(((AppInfo) row.getTag()).title)) {
                picker.ItemClick(row);
            }
        }
        picker.findViewById(R.id.done).performClick();
        // The picker's recorded result code and intent are passed back by hand to the hidden-apps
        // screen.
        shadowOf(hidden).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ListView list = (ListView) ((ViewGroup) hidden.findViewById(android.R.id.content)).getChildAt(0);
        // The list is the content view's first child. A count of 1 means only Notes is hidden.
        assertEquals(1, list.getAdapter().getCount());

        // Back on the home screen: Notes' icon is gone, Clock is still in the dock.
        home.restart().resume();
        // After the restart, the model reloads on the worker thread, and the main looper rebinds
        // what it loaded.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(IconDropTargetsTest.find(launcher.getWorkspace(), BubbleTextView.class, "Notes"));
        assertNotNull(IconDropTargetsTest.find(launcher.getHotseat(), BubbleTextView.class, "Clock"));

        // Unticked in the hidden apps' picker, Notes is back in the drawer.
        home.pause().stop();
        // The hidden-apps screen is still alive, so its menu opens the picker again.
        shadowOf(hidden).clickMenuItem(R.id.action_settings);
        toPicker = started(ABCChoseAppsActivity.class);
        picker = Robolectric.buildActivity(ABCChoseAppsActivity.class, toPicker).setup().get();
        apps = picker.findViewById(R.id.grid);
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            View row = apps.getAdapter().getView(i, null, apps);
            if ("Notes".contentEquals(((AppInfo) row.getTag()).title)) picker.ItemClick(row);
        }
        picker.findViewById(R.id.done).performClick();
        shadowOf(hidden).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The hidden-app list is not empty yet straight after the result, so this polls up to 200
        // × 10 ms, about two seconds. It stops early once the list is empty, and the drawer
        // assertion below fails if it never empties.
        for (int i = 0; i < 200 && !SettingData.getHideApps(hidden).isEmpty(); i++) Thread.sleep(10);
        home.restart().resume();
        // Opens the drawer, where the unhidden Notes should appear as a TextView.
        launcher.showAllApps(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(IconDropTargetsTest.find(launcher.getAppsCustomizeTabHost(), TextView.class, "Notes"));
    }
}
