/*
 * Supplies PulseParticle instances to ParticleGroup. create passes 0 as the first constructor
 * argument, while createTyped forwards the mode and rotation ratios.
 */
package app.particle;

public final class PulseParticleFactory extends ParticleGroup.DefaultParticleFactory {
    @Override
    public final Particle create(int[] widths, int[] heights, int[] resIds) {
        return new PulseParticle(0,
                widths, heights, resIds);
    }

    @Override
    public final Particle createTyped(int[] widths, int[] heights,
                                int[] resIds, int mode, int[] rotateRatios) {
        return new PulseParticle(widths, heights, resIds, mode, rotateRatios);
    }
}
