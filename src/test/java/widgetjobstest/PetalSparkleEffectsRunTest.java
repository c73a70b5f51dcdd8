package widgetjobstest;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.liveeffectlib.LiveEffectItem;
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

/**
 * The petal (rose, sakura, sunflower...) and sparkle catalogs' particle effects run their
 * own code through the GL renderer (whose GL calls do nothing here): from frame to frame their
 * particles move, turn or fade.
 */
@RunWith(RobolectricTestRunner.class)
public class PetalSparkleEffectsRunTest {

    @Test
    public void petalAndSparkleEffectsRunFrames() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<LiveEffectItem> all = new ArrayList<>(EffectConfig.getPetalItems());
        all.addAll(EffectConfig.getSparkleItems());
        int run = 0;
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
            run++;
        }
        assertTrue(run >= 15);
    }

    /** Where and how the effect's particles are drawn: place, turn and alpha of each. */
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
