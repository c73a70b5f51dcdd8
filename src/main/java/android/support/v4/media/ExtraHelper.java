/*
 * Forwards single calls to bundles, media builders, a media session and a view; no state is kept
 * between calls.
 */
package android.support.v4.media;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.os.PersistableBundle;
import android.view.View;

public final class ExtraHelper {
   public static String getLocusId(PersistableBundle bundle) {
      // Returns null when no extraLocusId entry is present.
      return bundle.getString("extraLocusId");
   }

   public static void setTitle(MediaDescription.Builder builder, CharSequence title) {
      builder.setTitle(title);
   }

   public static void putBitmap(MediaMetadata.Builder builder, String key, Bitmap bitmap) {
      builder.putBitmap(key, bitmap);
   }

   public static void clearQueue(MediaSession session) {
      // Passing null removes the session's queue entirely instead of setting an empty list.
      session.setQueue(null);
   }

   public static void enableNestedScrolling(View view) {
      view.setNestedScrollingEnabled(true);
   }
}
