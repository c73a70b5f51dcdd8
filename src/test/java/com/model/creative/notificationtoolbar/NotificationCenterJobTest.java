package com.model.creative.notificationtoolbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.launcher.ui.SwipeToDismissCallback;

import com.model.creative.launcher.R;
import com.model.creative.launcher.notificationbadge.ShowBadgeListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowSettings;

/**
 * The notification centre the overlay service shows: it lists the listener service's
 * notifications grouped by app, a swipe dismisses a group and clear all cancels the rest in the
 * listener service.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationCenterJobTest {

    private static Notification note(Application app, String title) {
        return new Notification.Builder(app, "default").setContentTitle(title).setContentText("body")
                .setSmallIcon(android.R.drawable.ic_dialog_info).build();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void listsGroupedByAppAndClearsAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        ShowBadgeListenerService listener = Robolectric.buildService(ShowBadgeListenerService.class).create().get();
        listener.onListenerConnected();
        ShadowNotificationListenerService shadow = shadowOf(listener);
        shadow.addActiveNotification("com.example.mail", 1, note(app, "Mail one"));
        shadow.addActiveNotification("com.example.mail", 2, note(app, "Mail two"));
        shadow.addActiveNotification("com.example.chat", 3, note(app, "Chat"));

        OverlayService service = Robolectric.buildService(OverlayService.class).create().get();
        NotificationAdapter adapter = service.notificationCenterView.getAdapter();
        waitFor(() -> adapter.groups.size() == 2);
        assertEquals(2, adapter.groups.size());
        int mailCount = adapter.groups.get(0).getPackageName().equals("com.example.mail")
                ? adapter.groups.get(0).getCount() : adapter.groups.get(1).getCount();
        assertEquals(2, mailCount);

        // A swipe on the first group's row dismisses that app's notifications in the listener service.
        RecyclerView list = service.notificationCenterView.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        String kept = adapter.groups.get(1).getPackageName();
        int keptCount = adapter.groups.get(1).getCount();
        new SwipeToDismissCallback(adapter).onSwiped(list.findViewHolderForAdapterPosition(2), ItemTouchHelper.START);
        waitFor(() -> listener.getActiveNotifications().length == keptCount);
        assertEquals(keptCount, listener.getActiveNotifications().length);
        assertEquals(kept, adapter.groups.get(0).getPackageName());

        // The clear-all row sits right after the (empty) standalone rows.
        RecyclerView.ViewHolder clearRow = adapter.onCreateViewHolder(new FrameLayout(app), adapter.getItemViewType(1));
        clearRow.itemView.findViewById(R.id.clear_notifications).performClick();
        waitFor(() -> listener.getActiveNotifications().length == 0 && adapter.groups.isEmpty());
        assertEquals(0, listener.getActiveNotifications().length);
        assertEquals(0, adapter.groups.size());
    }
}
