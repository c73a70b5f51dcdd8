package settingstest.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.model.creative.launcher.ABCChoseAppsActivity;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.R;
import com.model.creative.launcher.gesture.AppChooserActivity;
import com.model.creative.launcher.hide.HideAppsShowActivity;
import com.model.creative.launcher.locker.UnlockPatternActivity;
import com.model.creative.launcher.setting.pref.ABCCommonSecurityAndPrivacyPrefActivity;
import com.model.creative.launcher.setting.pref.ABCGestureAndButtonsPrefActivity;
import com.model.creative.launcher.util.GestureActionUtil;

import com.welrovan.controlcenter.ControlCenterPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/**
 * The gestures screen (the toolbox's gestures tool): a swipe is set to an app through the app
 * chooser and the double tap to an action; the launcher then does what each gesture was set to
 * (the notification centre too, with drawing over apps allowed after the launcher started).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GestureSettingsJobTest {

    /** Picks an action row in the app chooser the gesture row started. */
    private static AppChooserActivity choose(ABCGestureAndButtonsPrefActivity screen, String key, int action) {
        LauncherSettingJobsTest.tap(screen.getPreferenceScreen(), key);
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(key, intent.getStringExtra(AppChooserActivity.EXTRA_PREF_KEY));
        AppChooserActivity chooser = Robolectric.buildActivity(AppChooserActivity.class, intent).setup().get();
        ViewGroup content = chooser.findViewById(android.R.id.content);
        ((ListView) content.getChildAt(0)).performItemClick(null, action, action);
        shadowOf(Looper.getMainLooper()).idle();
        return chooser;
    }

    private static void waitFor(String key, String value) throws InterruptedException {
        // PrefsManager commits on its worker thread when called on the main thread.
        for (int i = 0; i < 300 && !value.equals(PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).getString(key, null)); i++) {
            Thread.sleep(10);
        }
        assertEquals(value, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString(key, null));
    }

    @Test
    public void gesturesSetOnTheScreenAreDoneByTheLauncher() throws Exception {
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        spm.addActivityIfNotPresent(notes).nonLocalizedLabel = "Notes";
        IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
        launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(notes, launcherFilter);
        // The seven gestures past the two swipes are a paid feature: the user has unlocked it
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_unlock_feature", true).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("launcher_extra_pre_name", 0).edit()
                .putBoolean("show_prime_rate_flag", false).commit();

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // The toolbox's gestures tool opens the gesture screen
        launcher.startActivitySafely(null, Intent.parseUri(launcher.getPackageName() + "://gestures/", 0), null);
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ABCGestureAndButtonsPrefActivity.class.getName(), opened.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<ABCGestureAndButtonsPrefActivity> controller =
                Robolectric.buildActivity(ABCGestureAndButtonsPrefActivity.class, opened).setup();
        ABCGestureAndButtonsPrefActivity screen = controller.get();
        // Its title bar names it as the tool does, not "Launcher".
        assertEquals("Gestures", screen.getActionBar().getTitle().toString());

        // Swipe down: "open an app" (6), then Notes from the app list
        AppChooserActivity chooser = choose(screen, "pref_guesture_swipe_down", 6);
        AlertDialog apps = ShadowAlertDialog.getLatestAlertDialog();
        int notesRow = -1;
        for (int i = 0; i < apps.getListView().getAdapter().getCount(); i++) {
            if ("Notes".equals(String.valueOf(apps.getListView().getAdapter().getItem(i)))) notesRow = i;
        }
        shadowOf(apps).clickOnItem(notesRow);
        assertTrue(chooser.isFinishing());
        // Double tap: edit mode (8)
        assertTrue(choose(screen, "pref_guesture_desktop_double_tap", 8).isFinishing());
        waitFor("pref_guesture_swipe_down", "6");
        waitFor("pref_guesture_swipe_down_string", "com.example.notes;com.example.notes.Main;Notes");
        waitFor("pref_guesture_desktop_double_tap", "8");

        // Back on the screen, each row shows what its gesture does
        controller.pause().resume();
        assertEquals("Notes", screen.findPreference("pref_guesture_swipe_down").getSummary().toString());
        assertEquals("Edit mode", screen.findPreference("pref_guesture_desktop_double_tap").getSummary().toString());

        // The launcher gets a swipe down (gesture 4): Notes starts
        GestureActionUtil.startGestureAction(4, launcher, 0, null, null);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(notes, started.getComponent());
        // A double tap (gesture 7): the home screen goes into edit mode
        assertFalse(launcher.getWorkspace().isInOverviewMode());
        GestureActionUtil.startGestureAction(7, launcher, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.getWorkspace().isInOverviewMode());

        // The user, who has an unlock pattern, locks Notes: the swipe up is set to the launcher
        // settings (3); back home out of edit mode, a swipe up (gesture 3) opens them, the security
        // row asks the pattern, its Apps to lock picker returns Notes, and Enable app lock is ticked
        PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putString("pref_common_change_unlock_pattern", "1235").commit();
        assertTrue(choose(screen, "pref_guesture_swipe_up", 3).isFinishing());
        waitFor("pref_guesture_swipe_up", "3");
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(launcher.getWorkspace().isInOverviewMode());
        while (shadowOf(launcher).getNextStartedActivity() != null) { }
        GestureActionUtil.startGestureAction(3, launcher, 0, null, null);
        Intent toSettings = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LauncherSetting.class.getName(), toSettings.getComponent().getClassName());
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class, toSettings).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LauncherSettingJobsTest.tap(setting.getPreferenceScreen(), "pref_common_security_and_privacy");
        Intent unlock = SettingsSubScreensJobTest.started(setting, UnlockPatternActivity.class);
        shadowOf(setting).receiveResult(unlock, Activity.RESULT_OK, null);
        ABCCommonSecurityAndPrivacyPrefActivity security = Robolectric.buildActivity(ABCCommonSecurityAndPrivacyPrefActivity.class,
                SettingsSubScreensJobTest.started(setting, ABCCommonSecurityAndPrivacyPrefActivity.class)).setup().get();
        LauncherSettingJobsTest.tap(security.getPreferenceScreen(), "pref_common_select_application");
        Intent picker = SettingsSubScreensJobTest.started(security, ABCChoseAppsActivity.class);
        shadowOf(security).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("intent_key_apps", notes.flattenToString() + ";"));
        waitFor("pref_common_select_application", notes.flattenToString() + ";");
        LauncherSettingJobsTest.tap(security.getPreferenceScreen(), "pref_common_enable_app_lock");
        // Back home, the swipe down no longer opens the locked Notes
        while (shadowOf(launcher).getNextStartedActivity() != null) { }
        GestureActionUtil.startGestureAction(4, launcher, 0, null, null);
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());

        // The swipe up set to Search (11): a swipe up opens the search page
        assertTrue(choose(screen, "pref_guesture_swipe_up", 11).isFinishing());
        waitFor("pref_guesture_swipe_up", "11");
        GestureActionUtil.startGestureAction(3, launcher, 0, null, null);
        assertEquals(com.example.search.SearchActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // The swipe up set to Hidden apps (13): a swipe up opens their list over the hidden home
        // screen; back from it, the home screen shows again
        assertTrue(choose(screen, "pref_guesture_swipe_up", 13).isFinishing());
        waitFor("pref_guesture_swipe_up", "13");
        GestureActionUtil.startGestureAction(3, launcher, 0, null, null);
        Intent hidden = SettingsSubScreensJobTest.started(launcher, HideAppsShowActivity.class);
        shadowOf(launcher).receiveResult(hidden, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, launcher.getDragLayer().getVisibility());
        // With hidden apps locked, a swipe up asks the pattern; the right one opens the list
        PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putBoolean("pref_common_lock_hidden_app", true).commit();
        GestureActionUtil.startGestureAction(3, launcher, 0, null, null);
        Intent ask = SettingsSubScreensJobTest.started(launcher, UnlockPatternActivity.class);
        shadowOf(launcher).receiveResult(ask, Activity.RESULT_OK, null);
        SettingsSubScreensJobTest.started(launcher, HideAppsShowActivity.class);

        // The swipe up set to Control panel (16): a swipe up slides the control panel up in its own
        // window over the home screen; Back closes it
        assertTrue(choose(screen, "pref_guesture_swipe_up", 16).isFinishing());
        waitFor("pref_guesture_swipe_up", "16");
        GestureActionUtil.startGestureAction(3, launcher, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        View panel = null;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(launcher.getWindowManager())).getViews()) {
            if (v instanceof ControlCenterPanel) panel = v;
        }
        assertTrue(panel != null && panel.isShown() && panel.findViewById(R.id.rl_control_center_content).isShown());
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(launcher.getWindowManager())).getViews().contains(panel));

        // The swipe up set to Notification center (18), drawing over apps allowed only now (no overlay
        // service runs yet): the first swipe up slides the notification centre in
        assertTrue(choose(screen, "pref_guesture_swipe_up", 18).isFinishing());
        waitFor("pref_guesture_swipe_up", "18");
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        GestureActionUtil.startGestureAction(3, launcher, 0, null, null);
        assertEquals(View.VISIBLE, panelsjobstest.EyeProtectionSwitchTest.startedOverlayService().notificationCenterView.getVisibility());
    }
}
