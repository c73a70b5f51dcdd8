package com.model.creative.launcher.notificationbadge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.content.ComponentName;
import android.media.MediaMetadataRetriever;
import android.media.RemoteController;
import android.os.Bundle;
import java.lang.reflect.Constructor;
import services.MusicNotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.R;
import com.model.creative.notificationtoolbar.NotificationAdapter;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.GestureActionUtil;
import com.model.creative.notificationtoolbar.OverlayService;
import com.welrovan.controlcenter.ControlCenterPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;
import java.util.concurrent.TimeUnit;

import controlbar.ControlSlideView;
import settings.AllSupportAudioAppActivity;
import settings.ControlCenterControlsSetting;

/**
 * The launcher's own status bar, shown when the system one is hidden and its clone is on, starts
 * the overlay service; a swipe down on its right part slides the control centre in, on its left
 * part the notification centre. The control centre's tiles (with their on/off messages), volume and brightness bars (the brightness
 * page's two in step) and media keys work, its small music card's keys show images and the song a player reported stays on the card when it opens again; its battery shows while charging; opened again, its brightness and volume bars show what was set while it was closed; its settings link has its image; night mode switched there reaches the bar; its settings row opens the settings at
 * its own row, and the hint there, once tapped, is gone when it opens again; the controls chosen in the launcher's settings (only those it builds) make its
 * shortcut row, from empty slots; the
 * notification centre's media card is hidden while nothing plays, then shows what plays, beside its
 * bars, with its buttons' images, and follows a new media notification; a group is listed without
 * its summary, its text white on the dark card; and the visible "clear all" also clears what arrived while it was open.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StatusBarSwipeTest {

    private static void swipeDown(View v, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 1205, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 1205, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    private static void relayout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private static void drag(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 0, 0));
    }

    /** The next screen started of the given class. */
    private static Intent next(Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && !cls.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) { }
        return intent;
    }

    private static void tap(PreferenceScreen screen, String key) {
        ListAdapter adapter = screen.getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
                screen.onItemClick(null, null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    @Test
    public void swipeDownOpensControlAndNotificationCentre() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_desktop_hide_notification_bar", true)
                .putBoolean("pref_desktop_transparent_status_bar_clone", true)
                .putBoolean("pref_launcher_control_center", true)
                .putBoolean("pref_enable_notification_center", true)
                .putString("pref_guesture_swipe_down", "3").commit(); // launcher settings
        Settings.System.putInt(app.getContentResolver(), "airplane_mode_on", 0);
        Settings.System.putInt(app.getContentResolver(), "accelerometer_rotation", 1);
        // A music app the media card's picker lists.
        Intent audio = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/a.mp3"), "audio/*");
        ResolveInfo playerApp = new ResolveInfo();
        playerApp.activityInfo = new ActivityInfo();
        playerApp.activityInfo.packageName = "com.example.player";
        playerApp.activityInfo.name = "com.example.player.Main";
        playerApp.activityInfo.applicationInfo = new ApplicationInfo();
        playerApp.activityInfo.applicationInfo.packageName = "com.example.player";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(audio, playerApp);
        android.content.pm.PackageInfo playerPackage = new android.content.pm.PackageInfo();
        playerPackage.packageName = "com.example.player";
        playerPackage.applicationInfo = playerApp.activityInfo.applicationInfo;
        shadowOf(app.getPackageManager()).installPackage(playerPackage);

        // The system has connected the notification listener.
        ShowBadgeListenerService listener = Robolectric.buildService(ShowBadgeListenerService.class).create().get();
        listener.onListenerConnected();
        // The control centre's music listener has notification access too; the card hears the player through it.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, MusicNotificationListenerService.class).flattenToString());
        MusicNotificationListenerService music = Robolectric.buildService(MusicNotificationListenerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicNotificationListenerService.class), music.onBind(new Intent()));

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        StatusBarView bar = launcher.mStatusBarView;
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The phone charges at 50 %: the bar's battery shows its charging image.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50)
                .putExtra("status", android.os.BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar.mBatteryIv.getDrawable() != null);

        // Attached, the status bar starts the overlay service that holds the panels.
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !OverlayService.class.getName().equals(started.getComponent().getClassName()));
        assertEquals(OverlayService.class.getName(), started.getComponent().getClassName());
        OverlayService service = Robolectric.buildService(OverlayService.class, started).create().get();
        service.controlCenterPanel.layout(0, 0, 1080, 1920);
        service.notificationCenterView.layout(0, 0, 1080, 1920);

        // Nothing plays: the notification centre, swiped down on the left, shows no media card.
        swipeDown(bar, 1);
        RecyclerView list = service.notificationCenterView.findViewById(R.id.recyclerView);
        relayout(list);
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_media_panel).getVisibility());
        service.notificationCenterView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // A player plays a song.
        MediaSession session = new MediaSession(app, "player");
        MediaController player = session.getController();
        shadowOf(player).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build());
        shadowOf(player).setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "Singer").build());
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(player);

        assertEquals(View.INVISIBLE, service.controlCenterPanel.getVisibility());
        swipeDown(bar, bar.getWidth() - 1);
        assertEquals(View.VISIBLE, service.controlCenterPanel.getVisibility());
        assertEquals(0f, service.controlCenterPanel.getTranslationY(), 0f);
        ControlCenterPanel panel = service.controlCenterPanel;
        // Its settings link shows the settings image.
        Drawable settingsImage = ((ImageView) panel.findViewById(R.id.panel_brightness_settings_icon)).getDrawable();
        assertEquals(R.drawable.ic_setting, settingsImage == null ? 0 : shadowOf(settingsImage).getCreatedFromResId());

        // Its tiles set the system's airplane mode, ringtone volume, rotation and brightness.
        panel.findViewById(R.id.lock_switch).performClick();
        assertEquals("1", Settings.System.getString(app.getContentResolver(), "airplane_mode_on"));
        ControlSlideView ringtone = panel.findViewById(R.id.volume_control_call_view);
        ringtone.layout(0, 0, 100, 200);
        ringtone.setProgress(0);
        drag(ringtone);
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_RING), am.getStreamVolume(AudioManager.STREAM_RING));
        panel.findViewById(R.id.lock_rotation_switch).performClick();
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "accelerometer_rotation"));
        // The Bluetooth tile switches the adapter on; once the system says so, the tile shows it on
        // and its message says so. Wi-Fi switched off in the settings its tile opens: its message says off.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT");
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        panel.findViewById(R.id.bluetooth_switch).performClick();
        for (int i = 0; i < 100 && !bluetooth.isEnabled(); i++) {
            Thread.sleep(10);
        }
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        ShadowLooper.idleMainLooper();
        ImageView btTile = panel.findViewById(R.id.bluetooth_switch);
        assertEquals(2131231527, shadowOf(btTile.getDrawable()).getCreatedFromResId()); // its "on" image
        assertEquals("Bluetooth on", ((TextView) shadowOf(app).getLatestPopupWindow().getContentView()).getText().toString());
        panel.findViewById(R.id.wifi_switch).performClick();
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals("Wi-Fi off", ((TextView) shadowOf(app).getLatestPopupWindow().getContentView()).getText().toString());
        ControlSlideView brightness = panel.findViewById(R.id.brightness_control_slide);
        brightness.layout(0, 0, 100, 200);
        brightness.setProgress(0);
        drag(brightness);
        assertEquals(255, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        // Held, the bar opens the brightness page: its big bar dragged down dims the screen, and the
        // page's slider below it follows.
        long held = SystemClock.uptimeMillis();
        brightness.dispatchTouchEvent(MotionEvent.obtain(held, held, MotionEvent.ACTION_DOWN, 10, 100, 0));
        brightness.dispatchTouchEvent(MotionEvent.obtain(held, held + 1000, MotionEvent.ACTION_UP, 10, 100, 0));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.panel_brightness_control).getVisibility());
        ControlSlideView total = panel.findViewById(R.id.brightness_control_total_view);
        total.layout(0, 0, 100, 200);
        held = SystemClock.uptimeMillis();
        total.dispatchTouchEvent(MotionEvent.obtain(held, held, MotionEvent.ACTION_DOWN, 10, 0, 0));
        total.dispatchTouchEvent(MotionEvent.obtain(held, held + 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
        total.dispatchTouchEvent(MotionEvent.obtain(held, held + 100, MotionEvent.ACTION_UP, 10, 200, 0));
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0, ((SeekBar) panel.findViewById(R.id.sb_brightness)).getProgress());
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.panel_main_page).getVisibility());

        // The small music card's previous, play and next keys show their images.
        for (int key : new int[]{R.id.music_control_prev, R.id.play, R.id.music_control_next}) {
            assertNotNull(app.getResources().getResourceEntryName(key), ((ImageView) panel.findViewById(key)).getDrawable());
        }
        // The media card's play key first asks for the music app; then play and next go to it.
        panel.findViewById(R.id.btn_play).performClick();
        AllSupportAudioAppActivity picker = Robolectric.buildActivity(AllSupportAudioAppActivity.class,
                next(AllSupportAudioAppActivity.class)).setup().get();
        ListView players = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        players.performItemClick(null, 0, 0);
        panel.findViewById(R.id.btn_play).performClick();
        panel.findViewById(R.id.btn_next).performClick();
        List<KeyEvent> keys = shadowOf(am).getDispatchedMediaKeyEvents();
        assertEquals(4, keys.size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, keys.get(0).getKeyCode());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, keys.get(2).getKeyCode());
        // The player tells of its song: the small card shows it.
        Bundle track = new Bundle();
        track.putString(String.valueOf(MediaMetadataRetriever.METADATA_KEY_TITLE), "Song");
        track.putString(String.valueOf(MediaMetadataRetriever.METADATA_KEY_ARTIST), "Singer");
        Constructor<RemoteController.MetadataEditor> editor = RemoteController.MetadataEditor.class
                .getDeclaredConstructor(RemoteController.class, Bundle.class, long.class);
        editor.setAccessible(true);
        music.onClientMetadataUpdate(editor.newInstance(music.registerRemoteController(), track, 0L));
        TextView songTitle = panel.findViewById(R.id.music_control_title);
        assertEquals("Song", songTitle.getText().toString());

        // Night mode switched on in the control centre changes its box and darkens the launcher's status bar text.
        CheckBox night = panel.findViewById(R.id.checkbox_night_mode);
        Drawable off = night.getBackground().getCurrent();
        night.setChecked(true);
        ShadowLooper.idleMainLooper();
        assertNotSame(off, night.getBackground().getCurrent());
        assertTrue(SettingData.getNightModeEnable(app));
        assertEquals(0xB3000000, bar.mTime.getCurrentTextColor());

        // The home key slides it away.
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // Brightness and media volume changed elsewhere while it was closed: opened again, its bars show them.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        swipeDown(bar, bar.getWidth() - 1);
        assertEquals(20, brightness.getProgress());
        assertEquals(100, ((ControlSlideView) panel.findViewById(R.id.volume_control_slide)).getProgress());
        // The song still plays: the small card still shows it.
        assertEquals("Song", songTitle.getText().toString());

        // A tap on "Tap here to set the control center" opens the settings at the control centre's row.
        View hint = panel.findViewById(R.id.tv_setting_text);
        assertTrue(hint.isShown());
        int[] at = new int[2];
        hint.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            hint.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + 5, at[1] + hint.getHeight() / 2f, 0));
        }
        ShadowLooper.idleMainLooper();
        LauncherSetting atRow = Robolectric.buildActivity(LauncherSetting.class, next(LauncherSetting.class)).setup().get();
        assertTrue(((PreferenceScreen) atRow.findPreference("pref_control_center")).getDialog().isShowing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // Gallery switched off in the settings' controls: the shortcut row is calculator, camera, clock.
        GestureActionUtil.startGestureAction(4, launcher, 0, null, null);
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class, next(LauncherSetting.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tap(setting.getPreferenceScreen(), "pref_control_center");
        tap((PreferenceScreen) setting.findPreference("pref_control_center"), "pref_control_center_customize_controls");
        ControlCenterControlsSetting controls = Robolectric.buildActivity(ControlCenterControlsSetting.class,
                next(ControlCenterControlsSetting.class)).setup().get();
        ViewGroup boxes = (ViewGroup) ((ViewGroup) controls.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, boxes.getChildCount()); // the four the panel builds, no screenshots
        ((CheckBox) boxes.getChildAt(0)).setChecked(false);
        swipeDown(bar, bar.getWidth() - 1);
        assertFalse(hint.isShown()); // the hint, once tapped, is gone
        ImageView fourth = panel.findViewById(R.id.control_center_shortcut_icon_4); // the clock's old slot
        assertNull(fourth.getBackground());
        assertNull(fourth.getDrawable());
        while (shadowOf(app).getNextStartedActivity() != null) { } // the settings also showed the prime screen
        panel.findViewById(R.id.control_center_shortcut_icon_2).performClick();
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", shadowOf(app).getNextStartedActivity().getAction());
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // Two mail notifications in a group, with the group's summary.
        for (int id = 1; id <= 3; id++) {
            shadowOf(listener).addActiveNotification("com.example.mail", id, new Notification.Builder(app, "default")
                    .setContentTitle(id == 3 ? "2 new alerts" : "Mail " + id).setContentText("Hello")
                    .setGroup("inbox").setGroupSummary(id == 3).setSmallIcon(android.R.drawable.ic_dialog_info).build());
        }
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            listener.onNotificationPosted(sbn);
        }
        NotificationAdapter adapter = service.notificationCenterView.getAdapter();
        for (int i = 0; i < 300 && adapter.getItemCount() < 3; i++) { // the centre's reload, on its worker
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        swipeDown(bar, 1);
        assertEquals(View.VISIBLE, service.notificationCenterView.getVisibility());
        assertEquals(0f, service.notificationCenterView.getTranslationY(), 0f);

        // Its media card shows what plays, with its buttons: pause while playing.
        relayout(list);
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, card.findViewById(R.id.card_media_panel).getVisibility());
        assertEquals("Song", ((TextView) card.findViewById(R.id.notif_card_song)).getText().toString());
        for (int id : new int[]{R.id.notif_card_media_prev, R.id.notif_card_media_next, R.id.notif_card_media_stop}) {
            assertTrue(((ImageView) card.findViewById(id)).getDrawable() != null);
        }
        assertEquals(R.drawable.panel_control_pause,
                shadowOf(((ImageView) card.findViewById(R.id.notif_card_media_play)).getDrawable()).getCreatedFromResId());
        assertEquals("Singer", ((TextView) card.findViewById(R.id.notif_card_subtext)).getText().toString());
        View art = card.findViewById(R.id.card_media_artwork);
        assertTrue(art.getRight() <= ((View) card.findViewById(R.id.notif_card_progress_bar).getParent()).getLeft());
        // The mail group lists its two notifications, not the summary: "1 more".
        View group = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("1 more", ((TextView) group.findViewById(R.id.card_more_count)).getText().toString());
        assertEquals(0xFFFFFFFF, ((TextView) group.findViewById(R.id.card_header)).getCurrentTextColor()); // on the dark card
        assertTrue(((ImageView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clear_notifications)).getDrawable() != null);

        // The player moves on to a new song and posts its notification: the card shows it.
        shadowOf(player).setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song 2")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "Singer 2").build());
        shadowOf(listener).addActiveNotification("com.example.player", 1, new Notification.Builder(app, "default")
                .setContentTitle("Song 2").setSmallIcon(android.R.drawable.ic_media_play)
                .setStyle(new Notification.MediaStyle().setMediaSession(session.getSessionToken())).build());
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            if (sbn.getPackageName().equals("com.example.player")) listener.onNotificationPosted(sbn);
        }
        TextView song = null;
        for (int i = 0; i < 300 && (song == null || !"Song 2".contentEquals(song.getText())); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            relayout(list);
            song = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notif_card_song);
        }
        assertEquals("Song 2", song.getText().toString());

        // A notification that arrives while it is open goes with "clear all".
        String key = shadowOf(listener).addActiveNotification("com.example.mail", 4, new Notification.Builder(app, "default")
                .setContentTitle("Mail").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) listener.onNotificationPosted(sbn);
        }
        for (int i = 0; i < 300 && adapter.getItemCount() < 4; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        RecyclerView.ViewHolder clearRow = adapter.onCreateViewHolder(new FrameLayout(app), adapter.getItemViewType(2));
        clearRow.itemView.findViewById(R.id.clear_notifications).performClick();
        for (int i = 0; i < 300 && listener.getActiveNotifications().length > 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // What stays is what the centre does not list: the player's notification and the group summary.
        assertEquals(2, listener.getActiveNotifications().length);
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            assertTrue(sbn.getPackageName().equals("com.example.player") || (sbn.getNotification().flags & Notification.FLAG_GROUP_SUMMARY) != 0);
        }
    }
}
