/*
 * Places a particle at a random point and depth and drifts it by up to 0.3 of aspectRatio and
 * baseSize on each axis, without rotation. factor, drawn once in initInterpolators, fixes both its
 * scale step and whether its alpha keyframes peak at 1.3 or 1.5. The default lifetime is 2 to 3 s.
 */
package app.particle;

import android.view.animation.LinearInterpolator;

import ui.animation.KeyframeInterpolator;

public final class WallpaperLoadTask extends Particle {

   /**
    * Drawn between 0 and 1; at 0.8 or more, it selects both the 1.5 alpha curve and scale 0.7.
    */
   float factor;

   protected WallpaperLoadTask( int[] resIds,
                                int[] widths,
                                int[] heights ) {
      super( resIds, widths, heights );
   }

   @Override
   protected final void randomizeAngles() {
   }

   @Override
   protected final void initPosition() {
      startX = randomBetween( -1f, 1f ) * aspectRatio;
      endX = startX  + randomBetween( -0.3f, 0.3f ) * aspectRatio;
      startY = randomBetween( -1f, 1f ) * baseSize;
      endY = startY + randomBetween( -0.3f, 0.3f ) * baseSize;
      // Depth stays fixed, somewhere between 0 and 0.4 × depth.
      startZ = endZ = randomBetween( 0f, depth * 0.4f );
   }

   @Override
   protected final void randomizeScale() {
   }

   @Override
   protected final void resetAlpha() {
      alpha = alphaInterpolator.getInterpolation( progress );
   }

   @Override
   protected final void updateAngle() {
      angle = 0;
   }

   /**
    * Example: factor 0.25 falls in the 0.1 to 0.3 band and gives scale 0.3.
    */
   @Override
   protected final void updateScale() {
      // Snaps factor to one of four steps; factor itself is kept, so the step holds for the
      // particle's life.
      scale = factor < 0.1 ? 0.1f : ( factor < 0.3 ? 0.3f : ( factor < 0.8 ? 0.5f : 0.7f ) );
   }

   @Override
   protected final void initInterpolators() {
      LinearInterpolator interpolator = new LinearInterpolator();

      xInterpolator = interpolator;
      yInterpolator = interpolator;
      zInterpolator = interpolator;
      scaleInterpolator = interpolator;
      angleInterpolator = interpolator;

      factor = randomBetween( 0f, 1f );
      // This default curve is replaced when factor is 0.8 or more.
      alphaInterpolator = new KeyframeInterpolator( 0f, 1.3f, 0.1f, 1.3f, 0.1f, 1.3f, 0f );
      if ( factor >= 0.8 ) {
         alphaInterpolator = new KeyframeInterpolator( 0f, 1.5f, 0.1f, 1.5f, 0.1f, 1.5f, 0f );
      }
   }

   @Override
   protected final void initDefaultTimes() {
      // 2000 to 3000 ms, unless both bounds are already nonzero.
      if ( maxActiveTime == 0 || minActiveTime == 0 ) {
         minActiveTime = 2000; maxActiveTime = 3000;
      }
   }

   @Override
   protected final boolean isDead() {
      return currentActiveTime > activeTime;
   }
}
