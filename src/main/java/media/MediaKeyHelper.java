package media;

import android.media.session.MediaController;
import android.view.KeyEvent;

/** Sends a media key to a media session: the given event, then its key-up. */
public class MediaKeyHelper {
    public static void dispatchMediaKey(MediaController controller, KeyEvent event) {
        if (controller == null) {
            return;
        }
        controller.dispatchMediaButtonEvent(event);
        controller.dispatchMediaButtonEvent(KeyEvent.changeAction(event, KeyEvent.ACTION_UP));
    }
}
