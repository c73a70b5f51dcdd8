/*
 * Reads a bundle key and forwards hotspot, nested scrolling and pre-fling calls to a view.
 */
package android.support.v4.media;

import android.os.PersistableBundle;
import android.view.View;

public final class ViewHelper {
   public static String getKey(PersistableBundle bundle) {
      return bundle.getString("key");
   }

   public static void setHotspot(float x, float y, View view) {
      view.drawableHotspotChanged(x, y);
   }

   public static void disableNestedScrolling(View view) {
      view.setNestedScrollingEnabled(false);
   }

   public static boolean dispatchNestedFling(float velocityX, float velocityY, View view) {
      // Calls dispatchNestedPreFling, so the parent sees the velocities before the view flings;
      // true means the parent consumed the fling.
      return view.dispatchNestedPreFling(velocityX, velocityY);
   }
}
