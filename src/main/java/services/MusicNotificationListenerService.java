/*
 * A notification listener service that exists for the media card. The system binds it as a
 * notification listener, which gives it the access a RemoteController needs. In-app clients bind
 * for LocalBinder and call registerRemoteController. The service receives every RemoteController
 * callback itself and forwards it to the external listeners added through it. Notification events
 * are ignored.
 */
package services;

import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteController;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;

/**
 * The notification listener the control centre binds to for the media card: it registers a
 * RemoteController with the audio service and passes its updates on to the listeners added here.
 */
public class MusicNotificationListenerService extends NotificationListenerService
        implements RemoteController.OnClientUpdateListener {
    private final IBinder mBinder = new LocalBinder();
    /**
     * Forwarding targets, kept without nulls or duplicates.
     */
    private final ArrayList<RemoteController.OnClientUpdateListener> mListeners = new ArrayList<>();
    /**
     * Null until a registration succeeds, and null again after onDestroy.
     */
    private RemoteController mRemoteController;

    public class LocalBinder extends Binder {
        public MusicNotificationListenerService getService() {
            return MusicNotificationListenerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The system binds with SERVICE_INTERFACE and gets the listener binder from the
        // superclass. Any other bind gets the local binder, whose getService returns this
        // instance.
        if (SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return mBinder;
    }

    /** Registers (once) the remote controller that reports the playing app's track and state. */
    public RemoteController registerRemoteController() {
        // A registered controller is reused, so repeated calls register only once.
        if (mRemoteController == null) {
            RemoteController controller = new RemoteController(this, this);
            try {
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                audioManager.registerRemoteController(controller);
                mRemoteController = controller;
                // Asks the audio service for artwork of at most 512 by 512 pixels in metadata
                // updates.
                mRemoteController.setArtworkConfiguration(512, 512);
            } catch (Exception e) {
                e.printStackTrace();
                // If registration throws, the new controller is returned but not stored, so the
                // next call tries to register again.
                return controller;
            }
        }
        return mRemoteController;
    }

    public void addExternalClientUpdateListener(RemoteController.OnClientUpdateListener listener) {
        // Null and duplicate listeners are skipped, so each one receives each update once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeExternalClientUpdateListener(RemoteController.OnClientUpdateListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onDestroy() {
        // Unregisters the controller from the audio service before the service goes away. A
        // failure is only logged, so destruction always completes.
        if (mRemoteController != null) {
            try {
                ((AudioManager) getSystemService(AUDIO_SERVICE)).unregisterRemoteController(mRemoteController);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRemoteController = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    @Override
    public void onClientChange(boolean clearing) {
        // Each callback loops over a copy of the list, so a listener may remove itself while being
        // called.
        for (RemoteController.OnClientUpdateListener l : new ArrayList<>(mListeners)) l.onClientChange(clearing);
    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
        for (RemoteController.OnClientUpdateListener l : new ArrayList<>(mListeners)) l.onClientPlaybackStateUpdate(state);
    }

    /**
     * The variant with timing: stateChangeTimeMs, currentPosMs and speed are passed through
     * unchanged, so listeners can work out the live playback position.
     */
    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        for (RemoteController.OnClientUpdateListener l : new ArrayList<>(mListeners))
            l.onClientPlaybackStateUpdate(state, stateChangeTimeMs, currentPosMs, speed);
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
        for (RemoteController.OnClientUpdateListener l : new ArrayList<>(mListeners)) l.onClientTransportControlUpdate(transportControlFlags);
    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        // The same editor object goes to every listener, so each reads the metadata from that
        // shared editor.
        for (RemoteController.OnClientUpdateListener l : new ArrayList<>(mListeners)) l.onClientMetadataUpdate(metadataEditor);
    }
}
