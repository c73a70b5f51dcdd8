/*
 * Builds a launcher database with one screen (id 7), a desktop folder (id 500) that holds mail and
 * news, and chat placed beside it, then starts the Launcher and picks mail and news in the
 * badge-app chooser. Notifications are posted through the listener by hand, and the test checks
 * the folder's count. Chat is then chosen and posts again, and the folder is opened before a first
 * snapshot of every icon's badge is taken. Chat cancels its own notifications, and mail's and
 * news' are cleared from the notification centre, reached by dragging the status bar down. A
 * second snapshot must show no badge anywhere.
 */
package panelsjobstest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.FolderIcon;
import com.model.creative.launcher.ItemInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;
import com.model.creative.launcher.R;
import com.model.creative.launcher.notificationbadge.DefaultBadgeAppsActivity;
import com.model.creative.launcher.notificationbadge.ShowBadgeListenerService;
import com.model.creative.launcher.notificationbadge.badge.BadgeInfo;
import com.model.creative.launcher.notificationbadge.badge.FolderBadgeInfo;
import com.model.creative.notificationtoolbar.NotificationCenterView;
import com.model.creative.notificationtoolbar.OverlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A desktop folder's badge sums the counts of its apps that are chosen for badges; once an app's
 * notifications are gone (cancelled by the app or cleared in the notification centre) its icons on
 * the home screen, in the drawer and in the folder, and the folder, show no badge.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderBadgeTest {

    /**
     * Inserts one favourites row on screen 7, row 0, spanning 1x1, where x becomes cellX. A null
     * cn makes a row titled "Folder" with no launch intent; otherwise the title is the package
     * name and the intent launches cn.
     */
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
        // Rows are written before the Launcher activity is built, so its first load reads them
        // from the provider.
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);
    }

    /**
     * Depth-first search that returns the first FolderIcon under v, or null when there is none;
     * only one folder row is saved, so the first match is that folder.
     */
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

    /**
     * Drains the model's worker looper and then the main looper, twice over, because a task run on
     * one can queue work on the other and a single pass may leave it waiting.
     */
    private static void idle() {
        for (int i = 0; i < 2; i++) {
            shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The badge each icon of the example apps draws (home, folder, drawer), and the folder's own. */
    private static String badges(Launcher launcher, FolderIcon folder) {
        List<String> shown = new ArrayList<>();
        // Items whose container is the folder's id 500 are tagged "folder"; every other workspace
        // item is tagged "home".
        launcher.getWorkspace().mapOverItems(true, (v, info) -> shown.add(badge(info.container == 500L ? "folder" : "home", v, info)));
        launcher.mAppsCustomizeContent.mapOverItems(true, (v, info) -> shown.add(badge("drawer", v, info)));
        // badge() returns an empty string for icons that are not example apps, and those entries
        // are dropped here.
        shown.removeIf(String::isEmpty);
        // The folder's private badge info is read by reflection; the folder's entry is always the
        // last in the joined text.
        FolderBadgeInfo folderBadge = ReflectionHelpers.getField(folder, "mBadgeInfo");
        shown.add("folder badge " + (folderBadge.hasBadge() ? folderBadge.getNotificationCount() : "none"));
        return String.join(", ", shown);
    }

    /** As the icon draws it: a badge while it holds one or its badge has not shrunk away. */
    private static String badge(String where, View v, ItemInfo info) {
        // String.valueOf turns a null title into "null", so an untitled item is skipped rather
        // than throwing.
        if (!String.valueOf(info.title).startsWith("com.example.")) return "";
        BadgeInfo badge = ReflectionHelpers.getField(v, "mBadgeInfo");
        float scale = ReflectionHelpers.getField(v, "mBadgeScale");
        // A held badge prints its count; with none held, a scale above zero means the badge is
        // still shrinking and prints "dot". Only a null badge with scale 0 prints "none".
        String drawn = badge != null ? String.valueOf(badge.getNotificationCount()) : scale > 0 ? "dot" : "none";
        // Drops the prefix, so "com.example.mail" prints as "mail".
        return where + " " + info.title.toString().substring("com.example.".length()) + " " + drawn;
    }

    private static Notification note(String title) {
        return new Notification.Builder(RuntimeEnvironment.getApplication(), "default").setContentTitle(title)
                .setContentText("body").setSmallIcon(android.R.drawable.ic_dialog_info).build();
    }

    /** The app cancels its notification: the system drops it from the listener's list and tells the listener. */
    private static void cancel(ShowBadgeListenerService listener, StatusBarNotification sbn) {
        listener.cancelNotification(sbn.getKey());
        // The key is cancelled first, so a listener that reads getActiveNotifications during the
        // callback no longer finds it.
        listener.onNotificationRemoved(sbn);
    }

    @Test
    public void folderShowsTheChosenAppsCount() throws Exception {
        // Overlay permission is granted up front, because the notification centre used later is
        // found among the started services as OverlayService.
        ShadowSettings.setCanDrawOverlays(true);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_desktop_hide_notification_bar", true)
                .putBoolean("pref_desktop_transparent_status_bar_clone", true)
                .putBoolean("pref_enable_notification_center", true).commit(); // launcher settings
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
        launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Screen 7 gets rank 0, so every row saved with screen 7 lands on the first workspace
        // page.
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        // Item type 2 at cellX 0 is the row the launcher shows as the FolderIcon found below.
        save(500L, null, LauncherSettings.Favorites.CONTAINER_DESKTOP, 0, 2);
        // Mail and news in the folder, chat beside it.
        String[] pkgs = {"com.example.mail", "com.example.news", "com.example.chat"};
        for (int i = 0; i < pkgs.length; i++) {
            ComponentName cn = new ComponentName(pkgs[i], pkgs[i] + ".Main");
            // The label equals the package name, so drawer icons titled from it also start with
            // "com.example." and reach the snapshot.
            spm.addActivityIfNotPresent(cn).nonLocalizedLabel = pkgs[i];
            spm.addIntentFilterForActivity(cn, launcherFilter);
            // For i 0 and 1 the row goes into container 500 at positions 0 and 1; for i 2 it goes
            // on the desktop at cellX 1, beside the folder at cellX 0.
            save(501L + i, cn, i < 2 ? 500L : LauncherSettings.Favorites.CONTAINER_DESKTOP, i < 2 ? i : 1,
                    LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();

        DefaultBadgeAppsActivity chooser = Robolectric.buildActivity(DefaultBadgeAppsActivity.class).setup().get();
        java.util.List<String> packages = ReflectionHelpers.getField(chooser, "mPackages");
        for (String chosen : new String[]{"com.example.mail", "com.example.news"}) {
            // The list rows follow mPackages, so the package's index is the row position that gets
            // clicked.
            int at = packages.indexOf(chosen);
            ((android.widget.ListView) ReflectionHelpers.getField(chooser, "mListView")).performItemClick(null, at, at);
        }

        ShowBadgeListenerService service = Robolectric.setupService(ShowBadgeListenerService.class);
        shadowOf(service).addActiveNotification("com.example.mail", 1, note("Mail one"));
        shadowOf(service).addActiveNotification("com.example.mail", 2, note("Mail two"));
        shadowOf(service).addActiveNotification("com.example.chat", 3, note("Chat one"));
        shadowOf(service).addActiveNotification("com.example.news", 5, note("News one"));
        // The shadow only stores active notifications, so each one is handed to
        // onNotificationPosted by hand; this gives mail 2, chat 1 and news 1.
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            service.onNotificationPosted(sbn);
        }
        idle();

        FolderIcon folder = find(launcher.getWorkspace().getScreenWithId(7L));
        FolderBadgeInfo badge = ReflectionHelpers.getField(folder, "mBadgeInfo");
        // 3 is mail's 2 plus news's 1; chat sits outside the folder.
        assertEquals(3, badge.getNotificationCount());

        // Chat is chosen too, and posts again: its two notifications badge it.
        int chat = packages.indexOf("com.example.chat");
        ((android.widget.ListView) ReflectionHelpers.getField(chooser, "mListView")).performItemClick(null, chat, chat);
        // The returned key lets only this new notification be posted, so chat's earlier one is not
        // delivered a second time; chat then holds 2.
        String key = shadowOf(service).addActiveNotification("com.example.chat", 4, note("Chat two"));
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) service.onNotificationPosted(sbn);
        }
        idle();
        // The folder is opened before the snapshot, since the expected text lists the folder's
        // items with their own counts.
        folder.performClick(); // the folder opens
        idle();
        String before = badges(launcher, folder);

        // Chat cancels its notifications itself.
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            // getActiveNotifications returns an array taken before the loop, so cancelling inside
            // the loop does not disturb the iteration.
            if (sbn.getPackageName().equals("com.example.chat")) cancel(service, sbn);
        }
        idle();

        // Mail's and news' are cleared with clear all in the notification centre, slid in from the status bar.
        Intent started;
        // Walks the started-service intents until it finds the one for OverlayService; started
        // stays null if that service was never started.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !OverlayService.class.getName().equals(started.getComponent().getClassName()));
        NotificationCenterView centre = Robolectric.buildService(OverlayService.class, started).create().get().notificationCenterView;
        View bar = launcher.mStatusBarView;
        long t = SystemClock.uptimeMillis();
        // A drag from y 5 to y 1205 on the status bar view, 50 ms per step, pulls the notification
        // centre down.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 1, 1205, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1, 1205, 0));
        // The main looper's clock is advanced one second so that posted and delayed work on the
        // main thread runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The centre view has no window, so it is measured and laid out at 1080 by 1920 by hand
        // before its clear button is clicked.
        centre.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        centre.layout(0, 0, 1080, 1920);
        // Mail's and news' notifications are captured before clear-all, because the list is empty
        // afterwards and the removal callbacks below still need them.
        StatusBarNotification[] mails = service.getActiveNotifications();
        centre.findViewById(R.id.clear_notifications).performClick();
        // Polls for up to 300 rounds of 20 ms, about six seconds, with real sleeps so that
        // clearing done off the main looper can finish.
        for (int i = 0; i < 300 && service.getActiveNotifications().length > 0; i++) {
            Thread.sleep(20);
        }
        // The system tells the listener of each notification it cleared.
        for (StatusBarNotification sbn : mails) {
            service.onNotificationRemoved(sbn);
        }
        idle();
        // The extra second lets badges finish shrinking, so their scale reaches 0 and they print
        // "none" rather than "dot".
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The open folder's items show their own counts; the folder shows their sum.
        assertEquals("folder mail 2, folder news 1, home chat 2, drawer chat 2, drawer mail 2, drawer news 1, folder badge 3"
                + " -> folder mail none, folder news none, home chat none, drawer chat none, drawer mail none, drawer news none, folder badge none",
                before + " -> " + badges(launcher, folder));
    }
}
