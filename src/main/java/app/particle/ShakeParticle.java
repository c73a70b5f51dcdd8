/*
 * Spawns a twinkle at a random point and depth. It drifts up to 0.3 × aspectRatio in x and 0.05 to
 * 0.25 × baseSize toward -baseSize in y, with angle held at 0. A random choice picks one of three
 * alpha curves, a scale of 0.3, 0.4 or 4, and a default lifetime range. initInterpolators makes
 * the first pick, and each randomizeActiveTime call re-rolls it along with the image index.
 */
package app.particle;

import android.view.animation.LinearInterpolator;

import ui.animation.KeyframeInterpolator;

public final class ShakeParticle extends Particle {

   /**
    * Drawn between 0 and 1 at first, later between 0 and 0.9, with image 0 skipping the 0.8 to 0.9
    * band. The bands below 0.8, from 0.8 to 0.9, and above 0.9 select the look.
    */
   private float choice;

   protected ShakeParticle( int[] resIds,
                            int[] widths,
                            int[] heights ) {
      super( resIds, widths, heights );
   }

   @Override
   protected final void randomizeActiveTime() {
      super.randomizeActiveTime();
      super.randomizeResIndex();

      if ( resIndex > 0 ) {
         choice = randomBetween( 0f, 0.9f );
      }
      else {
         choice = randomBetween( 0f, 0.9f );
         // Image 0 skips the middle band: 0.85 becomes 0.95, which gives the third curve and scale
         // 4.
         if ( choice >= 0.8f ) {
            choice += 0.1f;
         }
      }

      // initDefaultTimes fills the bounds only while one is zero, so once they are set, a
      // re-rolled choice leaves the times unchanged.
      initDefaultTimes();

      if ( choice < 0.8 ) {
         alphaInterpolator = new KeyframeInterpolator( 0f, 1.3f, 1.3f, 0f );
      }
      else if ( choice < 0.9 ) {
         alphaInterpolator = new KeyframeInterpolator( 0f, 5f, 0.1f, 5f, 0f );
      }
      else {
         alphaInterpolator = new KeyframeInterpolator( 0f, 0.6f, 0.6f, 0.6f, 0.6f, 0f );
      }
   }

   @Override
   protected final void randomizeAngles() {
   }

   @Override
   protected final void initPosition() {
      startX = randomBetween( -1f, 1f ) * aspectRatio;
      endX = startX + randomBetween( -0.3f, 0.3f ) * aspectRatio;
      startY = randomBetween( -1f, 1f ) * baseSize;
      endY = startY + randomBetween( -0.25f, -0.05f ) * baseSize;
      // Start and end depth match, somewhere between 0 and 0.4 × depth, so the particle never
      // moves in z.
      startZ = endZ = randomBetween( 0f, depth * 0.4f );
   }

   @Override
   protected final void randomizeScale() {
   }

   /**
    * Empty, so the image changes only through the base call inside randomizeActiveTime.
    */
   @Override
   protected final void randomizeResIndex() {
   }

   @Override
   protected final void resetAlpha() {
      alpha = alphaInterpolator.getInterpolation( progress );
   }

   @Override
   protected final void updateAngle() {
      angle = 0;
   }

   @Override
   protected final void updateScale() {
      // Example: choice 0.85 gives 0.4, 0.95 gives 4, and 0.5 gives 0.3.
      scale = choice > 0.9 ? 4f : ( choice > 0.8 ? 0.4f : 0.3f );
   }

   @Override
   protected final void initInterpolators() {
      LinearInterpolator interpolator = new LinearInterpolator();
      xInterpolator = interpolator;
      yInterpolator = interpolator;
      zInterpolator = interpolator;
      scaleInterpolator = interpolator;
      angleInterpolator = interpolator;

      choice = randomBetween( 0f, 1f );

      if ( choice > 0.9 ) {
         alphaInterpolator = new KeyframeInterpolator( 0f, 0.6f, 0.6f, 0.6f, 0.6f, 0f );
      }
      else if ( choice < 0.8 ) {
         alphaInterpolator = new KeyframeInterpolator( 0f, 1.3f, 0.1f, 1.3f, 0f );
      }
      else {
         alphaInterpolator = new KeyframeInterpolator( 0f, 5f, 0.1f, 5f, 0f );
      }
   }

   @Override
   protected final void initDefaultTimes() {
      // Ranges in ms: 2500 to 3000 for the middle band, 3800 to 4500 above 0.9, and 2000 to 3000
      // otherwise.
      if ( maxActiveTime == 0 || minActiveTime == 0 ) {
         if ( choice > 0.8 && choice <= 0.9 ) {
            minActiveTime = 2500; maxActiveTime = 3000;
         }
         else if ( choice > 0.9 ) {
            minActiveTime = 3800; maxActiveTime = 4500;
         }
         else {
            minActiveTime = 2000; maxActiveTime = 3000;
         }
      }
   }

   @Override
   protected final boolean isDead() {
      return currentActiveTime > activeTime;
   }
}
