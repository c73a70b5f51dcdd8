package app.particle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The grouped particle effects: one particle per count of each type, from the effect's factory;
 * and the fireworm particle, which keeps the size step it drew.
 */
public class ParticleGroupTest {
    private final int[] ids = {11, 12};
    private final int[] widths = {40, 60};
    private final int[] heights = {40, 60};

    @Test
    public void redLeavesGroupMakesOneBounceParticlePerCountAndRejectsUnpairedLists() {
        // red_leaves: counts {1, 1, 1} of the textures {1, 1, 0}.
        ParticleGroup<Particle> group = new ParticleGroup<>(new BounceParticleFactory(), ids, widths, heights,
                new int[]{1, 1, 1}, new int[]{1, 1, 0});
        assertEquals(3, group.getCount());
        assertEquals(3, group.getParticles().size());
        for (Particle particle : group.getParticles()) {
            assertTrue(particle instanceof BounceParticle);
        }
        try {
            new ParticleGroup<>(new BounceParticleFactory(), ids, widths, heights, new int[]{1, 1}, new int[]{0});
            throw new AssertionError("unpaired lists accepted");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().startsWith("numOfType.length(2)"));
        }
    }

    @Test
    public void firewormParticleKeepsItsSmallestSizeFrameAfterFrame() {
        WallpaperLoadTask particle = new WallpaperLoadTask(ids, widths, heights);
        particle.factor = 0.05f;
        for (int frame = 0; frame < 3; frame++) {
            particle.updateScale();
        }
        assertEquals(0.1f, particle.scale, 0f);
    }
}
