package com.model.creative.switchwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.SeekBar;

import com.model.creative.launcher.R;
import com.model.creative.switchwidget.util.DraggableGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The switch-widget panel opened for a widget: its grid holds the widget's saved tiles, a tap on
 * the ringer tile cycles normal, vibrate, silent (and without Do Not Disturb access leaves the
 * mode), and the media bar sets the music volume.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingSwitchJobTest {

    @Test
    public void ringerTileCyclesAndMediaBarSetsVolume() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("switch_widget_prefs", 0).edit().putString("switch_widget_7", "ringer;wifi").commit();
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        Intent intent = new Intent(app, SettingSwitchActivity.class).putExtra("WidgetId", 7);
        SettingSwitchActivity activity = Robolectric.buildActivity(SettingSwitchActivity.class, intent).setup().get();
        DraggableGridView grid = activity.findViewById(R.id.id_07c3);
        assertEquals(2, grid.getChildCount());
        SwitchViewImageView ringer = grid.getChildAt(0).findViewById(R.id.id_07c7);
        // A long press on a tile is taken by the tile (its secondary action).
        assertTrue(ringer.performLongClick());

        // No Do Not Disturb access: the mode stays.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(false);
        ringer.performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());

        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        ringer.performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, am.getRingerMode());
        ringer.performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, am.getRingerMode());
        ringer.performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());

        SeekBar media = activity.findViewById(R.id.id_046c).findViewById(R.id.seekbar);
        media.setProgress(media.getMax());
        assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
