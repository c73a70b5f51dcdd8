/*
 * Binds a titled slider to the alarm stream volume. AudioManager supplies the bar's range and
 * position, and moving the bar writes the alarm volume. A settings observer moves the bar when the
 * alarm volume changes elsewhere. All setup, including the observer registration, happens during
 * construction, so the owner must call unregisterVolumeObserver once the view is no longer shown.
 */
package com.model.creative.switchwidget.util;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media.R;

import com.model.creative.launcher.data.UserFonts;

public class AlarmsSeekBar extends FrameLayout {

    private SeekBar seekBar;
    private AudioManager audioManager;

    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Flag 0 writes the volume without showing the system volume panel or playing a sound.
            // The bar is then reset to the value read back, so it shows the level the stream
            // actually holds rather than the raw progress.
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);
            int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
            AlarmsSeekBar.this.seekBar.setProgress(currVolume);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * new Handler() binds to the looper of the thread that constructs the view, so onChange is
     * delivered on that thread and can update the SeekBar directly.
     */
    private ContentObserver volumeObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
            seekBar.setProgress(currVolume);
        }
    };

    public AlarmsSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AlarmsSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Inflation into this view has to come first, because every findViewById below looks up
        // views in the inflated content.
        LayoutInflater.from(getContext()).inflate(2131558966, this, true);
        ImageView icon = (ImageView) findViewById(2131362690);
        icon.setImageResource(2131232907);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(2131887877);
        Typeface typeface = UserFonts.getTypefaceFromPref(getContext());
        if (typeface != null) {
            int style = UserFonts.getTypefaceStyleFromPref(getContext());
            title.setTypeface(typeface, style);
        }
        int whiteColor = getContext().getResources().getColor(android.R.color.white);
        title.setTextColor(whiteColor);
        seekBar = (SeekBar) findViewById(com.ironsource.sdk.mediation.R.id.seekbar);
        // The range runs from 0 to the stream's maximum, so each step of the bar is exactly one
        // alarm volume index.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        seekBar.setMax(maxVolume);
        int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        seekBar.setProgress(currVolume);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        // Passing true also reports changes to URIs below this one. The registration stays in
        // place until unregisterVolumeObserver is called.
        getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor("volume_alarm"),
                true, volumeObserver);
    }

    /**
     * Undoes the registration made in initView. After this call the bar no longer follows volume
     * changes made outside it.
     */
    public final void unregisterVolumeObserver() {
        getContext().getContentResolver().unregisterContentObserver(volumeObserver);
    }

}
