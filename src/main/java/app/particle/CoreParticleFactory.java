package app.particle;

/**
 * Factory that produces ParticleVariantC instances.
 */
public final class CoreParticleFactory extends ParticleGroup.DefaultParticleFactory {

  @Override
  public final Particle createTyped(int[] i1, int[] i2, int[] i3, int i4, int[] i5) {
    return new ParticleVariantC(i1, i2, i3, i4, i5);
  }

}
