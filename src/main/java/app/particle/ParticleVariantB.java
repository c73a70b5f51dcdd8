/*
 * Walks each particle around the rectangle with x from -aspectRatio to aspectRatio and y from
 * -baseSize to baseSize, one lap per hour of wall-clock time, with each type starting a different
 * distance along the walk. isDead advances the walk and writes posX/posY. updatePosition reads
 * them to pick the image, size, pivot and drawn position, and the flag methods report which edge
 * the particle is on. Lifetime is separate from the walk: the particle dies only by active time.
 */
package app.particle;

import android.view.animation.LinearInterpolator;

import ui.animation.KeyframeInterpolator;

public final class ParticleVariantB extends Particle {
    // The rotation axis; the renderer rotates about (offsetX, offsetY, baseScale).
    private float unusedD1, unusedE1, unusedF1;

   /**
    * 0 means the lap has not started; the next isDead call stamps the clock.
    */
   private long startTime;
   /**
    * Fraction of the current lap, from 0 to 1.
    */
   private float progress2;
   /**
    * Lap length in ms, which is one hour.
    */
   private long duration;
   /**
    * Point on the border last written by isDead. Each edge branch assigns the bound itself, so the
    * exact == tests elsewhere can find the edge.
    */
   private float posX;
   private float posY;

   @Override
   protected final void updatePosition() {
      float rX, rY;

      // resIndex 0 on the horizontal edges, 1 on the vertical edges
      if ( posY == baseSize || posY == -baseSize ) {
         resIndex = 0;
      }
      else if ( posX == aspectRatio || posX == -aspectRatio ) {
         resIndex = 1;
      }

      // Square size from the smaller screen side: min × 1.6/3, 2/3, 1/3 and 2/3 for types 0 to 3.
      // For example, 1080 gives 576 for type 0. Other types keep their size.
      switch ( typeIndex ) {
         case 0:
            forcedHeight = (int) ( 1.6f * (float) Math.min( screenWidth, screenHeight ) / 3f );
            forcedWidth = (int) ( 1.6f * (float) Math.min( screenWidth, screenHeight ) / 3f );
            break;
         case 1:
            forcedHeight = (int) ( 2f * (float) Math.min( screenWidth, screenHeight ) / 3f );
            forcedWidth = (int) ( 2f * (float) Math.min( screenWidth, screenHeight ) / 3f );
            break;
         case 2:
            forcedHeight = (int) ( (float) Math.min( screenWidth, screenHeight ) / 3f );
            forcedWidth = (int) ( (float) Math.min( screenWidth, screenHeight ) / 3f );
            break;
         case 3:
            forcedHeight = (int) ( 2f * (float) Math.min( screenWidth, screenHeight ) / 3f );
            forcedWidth = (int) ( 2f * (float) Math.min( screenWidth, screenHeight ) / 3f );
            break;
      }

      // For types 0 and 1, the pivot moves out by the sprite's width or height ratio toward the
      // edge it is on, and unusedD1/E1/F1 mirror it.
      if ( typeIndex == 0 || typeIndex == 1 ) {
         if ( posX == aspectRatio ) {
            rX = 1f * (float) getWidth() / screenWidth * aspectRatio;
            relativeStartX = rX;; unusedD1 = rX;
            relativeStartY = 0f; unusedE1 = 0f;
         }
         else if ( posX == -aspectRatio ) {
            rX = -1f * (float) getWidth() / screenWidth * aspectRatio;
            relativeStartX = rX; unusedD1 = rX;
            relativeStartY = 0f; unusedE1 = 0f;
         }
         else if ( posY == baseSize ) {
            relativeStartX = 0f; unusedD1 = 0f;
            rY = 1f * (float) getHeight() / screenHeight * baseSize;
            relativeStartY = rY; unusedE1 = rY;
         }
         else if ( posY == -baseSize ) {
            relativeStartX = 0f; unusedD1 = 0f;
            rY = -1f * (float) getHeight() / screenHeight * baseSize;
            relativeStartY = rY; unusedE1 = rY;
         }
         unusedF1 = 1f;
      }

      // The drawn point is pulled inward by half the sprite width on the x edges and a third of
      // its height on the y edges, so most of the sprite lies inside the rectangle.
      positionX = posX;
      positionY = posY;

      if ( posX == aspectRatio ) {
         positionX -= widthToRatio( getWidth() ) / 2f ;
      }
      else if ( posX == -aspectRatio ) {
         positionX += widthToRatio( getWidth() ) / 2f ;
      }

      if ( posY == baseSize ) {
         positionY -= heightToRatio( getHeight() ) / 3f ;
      }
      else if ( posY == -baseSize ) {
         positionY += heightToRatio( getHeight() ) / 3f ;
      }
   }

   @Override
   protected final boolean isVariantA() {
      // True for types 0 and 1.
      return typeIndex == 0 || typeIndex == 1 || (Object) this instanceof ParticleVariantA;
   }

   @Override
   protected final boolean isVariantC() {
      // True whenever the particle is off both x edges.
      return !( posX == aspectRatio || posX == -aspectRatio );
   }

   @Override
   protected final boolean isBlinking() {
      return posY == baseSize;
   }

