/*
 * Robolectric tests of the notification centre shown by OverlayService, fed by a
 * ShowBadgeListenerService whose active list is seeded through Robolectric's listener shadow. Each
 * test connects the listener, adds or posts notifications, builds the overlay service, and then
 * reads the adapter's groups and standalone rows or the bound views of its RecyclerView. The post
 * and cancel helpers stand in for the system: they change the shadow's active list and then call
 * the listener's posted or removed callback. The adapter's contents arrive asynchronously, so the
 * tests poll with waitFor rather than asserting at once.
 */
package com.model.creative.notificationtoolbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.launcher.ui.SwipeToDismissCallback;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.R;
import com.model.creative.launcher.notificationbadge.ShowBadgeListenerService;
import com.model.creative.launcher.notificationbadge.StatusBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The notification centre the overlay service shows: it lists the listener service's
 * notifications grouped by app, a swipe dismisses a group and clear all cancels the rest in the
 * listener service. What the apps update shows its new text only; what they cancel and what stops
 * playing leaves it, open or closed.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationCenterJobTest {

    /**
     * Builds a notification on channel "default" with a fixed body. The title is what listed()
     * reads back through EXTRA_TITLE, so tests compare titles only.
     */
    private static Notification note(Application app, String title) {
        return new Notification.Builder(app, "default").setContentTitle(title).setContentText("body")
                .setSmallIcon(android.R.drawable.ic_dialog_info).build();
    }

    /**
     * Checks the condition up to 300 times with a 20 ms sleep between checks, so it waits about 6
     * seconds at most. After each sleep it runs the pending main-looper tasks, so results posted
     * to the main thread land. On timeout it returns quietly, and the assertion that follows
     * reports the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The condition is checked before any sleep, so a condition that already holds returns at
        // once without idling the looper.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Three notifications from two packages must form two groups, and the mail group must hold
     * both mail notifications.
     */
    @Test
    public void listsGroupedByAppAndClearsAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the overlay permission in Robolectric's settings shadow before the overlay
        // service is created.
        ShadowSettings.setCanDrawOverlays(true);
        ShowBadgeListenerService listener = Robolectric.buildService(ShowBadgeListenerService.class).create().get();
        // Robolectric's service controller only runs onCreate, so the system's connect callback is
        // invoked by hand.
        listener.onListenerConnected();
        ShadowNotificationListenerService shadow = shadowOf(listener);
        shadow.addActiveNotification("com.example.mail", 1, note(app, "Mail one"));
        shadow.addActiveNotification("com.example.mail", 2, note(app, "Mail two"));
        shadow.addActiveNotification("com.example.chat", 3, note(app, "Chat"));

        OverlayService service = Robolectric.buildService(OverlayService.class).create().get();
        NotificationAdapter adapter = service.notificationCenterView.getAdapter();
        waitFor(() -> adapter.groups.size() == 2);
        assertEquals(2, adapter.groups.size());
        // The order of the groups is not assumed: whichever group is the mail package supplies the
        // count.
        int mailCount = adapter.groups.get(0).getPackageName().equals("com.example.mail")
                ? adapter.groups.get(0).getCount() : adapter.groups.get(1).getCount();
        assertEquals(2, mailCount);

        // A swipe on the first group's row dismisses that app's notifications in the listener service.
        RecyclerView list = service.notificationCenterView.recyclerView;
        // Measuring and laying out the list at 1080×1920 makes it create and bind view holders.
        // Without this, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        String kept = adapter.groups.get(1).getPackageName();
        int keptCount = adapter.groups.get(1).getCount();
        // In these tests, adapter position 0 is the media card, 1 is the clear-all row (there are
        // no standalone rows here), and 2 is the first group's row. That row is swiped toward
        // START.
        new SwipeToDismissCallback(adapter).onSwiped(list.findViewHolderForAdapterPosition(2), ItemTouchHelper.START);
        // Waits until only the other group's notifications stay active, which means the swiped
        // group was cancelled in the listener: one left if chat is kept, two if mail is.
        waitFor(() -> listener.getActiveNotifications().length == keptCount);
        assertEquals(keptCount, listener.getActiveNotifications().length);
        assertEquals(kept, adapter.groups.get(0).getPackageName());

        // The clear-all row sits right after the (empty) standalone rows.
        RecyclerView.ViewHolder clearRow = adapter.onCreateViewHolder(new FrameLayout(app), adapter.getItemViewType(1));
        clearRow.itemView.findViewById(R.id.clear_notifications).performClick();
        // The cancelling runs on a worker; the shown list changes only on the main thread.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof ClearNotificationsThread) t.join();
        // Checked right after the join and before any looper idling: the worker has finished, but
        // one group is still shown.
        assertEquals(1, adapter.groups.size());
        waitFor(() -> listener.getActiveNotifications().length == 0 && adapter.groups.isEmpty());
        assertEquals(0, listener.getActiveNotifications().length);
        assertEquals(0, adapter.groups.size());
    }

    /** A chat app writes the sender in bold: the centre's card shows the sender. */
    @Test
    public void boldSenderShowsOnTheCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        ShowBadgeListenerService listener = Robolectric.buildService(ShowBadgeListenerService.class).create().get();
        listener.onListenerConnected();
        // Bold span over all four characters, so the whole title is styled text rather than a
        // plain string.
        android.text.SpannableString anna = new android.text.SpannableString("Anna");
        anna.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, 4, 0);
        ShadowNotificationListenerService shadow = shadowOf(listener);
        shadow.addActiveNotification("com.example.chat", 1, new Notification.Builder(app, "default")
                .setContentTitle(anna).setContentText("See you at 6").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        shadow.addActiveNotification("com.example.chat", 2, new Notification.Builder(app, "default")
                .setContentTitle(anna).setContentText("Bring the cake").setSmallIcon(android.R.drawable.ic_dialog_info).build());

        OverlayService service = Robolectric.buildService(OverlayService.class).create().get();
        NotificationAdapter adapter = service.notificationCenterView.getAdapter();
        waitFor(() -> adapter.groups.size() == 1);
        RecyclerView list = service.notificationCenterView.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 2 is the first group's card. Its header view is read after layout binds it.
        TextView title = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.card_header);
        // A hidden header maps to "no title", so a failure shows whether the header was hidden or
        // showed other text.
        assertEquals("Anna", title.getVisibility() == View.VISIBLE ? title.getText().toString() : "no title");
    }

    /** While the centre is open, a chat arrives as the mail already listed is updated: both stay listed. */
    @Test
    public void quickPostsWhileOpenAllStayListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        // Enables the notification centre in the default preferences. commit writes synchronously,
        // before the services read it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_enable_notification_center", true).commit();
        ShowBadgeListenerService listener = Robolectric.buildService(ShowBadgeListenerService.class).create().get();
        listener.onListenerConnected();
        shadowOf(listener).addActiveNotification("com.example.ledger", 1, note(app, "Sync done"));
        OverlayService service = Robolectric.buildService(OverlayService.class).create().get();
        NotificationAdapter adapter = service.notificationCenterView.getAdapter();
        waitFor(() -> adapter.groups.size() == 1);
        // Opens the centre, then runs one second of main-looper time so the tasks scheduled for
        // the opening run.
        service.showNotificationCenter();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String mail = post(listener, "com.example.mail", 1, note(app, "Mail"));
        waitFor(() -> listed(adapter).contains("Mail"));

        post(listener, "com.example.chat", 1, note(app, "Chat"));
        // Removing the old entry without a removed callback and re-posting the same package and id
        // stands in for the app updating its mail.
        listener.cancelNotification(mail); // the system replaces it in the listener's list
        post(listener, "com.example.mail", 1, note(app, "Mail 2"));
        waitFor(() -> listed(adapter).contains("Mail 2"));
        // The exact list also shows that the old "Mail" title is gone and nothing is duplicated.
        // The ledger notification, seeded before the service started, comes last.
        assertEquals(List.of("Mail 2", "Chat", "Sync done"), listed(adapter));
    }

    /** A swipe down on the left of the launcher's status bar: the notification centre slides in. */
    private static void openCentre(View bar) {
        // All three events share the down time t. The finger starts near the bar's top-left corner
        // at (1, 5) and drags 1200 px down before lifting.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 1, 1205, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1, 1205, 0));
        // Runs a second of main-looper time so the slide-in finishes before the test reads the
        // adapter.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void closeCentre(NotificationCenterView centre) {
        // Only a BACK key-down is dispatched. Two seconds of looper time then let the closing run.
        centre.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** The titles the centre lists, its own rows and its groups'. */
    private static List<String> listed(NotificationAdapter adapter) {
        List<String> titles = new ArrayList<>();
        // Standalone rows come first, then each group's notifications in group order. Copying into
        // a new list keeps the adapter's own list unchanged.
        List<StatusBarNotification> all = new ArrayList<>(adapter.standaloneNotifications);
        for (app.launcher.ui.NotificationGroup group : adapter.groups) all.addAll(group.getNotifications());
        for (StatusBarNotification sbn : all) titles.add(sbn.getNotification().extras.getString(Notification.EXTRA_TITLE));
        return titles;
    }

    /** The system hands the listener what an app posts. */
    private static String post(ShowBadgeListenerService listener, String pkg, int id, Notification n) {
        // The shadow returns the new key. The loop finds the StatusBarNotification built for that
        // key and delivers it as the system would. If the key is not active, nothing is delivered.
        String key = shadowOf(listener).addActiveNotification(pkg, id, n);
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) listener.onNotificationPosted(sbn);
        }
        return key;
    }

    /** The app cancels its notification: the system drops it from the listener's list and tells the listener. */
    private static void cancel(ShowBadgeListenerService listener, String key) {
        // Acts only while the key is still active, so cancelling an already removed key tells the
        // listener nothing. The removed callback gets the entry captured before removal.
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) {
                listener.cancelNotification(key);
                listener.onNotificationRemoved(sbn);
            }
        }
    }

    /** The song the centre's media card shows. */
    private static String mediaCard(RecyclerView list) {
        // Lays the list out on every call so the value reflects the current binding, not a stale
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View panel = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_media_panel);
        // A hidden media panel returns a fixed marker string, which tests compare against.
        return panel.getVisibility() != View.VISIBLE ? "no media card"
                : ((TextView) panel.findViewById(R.id.notif_card_song)).getText().toString();
    }

    /**
     * A small-screen configuration for the launcher activity started in this test.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void cancelledNotificationsAndStoppedPlayersLeaveTheCentre() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_desktop_hide_notification_bar", true)
                .putBoolean("pref_desktop_transparent_status_bar_clone", true)
                .putBoolean("pref_enable_notification_center", true).commit(); // launcher settings
        ShowBadgeListenerService listener = Robolectric.buildService(ShowBadgeListenerService.class).create().get();
        listener.onListenerConnected();

        // Two players play; the first shows its media notification.
        MediaSessionManager sessions = app.getSystemService(MediaSessionManager.class);
        // Two sessions carry titles "Song" and "Radio", and both are registered as active
        // controllers. Only the player's session gets a posted MediaStyle notification linked by
        // its token.
        MediaSession session = new MediaSession(app, "player");
        MediaSession radio = new MediaSession(app, "radio");
        shadowOf(session.getController()).setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song").build());
        shadowOf(radio.getController()).setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Radio").build());
        shadowOf(sessions).addController(session.getController());
        shadowOf(sessions).addController(radio.getController());
        String song = post(listener, "com.example.player", 1, new Notification.Builder(app, "default")
                .setContentTitle("Song").setSmallIcon(android.R.drawable.ic_media_play)
                .setStyle(new Notification.MediaStyle().setMediaSession(session.getSessionToken())).build());

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Drains the launcher model's worker looper and then the main looper, so loading and the
        // work it posts back have finished before the status bar is read.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        StatusBarView bar = launcher.mStatusBarView;
        Intent started;
        // Steps through the services the application has started, skipping any other service until
        // the OverlayService intent is found.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !OverlayService.class.getName().equals(started.getComponent().getClassName()));
        // Builds the service with the intent the launcher used, instead of a default one.
        OverlayService service = Robolectric.buildService(OverlayService.class, started).create().get();
        NotificationCenterView centre = service.notificationCenterView;
        centre.layout(0, 0, 1080, 1920);
        NotificationAdapter adapter = centre.getAdapter();

        // Ledger posts "Sync running", updates it to "Sync 50%" and cancels it while the centre is
        // open: the new text replaces the old, then it goes from the centre, and stays gone after
        // closing and reopening.
        String sync = post(listener, "com.example.ledger", 1, note(app, "Sync running"));
        waitFor(() -> listed(adapter).contains("Sync running"));
        openCentre(bar);
        List<String> shown = listed(adapter);
        // Same update pattern as above: silent removal, then a re-post under package ledger and id
        // 1.
        listener.cancelNotification(sync); // the system replaces it in the listener's list
        post(listener, "com.example.ledger", 1, note(app, "Sync 50%"));
        waitFor(() -> listed(adapter).equals(List.of("Sync 50%")));
        List<String> updated = listed(adapter);
        // Cancelling with the first key removes the updated entry, which the empty-list check
        // relies on: the re-post uses the same package and id.
        cancel(listener, sync);
        waitFor(() -> listed(adapter).isEmpty());
        // All three stages go into one string, so a failure shows the whole sequence at once.
        assertEquals("[Sync running] -> [Sync 50%] -> []", shown + " -> " + updated + " -> " + listed(adapter));
        closeCentre(centre);
        openCentre(bar);
        assertEquals(List.of(), listed(adapter));

        // One posted and cancelled while the centre is closed is not there when it opens.
        closeCentre(centre);
        // A new id posted while the centre is closed. It must appear in the adapter before its
        // cancel, so the check covers removal and not just a missed post.
        String done = post(listener, "com.example.ledger", 2, note(app, "Sync done"));
        waitFor(() -> listed(adapter).contains("Sync done"));
        shown = listed(adapter);
        cancel(listener, done);
        waitFor(() -> listed(adapter).isEmpty());
        openCentre(bar);
        assertEquals("[Sync done] -> []", shown + " -> " + listed(adapter));

        // Both players stop: their sessions end and the player's notification goes, and so does the song.
        String playing = mediaCard(centre.recyclerView);
        // Both sessions end before the player's notification is cancelled. The media card must
        // then hide, and it must stay hidden after closing and reopening.
        shadowOf(sessions).clearControllers();
        cancel(listener, song);
        waitFor(() -> mediaCard(centre.recyclerView).equals("no media card"));
        assertEquals("Song -> no media card", playing + " -> " + mediaCard(centre.recyclerView));
        closeCentre(centre);
        openCentre(bar);
        assertEquals("no media card", mediaCard(centre.recyclerView));
    }
}
