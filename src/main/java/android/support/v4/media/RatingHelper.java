/*
 * Starts nested scrolling, checks a bundle key and fills media description and metadata builders,
 * one call each.
 */
package android.support.v4.media;

import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.Rating;
import android.os.PersistableBundle;
import android.view.View;

public final class RatingHelper {
   public static boolean startNestedScrollWith(int axes, View view) {
      // Returns true when a cooperating nested scrolling parent was found for the axes.
      return view.startNestedScroll(axes);
   }

   public static boolean hasPersonCountExtra(PersistableBundle bundle) {
      return bundle.containsKey("extraPersonCount");
   }

   public static void setSubtitle(MediaDescription.Builder builder, CharSequence subtitle) {
      builder.setSubtitle(subtitle);
   }

   public static void putRating(MediaMetadata.Builder builder, String key, Rating rating) {
      builder.putRating(key, rating);
   }
}