   @Override
   protected final boolean isLooping() {
      return posX == -aspectRatio ;
   }

   @Override
   protected final boolean isDead() {
      float start, distance, perimeter;

      // The first call after a reset starts the lap clock.
      if ( startTime == 0 ) {
         startTime = System.currentTimeMillis();
      }

      progress2 = (float) (System.currentTimeMillis() - startTime ) / duration;

      // Once past one lap, the clock restarts and this call uses progress 0.
      if ( progress2 > 1 ) {
         startTime = 0;
         progress2 = 0;
      }

      // distance walked along the screen border, each type starting at its own offset
      start = aspectRatio + baseSize / 4f ;
      // distance is progress2 times the perimeter, 4 × (aspectRatio + baseSize).
      distance = 4f * progress2 * ( aspectRatio + baseSize );

      // Head starts: type 1 adds aspectRatio + baseSize/4, and type 0 adds that plus
      // aspectRatio/1.5. Type 2 adds 3 × aspectRatio + 2.25 × baseSize, and type 3 adds that plus
      // aspectRatio/1.5. Other types add nothing.
      switch ( typeIndex ) {
         case 3:
            start = baseSize * 2f + ( distance + start );
            distance = aspectRatio * 2f + start + aspectRatio / 1.5f;
            break;
         case 2:
            start = baseSize * 2f + ( distance + start );
            distance = aspectRatio * 2f + start;
            break;
         case 1:
            distance += start;
            break;
         case 0:
            distance = distance + start + aspectRatio / 1.5f;
            break;
      }
      perimeter = ( aspectRatio + baseSize ) * 4f;
      // Every head start is below one perimeter, so a single wrap brings distance back into range.
      if ( distance > perimeter ) {
         distance -= perimeter;
      }

      // The walk goes from x 0 to aspectRatio along y = baseSize, then down x = aspectRatio to
      // -baseSize, along y = -baseSize to -aspectRatio, up x = -aspectRatio to baseSize, and back
      // to x 0. Example with aspectRatio 1.5, baseSize 1, distance 2: the second segment gives
      // posX 1.5 and posY 0.5.
      if ( distance <= aspectRatio ) {
         posX = distance;
         posY = baseSize;
      }
      else if ( distance <= aspectRatio + baseSize ) {
         posX = aspectRatio;
         posY = aspectRatio + baseSize - distance;
      }
      else if ( distance <= baseSize * 2f + aspectRatio ) {
         posX = aspectRatio;
         posY = -( baseSize - ( baseSize * 2f + aspectRatio - distance ) );
      }
      else if ( distance <= 2f * aspectRatio + baseSize * 2f ) {
         posX = 2f * aspectRatio + baseSize * 2f - distance;
         posY = -baseSize;
      }
      else if ( distance <= baseSize * 2f + aspectRatio * 3f ) {
         posX = -( aspectRatio - ( baseSize * 2f + aspectRatio * 3f - distance ) );
         posY = -baseSize;
      }
      else if ( distance <= 3f * baseSize + aspectRatio * 3f ) {
         posX = -aspectRatio;
         posY = -( 3f * baseSize + aspectRatio * 3f - distance );
      }
      else if ( distance <= aspectRatio * 3f + baseSize * 4f ) {
         posX = -aspectRatio;
         posY = distance - ( 3f * baseSize + aspectRatio * 3f );
      }
      else if ( distance <= aspectRatio * 4f + baseSize * 4f ) {
         posX = -( aspectRatio * 4f + baseSize * 4f - distance );
         posY = baseSize;
      }

      return currentActiveTime >= activeTime;
   }

   protected ParticleVariantB( int[] resIds, int[] widths, int[] heights, int type, int[] types ) {
      super( resIds, widths, heights, type, types, false );
      // startTime 0 defers the start of the lap to the first isDead call.
      startTime = 0; duration = 3600000;
   }

   @Override
   protected final void updateAngle() {
      // Types above 3 leave angle as it was.
      switch ( typeIndex ) {
         case 0:
            angle = -20f * angleInterpolator.getInterpolation( progress );
            break;
         case 1:
            angle = 25f * angleInterpolator.getInterpolation( progress );
            break;
         case 2:
            angle = 10f * angleInterpolator.getInterpolation( progress );
            break;
         case 3:
            angle = -10f * angleInterpolator.getInterpolation( progress );
            break;
      }
   }

   @Override
   protected final void updateScale() {
      scale = 1f;
   }

   @Override
   protected final void initInterpolators() {
      // One interpolator instance serves all four channels.
      LinearInterpolator interpolator = new LinearInterpolator();

      xInterpolator = interpolator;
      yInterpolator = interpolator;
      scaleInterpolator = interpolator;
      alphaInterpolator = interpolator;
      angleInterpolator = new KeyframeInterpolator( -1f, 1f, -1f, -1f, -1f );
   }

   @Override
   protected final void initDefaultTimes() {
      // A fixed 8000 ms life, unless both bounds are already nonzero.
      if ( maxActiveTime == 0 || minActiveTime == 0 ) {
         minActiveTime = 8000; maxActiveTime = 8000;
      }
   }
}
