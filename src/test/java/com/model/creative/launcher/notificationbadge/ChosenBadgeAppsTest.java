package com.model.creative.launcher.notificationbadge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A posted notification badges the app's icon only when the app is chosen in DefaultBadgeAppsActivity;
 * a group's summary is not counted.
 */
@RunWith(RobolectricTestRunner.class)
public class ChosenBadgeAppsTest {

    private static void install(String pkg) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = pkg;
        ri.nonLocalizedLabel = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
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
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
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
    }
}
