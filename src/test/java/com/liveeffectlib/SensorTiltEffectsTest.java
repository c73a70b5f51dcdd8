package com.liveeffectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.effect.EffectConfig;
import app.effect.EffectHolder;
import app.effect.EffectRenderer;
import app.prefs2.LikeStore;
import sensor.EffectManager;

/**
 * The tilted background and the parallax layers follow the accelerometer: the background drawn
 * on the Canvas eases toward the tilt from frame to frame, and the parallax wallpaper's layers take
 * the tilt as their offset while its GL frames run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class SensorTiltEffectsTest {
    private Application app;
    private Sensor accelerometer;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ReflectionHelpers.setStaticField(EffectManager.class, "instance", null);
    }

    private void tilt(float x, float y) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{x, y, 0}).build());
    }

    private static File picture(File dir, String name) throws Exception {
        dir.mkdirs();
        Bitmap halves = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        halves.eraseColor(0xFFFF0000);
        for (int y = 0; y < 80; y++) {
            for (int x = 20; x < 40; x++) {
                halves.setPixel(x, y, 0xFF0000FF);
            }
        }
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            halves.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void tiltedBackgroundMovesWithTheSensor() throws Exception {
        File image = picture(new File(EffectConfig.getEffectDir(app, "tilt")), "back.jpg");
        BackgroundItem background = new BackgroundItem(image.getPath(), false);
        background.setBgEffect(1);
        ArrayList<LiveEffectItem> items = new ArrayList<>();
        items.add(background);
        LiveEffectView layer = new LiveEffectView(app);
        layer.setItems(items);
        layer.layout(0, 0, 400, 800);
        Bitmap still = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(still));
        layer.onResume();

        assertEquals(0xFFFF0000, still.getPixel(100, 400));
        assertEquals(0xFF0000FF, still.getPixel(300, 400));

        // The camera that turns the tilt into the picture's move draws nothing here, so the tilt
        // is read where the frame leaves it.
        tilt(9.8f, 0);
        Thread.sleep(300);
        layer.draw(new Canvas(still));
        EffectRenderer renderer = ReflectionHelpers.getField(layer, "canvasRenderer");
        ArrayList<EffectHolder> holders = ReflectionHelpers.getField(renderer, "effects");
        float[] tilt = ReflectionHelpers.getField(holders.get(0).getEffect(), "tiltSmoothed");
        assertTrue(tilt[0] > 0.2f);
        assertEquals(0f, tilt[1], 0f);
        layer.onPause();
    }

    @Test
    public void parallaxLayersTakeTheTilt() throws Exception {
        File dir = new File(EffectConfig.getEffectDir(app, "layers"));
        String paths = picture(dir, "0_back.png").getPath() + ";" + picture(dir, "1_front.png").getPath();
        LikeStore.setWallpaperFileList(app, "layers", paths);
        ArrayList<LiveEffectItem> items = EffectConfig.loadEffects(app, 1, "layers");
        EffectRenderer renderer = new EffectRenderer(app);
        renderer.setItems(items);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 400, 800);
        renderer.onDrawFrame(null);

        tilt(4.9f, 0);
        renderer.onDrawFrame(null);

        ArrayList<EffectHolder> holders = ReflectionHelpers.getField(renderer, "effects");
        Object parallax = holders.get(0).getEffect();
        assertEquals(2, ((ArrayList<?>) ReflectionHelpers.getField(parallax, "layers")).size());
        assertEquals(0.5f, ReflectionHelpers.<Float>getField(parallax, "offsetX"), 0.001f);
        renderer.onPause();
        renderer.release();
    }
}
