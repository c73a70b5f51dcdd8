/*
 * Supplies the particle group with ParticleVariantC instances, passing the resource arrays, type
 * index and selected indices straight through.
 */
package app.particle;

public final class CoreParticleFactory extends ParticleGroup.DefaultParticleFactory {

  @Override
  public final Particle createTyped(int[] resourceIds, int[] widths, int[] heights, int typeIndex, int[] resourceSelectedIndex) {
    return new ParticleVariantC(resourceIds, widths, heights, typeIndex, resourceSelectedIndex);
  }

}
