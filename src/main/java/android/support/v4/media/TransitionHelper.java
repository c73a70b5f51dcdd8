/*
 * Reads and writes remote-control metadata, builds a star rating, adds a cursor column value and
 * attaches a transition listener.
 */
package android.support.v4.media;

import android.database.MatrixCursor;
import android.media.Rating;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.os.Parcelable;
import android.transition.Transition;


public final class TransitionHelper {
   public static long getLongValue(RemoteController.MetadataEditor editor) {
      // -1 is returned when the editor has no value for the key.
      return editor.getLong(9, -1L);
   }

   public static Rating newStarRating(float starRating, int starRatingStyle) {
      // Parameters come as rating then style and are passed to Rating.newStarRating in the reverse
      // order; it returns null when the rating is outside the style's range.
      return Rating.newStarRating(starRatingStyle, starRating);
   }

   public static void addStringValue(MatrixCursor.RowBuilder builder, String value) {
      builder.add("string_value", value);
   }

   public static void putParcelableObject(RemoteControlClient.MetadataEditor editor, Parcelable value) {
      editor.putObject(268435457, value);
   }

   public static void addCancelListener(Transition transition, Transition.TransitionListener listener) {
      transition.addListener(listener);
   }
}
