package com.liveeffectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import androidx.recyclerview.widget.RecyclerView;

import com.liveeffectlib.edit.LauncherEffectLayerTest;
import com.liveeffectlib.preview.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

import app.effect.BaseEffect;
import app.effect.EffectConfig;
import app.effect.EffectHolder;
import app.effect.EffectRenderer;
import storetabstest.LiveTabPath;

/**
 * From the store's live tab (wallpapers served on loopback), the previews of a tilted-background wallpaper (bgEffect 1)
 * and of a parallax one (type 1) follow the accelerometer: the background drawn on the Canvas eases toward the tilt from
 * frame to frame, and the parallax layers take the tilt as their offset while its GL frames run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class SensorTiltEffectsTest {

    @Test
    public void tiltedBackgroundAndParallaxLayersFollowTheSensor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        byte[] back = LiveTabPath.picture(Color.BLUE);
        LiveTabPath.serve("{\"name\":\"Tilt\",\"url\":\"$/tilt.zip\",\"preview\":\"http://127.0.0.1:9/t.jpg\"},"
                        + "{\"name\":\"Layers\",\"url\":\"$/layers.zip\",\"preview\":\"http://127.0.0.1:9/l.jpg\",\"type\":1}",
                "/tilt.zip", LiveTabPath.zip("cfg.txt", "{\"bgEffect\":1,\"effects\":[]}", "back.jpg", back),
                "/layers.zip", LiveTabPath.zip("0_back.jpg", back, "1_front.jpg", back));
        RecyclerView feed = LiveTabPath.openLiveTab();

        PreviewActivity tilt = LiveTabPath.preview(feed, "Tilt");
        LiveTabPath.waitFor(new File(EffectConfig.getEffectDir(app, "Tilt"), "back.jpg"), "Tilt");
        LiveEffectView layer = ReflectionHelpers.getField(tilt, "effectView");
        assertEquals(255, Color.blue(LauncherEffectLayerTest.frame(layer).getPixel(200, 400)), 40);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{9.8f, 0, 0}).build());
        Thread.sleep(300);
        LauncherEffectLayerTest.frame(layer);
        // The camera that turns the tilt into the picture's move draws nothing here, so the tilt is read where the frame leaves it.
        ArrayList<EffectHolder> holders = ReflectionHelpers.getField(ReflectionHelpers.getField(layer, "canvasRenderer"), "effects");
        float[] eased = ReflectionHelpers.getField(holders.get(0).getEffect(), "tiltSmoothed");
        assertTrue(eased[0] > 0.2f);
        assertEquals(0f, eased[1], 0f);

        PreviewActivity layers = LiveTabPath.preview(feed, "Layers");
        LiveTabPath.waitFor(new File(EffectConfig.getEffectDir(app, "Layers"), "1_front.jpg"), "Layers");
        // The GL thread's frames, as the preview's GLSurfaceView would run them.
        EffectRenderer renderer = ReflectionHelpers.getField(ReflectionHelpers.getField(layers, "effectView"), "glRenderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 400, 800);
        renderer.onDrawFrame(null);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{4.9f, 0, 0}).build());
        renderer.onDrawFrame(null);
        Object parallax = ((ArrayList<EffectHolder>) ReflectionHelpers.getField(renderer, "effects")).get(0).getEffect();
        assertEquals(2, ((ArrayList<?>) ReflectionHelpers.getField(parallax, "layers")).size());
        assertEquals(0.5f, ReflectionHelpers.<Float>getField(parallax, "offsetX"), 0.001f);
        // Loading an item again draws its own layers only.
        ((BaseEffect) parallax).loadItem(((ArrayList<LiveEffectItem>) ReflectionHelpers.getField(renderer, "items")).get(0));
        renderer.onDrawFrame(null);
        assertEquals(2, ((ArrayList<?>) ReflectionHelpers.getField(parallax, "layers")).size());
    }
}
