/*
 * Gives each type a fixed height and a place in one row, then swings it by a per-type amplitude,
 * with gravity on. Unparsed types spread across the width at one height and do not travel. Parsed
 * ones take random start and end points from the configured ratios. setOffset samples the touch
 * position and isDead compares against it. Once the active time has run out and the touch has
 * moved more than 0.1 on either axis, the particle dies, and the size of that move feeds the next
 * randomizeActiveTime and the default swing amplitude.
 */
package app.particle;

import android.view.animation.LinearInterpolator;

import ui.animation.BezierInterpolator;
import ui.animation.KeyframeInterpolator;

public final class ParticleVariantA extends Particle {
    // The rotation axis; the renderer rotates about (offsetX, offsetY, baseScale).
    private float unusedD1, unusedE1, unusedF1;

   /**
    * Touch position saved by setOffset before the base call runs; isDead measures movement from
    * here.
    */
   private float prevX, prevY;
   /**
    * Starts at 1 and is later set in isDead from the last touch move; it divides the random spread
    * of the active time.
    */
   private float scale3;
   /**
    * Random amplitude between -10 and 10 from isDead, used only by the default case of
    * updateAngle.
    */
   private float angle2;
   /**
    * Number of types, so count - 1 is the type pinned to the far side in initPosition.
    */
   private int count;

   protected ParticleVariantA( int[] resIds,
                               int[] widths,
                               int[] heights,
                               int type,
                               int[] types ) {
      super( resIds, widths, heights, type, types, true );
      this.scale3 = 1f; this.count = types.length;
   }

   @Override
   protected final void randomizeActiveTime() {
      // The spread shrinks as scale3 grows: scale3 = 1 gives 5000 to 7999 ms, and scale3 = 2 gives
      // 5000 to about 6500 ms. After isDead sets it, scale3 is above 0.5, so the spread stays
      // under about 6000 ms.
      activeTime = (int) ( ( 1f / scale3 * RANDOM.nextInt( 3000 ) ) + 5000f );
   }

   @Override
   protected final void resetOffsetAndScale() {
      // With the values onInitAlpha sets, both offsets come out as zero and baseScale as 1.
      offsetX = unusedD1 - relativeStartX; offsetY = unusedE1 - relativeStartY;
      baseScale = unusedF1 - 0f;
   }

   @Override
   protected final void onInitAlpha() {
      // The pivot sits at (0, the sprite's height ratio), and relativeStartY is kept equal to it
      // so that resetOffsetAndScale's differences are zero.
      unusedD1 = 0f; unusedE1 = heightToRatio( getHeight() );
      relativeStartX = 0f; relativeStartY = unusedE1; unusedF1 = 1f;
   }

   @Override
   protected final void onPrepare() {
      float scale;

      // A parsed config with per-type height ratios overrides the table below; a parsed config
      // without ratios falls through to it.
      if (parsed) {
         if (fixedHeightRatios != null) {
            forcedHeight = (int) (screenHeight * fixedHeightRatios[typeIndex]);
            return;
         }
      }

      // Height is screenHeight over a per-type divisor; for example, screenHeight 1000 with type 4
      // gives 142. Types with no case (10 to 13, and above 19) keep whatever forcedHeight they
      // had.
      switch ( typeIndex ) {
         case 0:
         case 9:
         case 19:
            scale = screenHeight / 2.5f; break;
         case 1:
         case 18:
            scale = screenHeight / 4f; break;
         case 2:
         case 7:
            scale = screenHeight / 5f; break;
         case 3:
         case 5:
         case 16:
            scale = screenHeight / 6f; break;
         case 4:
         case 14:
            scale = screenHeight / 7f; break;
         case 6:
            forcedHeight = (int) (screenHeight / 8f);
            scale = screenHeight / 5f; break;
         case 8:
            scale = screenHeight / 3f; break;
         case 15:
            forcedHeight = (int) (screenHeight / 7.8f);
            scale = screenHeight / 7.8f; break;
         case 17:
            scale = screenHeight / 5.1f; break;
         default:
            return;
      }

      forcedHeight = (int) ( scale );
   }

