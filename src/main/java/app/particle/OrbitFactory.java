/*
 * Makes every typed particle a ParticleVariantB, passing the resource ids, sizes, type and type
 * list straight to its constructor.
 */
package app.particle;

public final class OrbitFactory extends ParticleGroup.DefaultParticleFactory {

   @Override
   public final Particle createTyped( int[] resIds, int[] widths, int[] heights, int type, int[] types ) {
      return new ParticleVariantB( resIds, widths, heights, type, types );
   }


}
