package com.welrovan.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.robolectric.RuntimeEnvironment;

import com.model.creative.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import controlbar.ControlSlideView;
import settings.ControlCenterControlsSetting;

/**
 * The control centre as the overlay service shows it: added to the window hidden, slid in, then a
 * tile changes its setting, a volume bar sets its stream and the panel slides away; its rotation
 * tile, night-mode box, brightness bar and media card.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlCenterJobTest {

    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void panelTogglesAirplaneSetsVolumeAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        Settings.System.putInt(app.getContentResolver(), "airplane_mode_on", 0);

        ControlCenterPanel panel = new ControlCenterPanel(app);
        panel.reattachPanel();
        panel.setVisibility(View.VISIBLE);
        panel.togglePanel(true);
        ShadowLooper.idleMainLooper();
        panel.layout(0, 0, 1080, 1920);

        // Airplane tile (bound to lock_switch) flips the system setting.
        panel.findViewById(R.id.lock_switch).performClick();
        assertEquals("1", Settings.System.getString(app.getContentResolver(), "airplane_mode_on"));

        // The ringtone bar of the volume page sets the stream the panel shows on it.
        ControlSlideView ringtone = panel.findViewById(R.id.volume_control_call_view);
        ringtone.layout(0, 0, 100, 200);
        ringtone.setProgress(0);
        drag(ringtone, 200, 0);
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_RING), am.getStreamVolume(AudioManager.STREAM_RING));

        // Closing slides the drag-to-open panel away and hides it.
        panel.closePanel();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertTrue(panel.getTranslationY() <= 0);
    }

    @Test
    public void rotationTileNightModeBrightnessAndMediaCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), "accelerometer_rotation", 1);
        ControlCenterPanel panel = new ControlCenterPanel(app);

        // The rotation-lock tile turns auto-rotate off.
        panel.findViewById(R.id.lock_rotation_switch).performClick();
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "accelerometer_rotation"));

        // The night-mode box writes the setting the settings screens and the launcher read.
        CheckBox night = panel.findViewById(R.id.checkbox_night_mode);
        assertEquals("Night mode", night.getText().toString());
        Drawable off = night.getBackground().getCurrent();
        night.setChecked(true);
        assertNotSame(off, night.getBackground().getCurrent());
        assertTrue(com.model.creative.launcher.setting.data.SettingData.getNightModeEnable(app));

        // The brightness bar of the control bar sets the screen brightness when let go.
        ControlSlideView brightness = panel.findViewById(R.id.brightness_control_slide);
        brightness.layout(0, 0, 100, 200);
        brightness.setProgress(0);
        drag(brightness, 200, 0);
        assertEquals(255, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

        // With a music app chosen, the media card's play and next keys go to the playing app.
        app.getSharedPreferences(util.ControlCenterPrefs.PREFS, 0).edit()
                .putString("pref_control_center_music_app", "com.example.player").commit();
        panel.findViewById(R.id.btn_play).performClick();
        panel.findViewById(R.id.btn_next).performClick();
        java.util.List<android.view.KeyEvent> keys = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .getDispatchedMediaKeyEvents();
        assertEquals(4, keys.size());
        assertEquals(android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, keys.get(0).getKeyCode());
        assertEquals(android.view.KeyEvent.KEYCODE_MEDIA_NEXT, keys.get(2).getKeyCode());
    }

    @Test
    public void controlsSettingPicksTheShortcutsThePanelLaunches() {
        Application app = RuntimeEnvironment.getApplication();
        ControlCenterControlsSetting screen = Robolectric.buildActivity(ControlCenterControlsSetting.class).setup().get();
        ViewGroup boxes = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Gallery off: the row is calculator, camera, clock.
        ((CheckBox) boxes.getChildAt(0)).setChecked(false);

        ControlCenterPanel panel = new ControlCenterPanel(app);
        panel.findViewById(R.id.control_center_shortcut_icon_2).performClick();
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", shadowOf(app).getNextStartedActivity().getAction());
    }
}
