/*
 * Do-not-disturb switch listener. On Android N and later it first requires notification-policy
 * access. Without that access, it unchecks the switch, opens the access settings and closes the
 * panel. With access, it saves the switch state and then either silences the ringer, remembering
 * the stream volume, or restores normal mode and that saved volume. It shows a popup message in
 * each case.
 */
package com.welrovan.controlcenter;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.widget.CompoundButton;
import android.widget.Toast;

import app.util2.ActivityLauncher;
import util.ControlCenterPrefs;

final class SoundModeListener implements CompoundButton.OnCheckedChangeListener {
    final ControlCenterPanel panel;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AudioManager audio = (AudioManager) panel.appContext.getSystemService(Context.AUDIO_SERVICE);
        NotificationManager nm = (NotificationManager) panel.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // From N onward, changing ringer mode into or out of silent needs this access, so nothing
        // is changed until it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !nm.isNotificationPolicyAccessGranted()) {
            panel.notDisturbCheck.setChecked(false);
            Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLauncher.startIntentSafely(panel.appContext, intent);
            panel.closePanel();
            Toast.makeText(panel.appContext, 2131886497, Toast.LENGTH_LONG).show();
            return;
        }

        ControlCenterPrefs.setDoNotDisturb(panel.appContext, isChecked);

        if (isChecked) {
            // Skipped when the ringer is already silent (0), so a repeated check does not
            // overwrite the saved volume.
            if (audio.getRingerMode() != 0) {
                // Stream 1 is AudioManager.STREAM_SYSTEM.
                int currentRingVolume = audio.getStreamVolume(1);
                panel.appContext.getSharedPreferences("pref_control_center_prefernce", 0)
                        .edit().putInt("pref_system_volume_ios", currentRingVolume).commit();
                audio.setRingerMode(0);
                audio.setVibrateSetting(0, 0);
            }
            panel.showPopupMessage(2131886085, true);
        } else {
            // Defaults to 0 when nothing was saved, in which case the stream is set to zero
            // volume.
            int prevVolume = panel.appContext.getSharedPreferences("pref_control_center_prefernce", 0)
                    .getInt("pref_system_volume_ios", 0);
            if (audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
            audio.setStreamVolume(1, prevVolume, 0);
            panel.showPopupMessage(2131886084, true);
        }
    }

    SoundModeListener(ControlCenterPanel panel) {
        this.panel = panel;
    }
}
