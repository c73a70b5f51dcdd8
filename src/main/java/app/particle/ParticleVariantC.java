/*
 * Drives two types. Type 0 takes a twelfth of the smaller screen side. It starts near
 * (-aspectRatio, -baseSize), offset by type 1's width, and flies out past either the aspectRatio
 * or the baseSize edge while spinning through a random angle of up to five turns. Type 1 takes
 * three eighths of the smaller side and stays fixed near that corner, swaying on its own sweep
 * curve around the pivot set in onInitAlpha. Other types get no position, width or default times
 * here.
 */
package app.particle;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import ui.animation.BezierInterpolator;
import ui.animation.KeyframeInterpolator;

public final class ParticleVariantC extends Particle {
    // The rotation axis; the renderer rotates about (offsetX, offsetY, baseScale).
    private float unusedD1, unusedE1, unusedF1;

   /**
    * Sway curve for type 1; it is created in initInterpolators, which must run before updateAngle
    * reaches case 1.
    */
   private KeyframeInterpolator sweepInterpolator;

   protected ParticleVariantC( int[] resIds,
                               int[] widths,
                               int[] heights,
                               int type,
                               int[] types ) {

      super( resIds, widths, heights, type, types, true );
   }

   @Override
   protected final void resetOffsetAndScale() {
      // Fixed for every type, so the unusedD1/E1/F1 values from onInitAlpha do not feed the offset
      // here.
      offsetX = 0; offsetY = 0; baseScale = 1;
   }

   @Override
   protected final void onInitAlpha() {
      // Only type 1 gets a pivot, at (0, minus its height ratio).
      if ( typeIndex == 1 ) {
         unusedD1 = 0f; unusedE1 = -heightToRatio( getHeight() );
         relativeStartX = 0f; relativeStartY = unusedE1;
         unusedF1 = 1f;
      }
   }

   @Override
   protected final void onPrepareSecond() {
      int width;

      // Example: a smaller side of 1080 gives type 0 a width of 90 and type 1 a width of 405.
      // fixedWidthRatios, when present, replace both divisors.
      switch ( typeIndex ) {
         case 0:
            if ( fixedWidthRatios == null ) {
               width = (int) ( Math.min( screenWidth, screenHeight ) / 12f );
            }
            else {
               width = (int) ( Math.min( screenWidth, screenHeight ) * fixedWidthRatios[ typeIndex ] );
            }

            forcedWidth = width; break;
         case 1:
            if ( fixedWidthRatios == null ) {
               width = (int) ( ( 3f * Math.min ( screenWidth, screenHeight ) ) / 8f );
            }
            else {
               width = (int) ( Math.min( screenWidth, screenHeight ) * fixedWidthRatios[ typeIndex ] );
            }

            forcedWidth = width; break;
      }
   }

   @Override
   protected final void randomizeAngles() {
      // Type 0 spins from 0 to a random end below 1800; type 1 keeps its previous angles.
      if ( typeIndex == 0 ) {
         startAngle = 0f;
         endAngle = RANDOM.nextFloat() * 360f * 5f;
      }
   }

   @Override
   protected final void initPosition() {
      switch ( typeIndex ) {
         case 0: {
            float v, p, baseY;

            // v equals type 1's width from onPrepareSecond, and p is type 0's image height scaled
            // to that width.
            if ( fixedWidthRatios == null ) {
               v = ( 3f * (float) Math.min( screenWidth, screenHeight) ) / 8f;
            }
            else {
               v = Math.min( screenWidth, screenHeight) * fixedWidthRatios[ 1 ];
            }

            p = v / widths[ typeIndex ] * heights[ typeIndex ];
            // Parsed configs place the start from the minimum ratios; unparsed, it starts at
            // (-aspectRatio, -baseSize) shifted in by v.
            if ( parsed ) {
               startX = widthToRatio( (int) v ) + minStartXRatio * aspectRatio;
               baseY = minStartYRatio * baseSize;
            }
            else {
               startX = -aspectRatio + widthToRatio( (int) v );
               baseY = -baseSize;
            }
            startY = android.support.v4.media.DateHelper.multiplyAdd( heightToRatio( (int) p ), 2f, 0.8f, baseY );

            // Even odds: exit just past x = aspectRatio at a random height in the upper quarter of
            // baseSize, or just past y = baseSize.
            if ( RANDOM.nextBoolean() ) {
               endX = 1.1f * aspectRatio;
               endY = baseSize * 3f / 4f + baseSize / 4f * RANDOM.nextFloat();
            }
            else {
               endX = android.support.v4.media.ValueHelper.mapProportion( RANDOM.nextFloat(), aspectRatio, 4f, aspectRatio * 3f / 4f );
               endY = 1.1f * baseSize;
            }
         }break;
         case 1:
            // Start and end are equal in both branches, so type 1 never travels. It sits its own
            // width and height in from the corner or from the parsed minimum.
            if ( !parsed ) {
               startX = endX = -aspectRatio + widthToRatio( getWidth() );
               startY = endY = -baseSize + heightToRatio( getHeight() );
            }
            else {
               float minStart;

               minStart = minStartXRatio * aspectRatio;
               startX = minStart + widthToRatio( getWidth() );
               minStart = minStartXRatio * aspectRatio;
               endX = minStart + widthToRatio( getWidth() );
               minStart = minStartYRatio * baseSize;
               startY = minStart + heightToRatio( getHeight() );
               minStart = minStartYRatio * baseSize;
               endY = minStart + heightToRatio( getHeight() );
            }
            break;
      }
   }

   @Override
   protected final void randomizeScale() {
   }

   @Override
   protected final void resetAlpha() {
      alpha = 1f;
   }

   @Override
   protected final void updateAngle() {
      switch ( typeIndex ) {
         case 0:
            super.updateAngle(); break;
         case 1:
            // Type 1 sways by up to 10 along the sweep curve, ignoring startAngle and endAngle.
            angle = 10f * sweepInterpolator.getInterpolation( progress );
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
      angleInterpolator = new LinearInterpolator();
      alphaInterpolator = new BezierInterpolator( 0.125f );

      // Keyframes 0, 1, 0: segment 0 decelerates, and segment 1 accelerates then decelerates.
      sweepInterpolator = new KeyframeInterpolator( 0f, 1f, 0f );
      sweepInterpolator.setSegmentInterpolator( new DecelerateInterpolator(), 0 );
      sweepInterpolator.setSegmentInterpolator( new AccelerateDecelerateInterpolator(), 1 );
   }

   @Override
   protected final void initDefaultTimes() {
      // Type 0 lives 10 to 18 s and type 1 exactly 10 s; bounds already nonzero are kept.
      switch ( typeIndex ) {
         case 0: {
            if ( maxActiveTime == 0 || minActiveTime == 0 ) {
               minActiveTime = 10000;
               maxActiveTime = 18000;
            }
         }
         break;
         case 1:
            if ( maxActiveTime == 0 || minActiveTime == 0 ) {
               minActiveTime = 10000;
               maxActiveTime = 10000;
            }
            break;
      }
   }

   @Override
   protected final boolean isVariantA() {
      return typeIndex == 1;
   }

   @Override
   protected final boolean isDead() {
      // Ends purely on active time.
      return currentActiveTime >= activeTime;
   }
}
