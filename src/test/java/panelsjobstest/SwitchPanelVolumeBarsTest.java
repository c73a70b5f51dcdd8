/*
 * Sets the ring and alarm streams to 1 with Do Not Disturb policy access denied, then opens the
 * settings switch activity for widget 7. It moves the seekbar inside each of two containers. The
 * ring volume must stay at 1 while access is denied and must follow the bar once access is
 * granted. The alarm bar at its top must set the alarm stream to its maximum.
 */
package panelsjobstest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.SeekBar;

import com.model.creative.launcher.R;
import com.model.creative.switchwidget.SettingSwitchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The switch panel's ringtone bar sets the ring volume only with Do Not Disturb access; its alarm
 * bar sets the alarm volume.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchPanelVolumeBarsTest {

    @Test
    public void ringtoneAndAlarmBarsSetTheirStreams() {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Flag 0 shows no volume UI. Starting both streams at 1 makes every later change visible.
        am.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
        am.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The shadow lets the test switch policy access on and off between bar moves.
        shadowOf(nm).setNotificationPolicyAccessGranted(false);

        Intent intent = new Intent(app, SettingSwitchActivity.class).putExtra("WidgetId", 7);
        SettingSwitchActivity activity = Robolectric.buildActivity(SettingSwitchActivity.class, intent).setup().get();
        // Both containers hold a child with the same id, seekbar, so each lookup goes through its
        // container first.
        SeekBar ringtone = activity.findViewById(R.id.id_063a).findViewById(R.id.seekbar);
        SeekBar alarm = activity.findViewById(R.id.id_006c).findViewById(R.id.seekbar);

        ringtone.setProgress(ringtone.getMax());
        // With access denied, moving the bar to its maximum leaves the ring volume at 1.
        assertEquals(1, am.getStreamVolume(AudioManager.STREAM_RING));
        shadowOf(nm).setNotificationPolicyAccessGranted(true);
        // max - 1 differs from the earlier progress, so the bar reports a new change; the
        // assertion expects bar progress and ring volume to share one scale.
        ringtone.setProgress(ringtone.getMax() - 1);
        assertEquals(ringtone.getMax() - 1, am.getStreamVolume(AudioManager.STREAM_RING));

        alarm.setProgress(alarm.getMax());
        // The alarm needs no policy access: its bar at the top must give the stream's own maximum.
        assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_ALARM), am.getStreamVolume(AudioManager.STREAM_ALARM));
    }
}
