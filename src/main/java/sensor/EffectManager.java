/*
 * Process-wide singleton that owns the accelerometer registration. addListener registers with
 * SensorManager when the first listener arrives, and removeListener unregisters when the last one
 * leaves. Each reading is fanned out to a snapshot of the listeners, taken under the instance
 * lock.
 */
package sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;

/**
 * Shares one accelerometer registration among the live effects. The sensor is registered while at
 * least one listener is added, and every reading is handed to all listeners.
 */
public final class EffectManager implements SensorEventListener {
    /**
     * Created on first getInstance and kept for the process. It holds only the application
     * context, not a caller's activity.
     */
    private static EffectManager instance;
    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private final ArrayList<EffectListener> listeners = new ArrayList<>();

    public interface EffectListener {
        void onSensorChanged(float[] values);
    }

    private EffectManager(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        // Null when the device has no accelerometer. Listeners can still be added then, but they
        // never receive a reading.
        accelerometer = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
    }

    public static synchronized EffectManager getInstance(Context context) {
        if (instance == null) {
            instance = new EffectManager(context);
        }
        return instance;
    }

    public synchronized void addListener(EffectListener listener) {
        // A listener already present is ignored, so adding it twice needs only one remove.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // Only the transition from zero to one listener registers, so the system sees one
        // registration however many effects run.
        if (listeners.size() == 1 && accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public synchronized void removeListener(EffectListener listener) {
        // Unregisters only when a listener was actually removed and the list is now empty.
        // Removing an unknown listener leaves the registration alone.
        if (listeners.remove(listener) && listeners.isEmpty() && accelerometer != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        EffectListener[] current;
        synchronized (this) {
            // Copies the listeners under the lock, then calls them outside it. A listener may add
            // or remove listeners during its callback without a ConcurrentModificationException.
            current = listeners.toArray(new EffectListener[0]);
        }
        for (EffectListener listener : current) {
            listener.onSensorChanged(event.values);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
