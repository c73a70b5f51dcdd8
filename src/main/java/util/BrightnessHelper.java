package util;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

/** Screen brightness and stream volumes for the control centre, both on a 0..255 scale. */
public class BrightnessHelper {
    /** The panel's codes 3, 4 and 5 are the ring, media and alarm streams. */
    private static int toStream(int code) {
        return code == 3 ? AudioManager.STREAM_RING : code == 4 ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_ALARM;
    }

    /** Volume of a stream as 0..255. */
    public static int getStreamVolume(int stream, Context context) {
        stream = toStream(stream);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(stream);
        if (max <= 0) {
            return 0;
        }
        return audioManager.getStreamVolume(stream) * 255 / max;
    }

    /** Sets a stream's volume from a 0..100 value. */
    public static void setStreamVolume(Context context, int stream, int percent) {
        stream = toStream(stream);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(stream);
        try {
            audioManager.setStreamVolume(stream, Math.round(percent * max / 100f), 0);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public static int getScreenBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    public static int getBrightnessProgress(Context context) {
        return getScreenBrightness(context);
    }

    /** Sets the screen brightness from a 0..100 value; needs the write-settings permission. */
    public static void setBrightness(Context context, int percent) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                    Math.max(1, percent * 255 / 100));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
