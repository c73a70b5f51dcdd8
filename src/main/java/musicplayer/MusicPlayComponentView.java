package musicplayer;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/** Base of the music views: sends media keys (play/pause, next, previous) to the playing app. */
public class MusicPlayComponentView extends LinearLayout {
    static Context sAppContext;

    public MusicPlayComponentView(Context context) {
        this(context, null);
    }

    public MusicPlayComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sAppContext = context.getApplicationContext();
    }

    /** Sends a down and an up of the key code (85 play/pause, 87 next, 88 previous). */
    public static void sendMediaKey(int keyCode) {
        if (sAppContext == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) sAppContext.getSystemService(Context.AUDIO_SERVICE);
        long now = SystemClock.uptimeMillis();
        audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
    }
}
