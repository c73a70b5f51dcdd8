package com.model.creative.launcher.notificationbadge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import android.view.MotionEvent;
import android.view.View;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.BubbleTextView;
import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.PagedViewIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import drawertest.AppDrawerJobTest;
import homejobstest.IconDropTargetsTest;

import java.time.Duration;

/**
 * A posted notification badges the app's icon only when the app is chosen in DefaultBadgeAppsActivity;
 * a group's summary is not counted. The app dragged from the drawer onto the home screen shows its count there too,
 * and still after the launcher is built anew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChosenBadgeAppsTest {

    private static void install(String pkg) {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
        launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cn).nonLocalizedLabel = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, launcherFilter);
    }

    private static void idle() {
        for (int i = 0; i < 2; i++) {
            shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static AppInfo app(Launcher launcher, String pkg) {
        for (AppInfo info : launcher.getModel().mBgAllAppsList.data) {
            if (new ComponentName(pkg, pkg + ".Main").equals(info.componentName)) return info;
        }
        return null;
    }

    @Test
    public void onlyTheChosenAppShowsItsBadge() {
        install("com.example.mail");
        install("com.example.chat");
        // A finger is on the screen, so views are in touch mode, where a long press starts a drag
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        org.robolectric.android.controller.ActivityController<Launcher> started = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = started.get();
        idle();

        DefaultBadgeAppsActivity chooser = Robolectric.buildActivity(DefaultBadgeAppsActivity.class).setup().get();
        int mail = chooser.mPackages.indexOf("com.example.mail");
        chooser.mListView.performItemClick(null, mail, mail);

        ShowBadgeListenerService service = Robolectric.setupService(ShowBadgeListenerService.class);
        shadowOf(service).addActiveNotification("com.example.chat", 1, new Notification());
        // Mail: two notifications in a group and the group's summary, which the badge does not count.
        for (int id = 1; id <= 3; id++) {
            shadowOf(service).addActiveNotification("com.example.mail", id, new Notification.Builder(RuntimeEnvironment.getApplication(), "default")
                    .setGroup("inbox").setGroupSummary(id == 3).build());
        }
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            service.onNotificationPosted(sbn);
        }
        idle();

        assertEquals(2, launcher.getBadgeDataProvider().getBadgeInfoForItem(app(launcher, "com.example.mail")).getNotificationCount());
        assertNull(launcher.getBadgeDataProvider().getBadgeInfoForItem(app(launcher, "com.example.chat")));

        // Mail held in the drawer and let go on a free cell of the home screen: its new icon shows the count
        launcher.showAllApps(false, false);
        idle();
        View icon = IconDropTargetsTest.find(launcher.getAppsCustomizeTabHost(), PagedViewIcon.class, "com.example.mail");
        int[] at = new int[2];
        icon.getLocationInWindow(at);
        AppDrawerJobTest.touch(launcher, MotionEvent.ACTION_DOWN, at[0] + icon.getWidth() / 2, at[1] + icon.getHeight() / 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CellLayout home = launcher.getWorkspace().getCurrentDropLayout();
        int[] free = AppDrawerJobTest.dropOnFreeCell(launcher, home);
        BubbleTextView dropped = (BubbleTextView) home.getChildAt(free[0], free[1]);
        assertEquals("com.example.mail", dropped.getText().toString());
        assertEquals(2, ReflectionHelpers.<com.model.creative.launcher.notificationbadge.badge.BadgeInfo>getField(dropped, "mBadgeInfo").getNotificationCount());

        // The launcher is built anew (restarted after a setting, or recreated): mail's icon keeps its count
        idle();
        started.pause().stop().destroy();
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        View again = IconDropTargetsTest.find(launcher.getWorkspace(), BubbleTextView.class, "com.example.mail");
        assertEquals(2, ReflectionHelpers.<com.model.creative.launcher.notificationbadge.badge.BadgeInfo>getField(again, "mBadgeInfo").getNotificationCount());
    }
}
