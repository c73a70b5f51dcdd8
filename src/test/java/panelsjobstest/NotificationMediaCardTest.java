/*
 * Registers one media controller in the playing state with the media session manager, connects the
 * notification listener, and builds the overlay service's notification centre. A view holder is
 * then created for the adapter's first item type, the media card, and its play and next buttons
 * are clicked. The test reads the media key events sent to the audio manager: four in all, with
 * pause first and next third.
 */
package panelsjobstest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.R;
import com.model.creative.launcher.notificationbadge.ShowBadgeListenerService;
import com.model.creative.notificationtoolbar.NotificationAdapter;
import com.model.creative.notificationtoolbar.OverlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The notification centre's media card drives the app whose session plays: play/pause pauses a
 * playing session and next skips, each also sent as the media key.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationMediaCardTest {

    @Test
    public void mediaCardPausesAndSkipsThePlayingApp() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        MediaController controller = new MediaSession(app, "player").getController();
        // Starting in the playing state means the play/pause button has to send pause, not play.
        shadowOf(controller).setPlaybackState(new PlaybackState.Builder()
                .setState(PlaybackState.STATE_PLAYING, 0, 1f).build());
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(controller);
        ShowBadgeListenerService listener = Robolectric.buildService(ShowBadgeListenerService.class).create().get();
        // The connection callback is called directly on the built service, so the listener is
        // connected before the overlay service is built.
        listener.onListenerConnected();

        OverlayService service = Robolectric.buildService(OverlayService.class).create().get();
        NotificationAdapter adapter = service.notificationCenterView.getAdapter();
        // The holder is created detached; the FrameLayout serves only as the parent for inflation.
        RecyclerView.ViewHolder card = adapter.onCreateViewHolder(new FrameLayout(app), adapter.getItemViewType(0));
        card.itemView.findViewById(R.id.notif_card_media_play).performClick();
        card.itemView.findViewById(R.id.notif_card_media_next).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        List<KeyEvent> keys = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getDispatchedMediaKeyEvents();
        // Two clicks give four events, so indexes 0 and 2 hold the first key event of each click.
        assertEquals(4, keys.size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PAUSE, keys.get(0).getKeyCode());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, keys.get(2).getKeyCode());
    }
}
