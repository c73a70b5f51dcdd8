package app.particle;

/**
 * Factory that creates ParticleVariantA particles for a group.
 */
public final class PulseFactory extends ParticleGroup.DefaultParticleFactory {

   @Override
   public final Particle createTyped( int[] resIds, int[] widths, int[] heights, int type, int[] types ) {
      return new ParticleVariantA( resIds, widths, heights, type, types );
   }

}
