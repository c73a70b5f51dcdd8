/*
 * Reads bundle values, loads a drawable and fills media builders, each with a single forwarded
 * call.
 */
package android.support.v4.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.os.PersistableBundle;

public final class ExtrasHelper {
   public static int getPersonCount(PersistableBundle bundle) {
      // A missing extraPersonCount key yields 0, the getInt default, so absence looks like a count
      // of zero.
      return bundle.getInt("extraPersonCount");
   }

   public static Drawable getDrawableById(int id, Context context) {
      // An unknown id raises Resources.NotFoundException.
      return context.getDrawable(id);
   }

   public static String getName(PersistableBundle bundle) {
      return bundle.getString("name");
   }

   public static void setMediaId(MediaDescription.Builder builder, String mediaId) {
      builder.setMediaId(mediaId);
   }

   public static void putLong(MediaMetadata.Builder builder, String key, long value) {
      builder.putLong(key, value);
   }
}