   @Override
   protected final void initPosition() {
      int i;

      // Parsed: the start Y is lowered by the sprite's height ratio, and equalStartEnd pins the
      // end to the start so the particle does not travel.
      if ( parsed ) {
         startX = randomBetween( minStartXRatio, maxStartXRatio ) * aspectRatio;
         startY = randomBetween( minStartYRatio, maxStartYRatio ) * baseSize - heightToRatio( getHeight() );
         if ( equalStartEnd ) {
            endX = startX;
            endY = startY;
         }
         else {
            endX = randomBetween( minEndXRatio, maxEndXRatio ) * aspectRatio;
            endY = randomBetween( minEndYRatio, maxEndYRatio ) * baseSize;
         }
      }
      else {
         // Unparsed: type 0 sits near -aspectRatio and the last type near aspectRatio. The rest
         // sit at aspectRatio * (typeIndex - count/2) / (count/2); with count 20, type 5 lands at
         // -0.5 * aspectRatio.
         if ( typeIndex == 0 ) {
            startX = endX = -aspectRatio + widthToRatio( getWidth() ) / 4f;
         }
         else if ( typeIndex == count - 1 ) {
            startX = endX = aspectRatio - widthToRatio( getWidth() ) / 2f;
         }
         else {
            i = count / 2; startX = endX = aspectRatio * ( typeIndex - i ) / (float) i;
         }
         // Start and end match, so unparsed particles only swing in place.
         startY = endY = baseSize - heightToRatio( getHeight() );
      }
   }

   /**
    * Empty, so no random scale is drawn; updateScale holds scale at 1.
    */
   @Override
   protected final void randomizeScale() {
   }

   @Override
   public final void setOffset( float[] offset ) {
      // Saved before super.setOffset so isDead can compare the earlier touch with the current one.
      prevX = touchX; prevY = touchY;
      super.setOffset( offset );
   }

   @Override
   protected final void resetAlpha() {
      alpha = 1f;
   }

   @Override
   protected final void updateAngle() {
      // Each listed type swings by its own signed amplitude times the angle interpolator. Type 9
      // and any unlisted type use angle2, which is 0 until isDead first fires.
      switch ( typeIndex ) {
         case 0: {
            angle = 8f * angleInterpolator.getInterpolation( progress );
         }
         break;
         case 12:
         case 16:
         case 1: {
            angle = -5f * angleInterpolator.getInterpolation( progress );
         }
         break;
         case 10:
         case 14:
         case 2: {
            angle = 7f * angleInterpolator.getInterpolation( progress );
         }
         break;
         case 3:
         case 8:
         case 15:
            angle = -7f * angleInterpolator.getInterpolation( progress );
            break;
         case 18:
         case 13:
         case 11:
         case 4:
            angle = -4f * angleInterpolator.getInterpolation( progress );
            break;
         case 5:
            angle = angleInterpolator.getInterpolation( progress ) * 9f;
            break;
         case 17:
            angle = 9f * angleInterpolator.getInterpolation( progress );
            break;
         case 6:
            angle = -3f * angleInterpolator.getInterpolation( progress );
            break;
         case 7:
         case 19:
            angle = 6f * angleInterpolator.getInterpolation( progress );
            break;
         default:
            angle = angle2 * angleInterpolator.getInterpolation( progress );
      }
   }

   @Override
   protected final void updateScale() {
      scale = 1f;
   }

   @Override
   protected final void initInterpolators() {
      xInterpolator = new LinearInterpolator();
      yInterpolator = new LinearInterpolator();
      scaleInterpolator = new LinearInterpolator();
      // Its keyframes run 0, -1, 0, 1, 0, and updateAngle scales them per type.
      angleInterpolator = new KeyframeInterpolator( 0f, -1f, 0f, 1f, 0f );
      alphaInterpolator = new BezierInterpolator( 0.125f );
   }

   @Override
   protected final boolean isVariantB() {
      // Unparsed particles always report true; parsed ones follow the fixedHeight setting.
      return parsed ? fixedHeight : true;
   }

   @Override
   protected final boolean isLooping() {
      // Parsed configs decide looping through flipX; when unparsed, only the listed types loop.
      if ( parsed ) {
         return flipX;
      }
      else {
         switch ( typeIndex ) {
            case 1:
            case 3:
            case 7:
            case 9:
            case 11:
            case 17:
            case 19:
            case 13:
            case 14:
            case 15:
               return true;
         }
      }
      return false;
   }

   @Override
   protected final boolean isGravityEnabled() {
      return true;
   }

   @Override
   protected final boolean isDead() {
      float speedX, speedY;

      // Movement on each axis since the touch that setOffset last saved.
      speedX = Math.abs ( touchX - prevX );
      speedY = Math.abs ( touchY - prevY );

      // restarts with a new swing once the touch has moved far enough
      if ( currentActiveTime > activeTime && ( speedX > 0.1f || speedY > 0.1f ) ) {
         // scale3 exceeds 0.5 here because one speed is above 0.1; a move of 0.4 gives scale3 = 2,
         // which halves the next active-time spread.
         scale3 = Math.max( speedX, speedY ) * 5f;
         angle2 = randomBetween( -10f, 10f );
         return true;
      }

      return false;
   }
}
