package com.liveeffectlib;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.effect.EffectConfig;
import app.effect.EffectRenderer;

/**
 * Every weather and leaf effect (plain particles and the grouped factories) runs its own code
 * through the GL renderer for a few frames; the GL calls themselves do nothing here.
 */
@RunWith(RobolectricTestRunner.class)
public class ParticleEffectsRunTest {

    @Test
    public void weatherAndLeafEffectsRunFrames() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<LiveEffectItem> all = new ArrayList<>(EffectConfig.getWeatherItems());
        all.addAll(EffectConfig.getLeafItems());
        for (LiveEffectItem item : all) {
            ArrayList<LiveEffectItem> items = new ArrayList<>();
            items.add(item);
            EffectRenderer renderer = new EffectRenderer(app);
            renderer.setItems(items);
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, 400, 800);
            for (int frame = 0; frame < 3; frame++) {
                renderer.onDrawFrame(null);
            }
            renderer.onPause();
            renderer.release();
        }
    }
}
