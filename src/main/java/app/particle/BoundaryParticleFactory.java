/*
 * Builds BoundedParticle instances for a particle group, handing each one the same RectPlacer
 * given to the constructor so they share one placement area.
 */
package app.particle;

public final class BoundaryParticleFactory extends ParticleGroup.DefaultParticleFactory {

  private RectPlacer bounds;

  public BoundaryParticleFactory(RectPlacer bounds) {
    this.bounds = bounds;
  }

  @Override
  public final Particle createTyped(int[] allArgs, int[] colors, int[] sizes, int typeIndex,
                                    int[] fixedWidthRatios) {
    return new BoundedParticle(allArgs, colors, sizes, typeIndex, fixedWidthRatios, bounds);
  }
}
