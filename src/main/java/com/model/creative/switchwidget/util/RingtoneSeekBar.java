/*
 * Ties a seek bar to the ring stream volume of AudioManager, inside a frame that inflates an icon,
 * a styled title and the bar. In init the bar's range and position come from the current ring
 * volume, and the listener, a ringer-mode broadcast receiver and a ring-volume content observer
 * are attached. Moving the bar writes the ring volume back, but on API 24 and up only when
 * notification policy access is granted; touching the bar without that access opens the access
 * settings screen. The receiver and the observer keep the bar in step with outside changes and
 * stay registered until the owner calls unregisterListeners.
 */
package com.model.creative.switchwidget.util;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media.R;

import com.model.creative.launcher.data.UserFonts;

public class RingtoneSeekBar extends FrameLayout {
    /**
     * One Toast shared by every instance: showToast updates its text and shows it again instead of
     * creating a new toast for each message.
     */
    private static Toast toast;
    private SeekBar volumeSeekBar;
    private AudioManager audioManager;

    public RingtoneSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RingtoneSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        // The layout is attached to this view (attachToRoot true), so the findViewById calls below
        // search its children.
        LayoutInflater.from(getContext()).inflate(2131558966, this, true);

        ImageView imageView = findViewById(2131362690);
        imageView.setImageResource(2131232909);

        TextView title = findViewById(R.id.title);
        title.setText(2131887879);
        Typeface typeface = UserFonts.getTypefaceFromPref(getContext());
        if (typeface != null){
            title.setTypeface(typeface, UserFonts.getTypefaceStyleFromPref(getContext()));
        }
        title.setTextColor(getContext().getResources().getColor(android.R.color.white));

        volumeSeekBar = findViewById(com.ironsource.sdk.mediation.R.id.seekbar);

        // The max is set before the progress so the current volume falls inside the bar's range;
        // for example, a ring max of 7 with volume 5 gives a 0..7 bar positioned at 5.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        volumeSeekBar.setMax(maxVolume);

        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        volumeSeekBar.setProgress(currentVolume);

        // The listener is attached only after the initial setProgress, so setting up the bar does
        // not fire onProgressChanged or write the volume.
        volumeSeekBar.setOnSeekBarChangeListener(seekBarListener);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.RINGER_MODE_CHANGED");
        // The receiver and the observer registered here hold references to this view through the
        // context. Each init needs one matching unregisterListeners call.
        getContext().registerReceiver(ringerReceiver, filter);
        // notifyForDescendants is true, so changes to URIs under the ring volume setting also
        // trigger onChange.
        getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor("volume_ring"), true, volumeObserver);
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is not checked, so progress changes made by the receiver and the observer
            // also pass through here and write the volume again.
            NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Without policy access on API 24 and up, the method returns before touching the
            // volume.
            if (Build.VERSION.SDK_INT >= 24) {
                if (!notificationManager.isNotificationPolicyAccessGranted()) {
                    return;
                }
            }

            audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
            // The volume is read back and pushed to the bar so it shows the value the system
            // stored. If that value differs from progress, setProgress re-enters this method with
            // the stored value, and the bar settles there.
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            volumeSeekBar.setProgress(currentVolume);

            // The toast appears on every change made while the ringer is in vibrate or silent
            // mode.
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                showToast(RingtoneSeekBar.this, getContext(), "You are currently in vibration mode.");
            } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                showToast(RingtoneSeekBar.this, getContext(), "You are currently in silent mode.");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 24) {
                if (!notificationManager.isNotificationPolicyAccessGranted()) {
                    // Runs each time a drag starts without access, so every new drag opens the
                    // settings screen and the long toast again.
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    getContext().startActivity(intent);
                    Toast.makeText(getContext(), "Please allow Do Not Disturb Access permission for this Launcher!", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    private BroadcastReceiver ringerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored. Any delivered intent makes the receiver re-read the ringer
            // mode itself.
            if (intent == null)
                return;

            int ringerMode = audioManager.getRingerMode();

            // For the vibrate, silent and normal modes, the bar is resynced to the ring volume;
            // any other mode value leaves it as it is.
            if (ringerMode == AudioManager.RINGER_MODE_VIBRATE
                    || ringerMode == AudioManager.RINGER_MODE_SILENT
                    || ringerMode == AudioManager.RINGER_MODE_NORMAL) {

                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                volumeSeekBar.setProgress(currentVolume);
            }
        }
    };

    /**
     * new Handler() binds to the Looper of the thread that builds this view, so onChange is
     * delivered on that thread.
     */
    private ContentObserver volumeObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            volumeSeekBar.setProgress(currentVolume);
        }
    };

    /**
     * Reverses both registrations made in init. A second call makes unregisterReceiver throw
     * IllegalArgumentException, because the receiver is no longer registered.
     */
    public final void unregisterListeners() {
        getContext().unregisterReceiver(ringerReceiver);
        getContext().getContentResolver().unregisterContentObserver(volumeObserver);
    }

    /**
     * The static toast keeps the context from the first call; later calls only change its text and
     * duration.
     */
    static void showToast(RingtoneSeekBar bar, Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
