package com.liveeffectlib;

import android.app.Application;

import com.liveeffectlib.particle.ParticleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.effect.EffectConfig;
import app.effect.EffectHolder;
import app.effect.EffectRenderer;

import static org.junit.Assert.assertNotEquals;

/**
 * Every weather, leaf, petal and sparkle effect (plain particles and the grouped factories) runs
 * its own code through the GL renderer for a few frames; the GL calls themselves do nothing here,
 * so what a frame draws is read from the particles it places: they move, turn or fade from frame
 * to frame.
 */
@RunWith(RobolectricTestRunner.class)
public class ParticleEffectsRunTest {

    @Test
    public void catalogParticleEffectsRunFrames() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<LiveEffectItem> all = new ArrayList<>(EffectConfig.getWeatherItems());
        all.addAll(EffectConfig.getLeafItems());
        all.addAll(EffectConfig.getPetalItems());
        all.addAll(EffectConfig.getSparkleItems());
        for (LiveEffectItem item : all) {
            // Each catalog's "none" entry has nothing to draw.
            if (!(item instanceof ParticleItem)) {
                continue;
            }
            ArrayList<LiveEffectItem> items = new ArrayList<>();
            items.add(item);
            EffectRenderer renderer = new EffectRenderer(app);
            renderer.setItems(items);
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, 400, 800);
            renderer.onDrawFrame(null);
            String placed = particlesOf(renderer);
            for (int frame = 0; frame < 3; frame++) {
                renderer.onDrawFrame(null);
            }
            assertNotEquals(item.getName(), placed, particlesOf(renderer));
            renderer.onPause();
            renderer.release();
        }
    }

    /** Where and how the first effect's particles are drawn: place, turn and alpha of each. */
    private static String particlesOf(EffectRenderer renderer) {
        ArrayList<EffectHolder> holders = ReflectionHelpers.getField(renderer, "effects");
        StringBuilder places = new StringBuilder();
        for (Object particle : (List<?>) ReflectionHelpers.getField(holders.get(0).getEffect(), "particles")) {
            for (String field : new String[]{"positionX", "positionY", "angle", "alpha"}) {
                places.append(ReflectionHelpers.<Float>getField(particle, field)).append(',');
            }
            places.append(' ');
        }
        return places.toString();
    }
}
