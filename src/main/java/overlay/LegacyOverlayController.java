package overlay;

import android.content.Context;
import android.media.AudioManager;

/** The older devices' form of ColorOverlayController: the volume panel of the ringer stream. */
public class LegacyOverlayController {
    private final AudioManager mAudioManager;

    private LegacyOverlayController(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static LegacyOverlayController create(Context context) {
        return new LegacyOverlayController(context);
    }

    public void toggle() {
        mAudioManager.adjustSuggestedStreamVolume(AudioManager.ADJUST_SAME, AudioManager.STREAM_RING, AudioManager.FLAG_SHOW_UI);
    }
}
