package com.model.creative.launcher.notificationbadge;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;

import com.model.creative.notificationtoolbar.OverlayService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The notification listener of the launcher: it keeps the posted notifications the notification
 * centre lists, the media session of the playing app, and the count of notifications of each app,
 * which it broadcasts (ACTION_BADGE_CHANGED, extras package and count) for the icon badges.
 */
public class ShowBadgeListenerService extends NotificationListenerService {
    public static final String ACTION_BADGE_CHANGED = "com.model.creative.launcher.action_notification_badge_changed";
    public static final String EXTRA_PACKAGE = "package";
    public static final String EXTRA_COUNT = "count";

    public static ShowBadgeListenerService myService;

    private static MediaController sMediaController;
    private final HashMap<String, Integer> mCounts = new HashMap<>();

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        myService = this;
        registerCallbackAgain();
        recountAll();
    }

    @Override
    public void onListenerDisconnected() {
        if (myService == this) {
            myService = null;
        }
        super.onListenerDisconnected();
    }

    @Override
    public void onDestroy() {
        if (myService == this) {
            myService = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (myService == null) {
            myService = this;
        }
        OverlayService overlayService = OverlayService.instance;
        if (overlayService != null && overlayService.notificationCenterView != null) {
            overlayService.notificationCenterView.onNotificationPosted(sbn);
        }
        registerCallbackAgain();
        recount(sbn.getPackageName());
        sendStatusBarChange(sbn.getPackageName(), sbn.getNotification().icon, false);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // The centre lists what the service still holds, and its media card what still plays.
        registerCallbackAgain();
        OverlayService overlayService = OverlayService.instance;
        if (overlayService != null && overlayService.notificationCenterView != null) {
            overlayService.notificationCenterView.startWaitingForService();
        }
        recount(sbn.getPackageName());
        StatusBarNotification[] active = safeActive();
        if (active != null) {
            for (StatusBarNotification other : active) {
                if (sbn.getPackageName().equals(other.getPackageName())) {
                    return;
                }
            }
        }
        // The app's last notification went: the launcher's status bar drops its icon.
        sendStatusBarChange(sbn.getPackageName(), -1, true);
    }

    /** Tells the launcher's status bar (StatusBarView) to show the app's notification icon or to drop it. */
    private void sendStatusBarChange(String packageName, int iconId, boolean clean) {
        Intent intent = new Intent(getPackageName() + ".accessibility.CHANGE_NOTIFICATION");
        intent.setPackage(getPackageName());
        intent.putExtra("extra_notification_package", packageName);
        intent.putExtra("extra_notification_icon_id", iconId);
        intent.putExtra("extra_notification_icon_clean", clean);
        sendBroadcast(intent);
    }

    /** The number of listed notifications of the app, as the badges show it. */
    public int getBadgeCount(String packageName) {
        Integer count = mCounts.get(packageName);
        return count == null ? 0 : count;
    }

    private void recountAll() {
        StatusBarNotification[] active = safeActive();
        if (active == null) return;
        HashMap<String, Integer> counts = new HashMap<>();
        for (StatusBarNotification sbn : active) {
            if (sbn.isClearable() && !isGroupSummary(sbn)) {
                Integer c = counts.get(sbn.getPackageName());
                counts.put(sbn.getPackageName(), c == null ? 1 : c + 1);
            }
        }
        for (String pkg : new ArrayList<>(mCounts.keySet())) {
            if (!counts.containsKey(pkg)) {
                setCount(pkg, 0);
            }
        }
        for (String pkg : counts.keySet()) {
            setCount(pkg, counts.get(pkg));
        }
    }

    private void recount(String packageName) {
        StatusBarNotification[] active = safeActive();
        int count = 0;
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                if (sbn.isClearable() && !isGroupSummary(sbn) && packageName.equals(sbn.getPackageName())) {
                    count++;
                }
            }
        }
        setCount(packageName, count);
    }

    /** A group's summary ("2 new alerts") stands for notifications counted on their own. */
    public static boolean isGroupSummary(StatusBarNotification sbn) {
        return (sbn.getNotification().flags & Notification.FLAG_GROUP_SUMMARY) != 0;
    }

    private void setCount(String packageName, int count) {
        Integer old = mCounts.put(packageName, count);
        if (old != null && old == count) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_CHANGED);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_PACKAGE, packageName);
        intent.putExtra(EXTRA_COUNT, count);
        sendBroadcast(intent);
    }

    private StatusBarNotification[] safeActive() {
        try {
            return getActiveNotifications();
        } catch (Exception e) {
            return null;
        }
    }

    /** The media session of the app playing now, or null. */
    public MediaController getMediaController() {
        if (sMediaController == null) {
            registerCallbackAgain();
        }
        return sMediaController;
    }

    /** Finds the active media session again (after the last one stopped). */
    public static void registerCallbackAgain() {
        ShowBadgeListenerService service = myService;
        if (service == null) {
            return;
        }
        try {
            MediaSessionManager manager = (MediaSessionManager) service.getSystemService(Context.MEDIA_SESSION_SERVICE);
            List<MediaController> controllers = manager.getActiveSessions(new ComponentName(service, ShowBadgeListenerService.class));
            sMediaController = controllers == null || controllers.isEmpty() ? null : controllers.get(0);
        } catch (Exception e) {
            sMediaController = null;
        }
    }

    /** Forgets the media session, as when the user stops the player from the card. */
    public static void closeMpController() {
        sMediaController = null;
    }

    /** Sends a media key press to whichever app plays audio. */
    public void sendMusicKeyEvent(int keyCode) {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        long now = SystemClock.uptimeMillis();
        audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
    }
}
