package panelsjobstest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.FolderIcon;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.notificationbadge.DefaultBadgeAppsActivity;
import com.model.creative.launcher.notificationbadge.ShowBadgeListenerService;
import com.model.creative.launcher.notificationbadge.badge.FolderBadgeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/** A desktop folder's badge sums the counts of its apps that are chosen for badges. */
@RunWith(RobolectricTestRunner.class)
public class FolderBadgeTest {

    private static void save(long id, ComponentName cn, long container, int x, int type) {
        ContentValues item = new ContentValues();
        item.put("_id", id);
        item.put("title", cn == null ? "Folder" : cn.getPackageName());
        if (cn != null) item.put("intent", AppInfo.makeLaunchIntent(cn).toUri(0));
        item.put("container", container);
        item.put("screen", 7L);
        item.put("cellX", x);
        item.put("cellY", 0);
        item.put("spanX", 1);
        item.put("spanY", 1);
        item.put("itemType", type);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);
    }

    private static FolderIcon find(View v) {
        if (v instanceof FolderIcon) return (FolderIcon) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                FolderIcon found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        for (int i = 0; i < 2; i++) {
            shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void folderShowsTheChosenAppsCount() {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
        launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        save(500L, null, LauncherSettings.Favorites.CONTAINER_DESKTOP, 0, 2);
        String[] pkgs = {"com.example.mail", "com.example.chat"};
        for (int i = 0; i < pkgs.length; i++) {
            ComponentName cn = new ComponentName(pkgs[i], pkgs[i] + ".Main");
            spm.addActivityIfNotPresent(cn).nonLocalizedLabel = pkgs[i];
            spm.addIntentFilterForActivity(cn, launcherFilter);
            save(501L + i, cn, 500L, i, LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();

        DefaultBadgeAppsActivity chooser = Robolectric.buildActivity(DefaultBadgeAppsActivity.class).setup().get();
        java.util.List<String> packages = ReflectionHelpers.getField(chooser, "mPackages");
        int mail = packages.indexOf("com.example.mail");
        ((android.widget.ListView) ReflectionHelpers.getField(chooser, "mListView")).performItemClick(null, mail, mail);

        ShowBadgeListenerService service = Robolectric.setupService(ShowBadgeListenerService.class);
        shadowOf(service).addActiveNotification("com.example.mail", 1, new Notification());
        shadowOf(service).addActiveNotification("com.example.mail", 2, new Notification());
        shadowOf(service).addActiveNotification("com.example.chat", 3, new Notification());
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            service.onNotificationPosted(sbn);
        }
        idle();

        FolderIcon folder = find(launcher.getWorkspace().getScreenWithId(7L));
        FolderBadgeInfo badge = ReflectionHelpers.getField(folder, "mBadgeInfo");
        assertEquals(2, badge.getNotificationCount());
    }
}
