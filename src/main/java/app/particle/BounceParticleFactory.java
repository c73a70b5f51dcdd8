/*
 * Builds the particle for this factory's group by passing the override arrays and depth bias to a
 * BounceParticle.
 */
package app.particle;

public final class BounceParticleFactory extends ParticleGroup.DefaultParticleFactory {
    @Override
    public final Particle createTyped(int[] alphaOverride, int[] sizeOverride, int[] lifeOverride, int zBias, int[] variantSelector) {
        return new BounceParticle(alphaOverride, sizeOverride, lifeOverride, zBias, variantSelector);
    }
}
