/*
 * Runs the badge-app choice from start to finish. Two launchable apps are registered with their
 * package as label, and mail is chosen beforehand through shared preferences.
 * ShowBadgeListenerService then gets one notification from each app. The test reaches
 * DefaultBadgeAppsActivity through a gesture, LauncherSetting and its "counter" row, and flips
 * both choices there. If the setting killed the process, the launcher is rebuilt, and the drawer's
 * badges are read again.
 */
package com.model.creative.launcher.notificationbadge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.notificationbadge.badge.BadgeInfo;
import com.model.creative.launcher.util.GestureActionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import drawertest.SettingsFromLauncherJobTest;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings › Notification badges: mail unticked and chat ticked in the list; back on the home screen
 * mail's icon shows no badge and chat's shows the count of the notifications it already had.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BadgeAppsSettingTest {

    /**
     * Each looper is idled twice, because work one looper runs can post more work to the other,
     * and a single pass of each could leave that second round queued.
     */
    private static void idle() {
        for (int i = 0; i < 2; i++) {
            shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The badges the drawer's icons show. */
    private static String badges(Launcher launcher) {
        // Walks the drawer's icons and reads each one's private mBadgeInfo by reflection. The
        // result is "title count" pairs joined by ", ", for example "com.example.mail 1", or an
        // empty string when no icon has a badge.
        List<String> shown = new ArrayList<>();
        launcher.mAppsCustomizeContent.mapOverItems(true, (v, info) -> {
            BadgeInfo badge = ReflectionHelpers.getField(v, "mBadgeInfo");
            if (badge != null) shown.add(info.title + " " + badge.getNotificationCount());
        });
        return String.join(", ", shown);
    }

    @Test
    public void changedChoiceShowsBackOnTheHomeScreen() {
        // Each app gets a MAIN/LAUNCHER filter so the launcher lists it, and its package as label,
        // which is the title badges() prints.
        for (String pkg : new String[]{"com.example.mail", "com.example.chat"}) {
            ComponentName cn = new ComponentName(pkg, pkg + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cn).nonLocalizedLabel = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, filter);
        }
        // Mail starts as the only chosen badge app.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_show_badge_app", "com.example.mail;")
                .putString("pref_guesture_swipe_down", "3").commit(); // a swipe down opens the settings
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        idle();
        ShowBadgeListenerService service = Robolectric.setupService(ShowBadgeListenerService.class);
        shadowOf(service).addActiveNotification("com.example.mail", 1, new Notification());
        shadowOf(service).addActiveNotification("com.example.chat", 2, new Notification());
        // Each active notification is handed to onNotificationPosted, so the badge data sees one
        // notification per app.
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            service.onNotificationPosted(sbn);
        }
        idle();
        // Only the chosen app is badged: chat's notification is posted but its icon shows nothing.
        assertEquals("com.example.mail 1", badges(home.get()));

        // Swipe down, Notification badges: mail unticked, chat ticked.
        while (shadowOf(home.get()).getNextStartedActivity() != null) { }
        // Screens started earlier are drained first, so the next started activity read after the
        // gesture call is the settings screen it opens. The launcher is then paused and stopped as
        // it would be on leaving.
        GestureActionUtil.startGestureAction(4, home.get(), 0, null, null);
        home.pause().stop();
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        SettingsFromLauncherJobTest.tap(setting.getPreferenceScreen(), "counter");
        Intent toBadges;
        // The "counter" row can start more than one screen, so this loop skips any that is not
        // DefaultBadgeAppsActivity.
        do {
            toBadges = shadowOf(setting).getNextStartedActivity();
        } while (!DefaultBadgeAppsActivity.class.getName().equals(toBadges.getComponent().getClassName()));
        DefaultBadgeAppsActivity chooser = Robolectric.buildActivity(DefaultBadgeAppsActivity.class, toBadges).setup().get();
        // Each click toggles the app's entry at its index in mPackages: mail goes off and chat
        // goes on.
        for (String pkg : new String[]{"com.example.mail", "com.example.chat"}) {
            int at = chooser.mPackages.indexOf(pkg);
            chooser.mListView.performItemClick(null, at, at);
        }

        // Back on the home screen; a launcher killed for a setting starts anew.
        ShadowProcess.clearKilledProcesses();
        // Kills are cleared before the restart, so wasKilled below reports only a kill during the
        // return. In that case the old controller is torn down and a fresh launcher is built.
        home.restart().resume();
        idle();
        if (ShadowProcess.wasKilled(Process.myPid())) {
            home.pause().stop().destroy();
            home = Robolectric.buildActivity(Launcher.class).setup();
            idle();
        }
        // Chat now shows the count of the notification it had before the change, without a new
        // post, and mail shows none.
        assertEquals("com.example.chat 1", badges(home.get()));
    }
}
