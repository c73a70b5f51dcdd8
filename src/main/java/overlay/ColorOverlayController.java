/*
 * Each toggle asks the audio service to adjust the music stream by ADJUST_SAME with FLAG_SHOW_UI,
 * so the volume stays where it is and only the system volume panel appears.
 */
package overlay;

import android.content.Context;
import android.media.AudioManager;

/** Shows the system volume panel over the control centre. */
public class ColorOverlayController {
    private final AudioManager mAudioManager;

    private ColorOverlayController(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static ColorOverlayController create(Context context) {
        return new ColorOverlayController(context);
    }

    public void toggle() {
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
    }
}
