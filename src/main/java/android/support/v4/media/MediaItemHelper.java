/*
 * Sets a rounded outline, fills media builders, writes a media item into a parcel and stores a
 * null string in a bundle.
 */
package android.support.v4.media;

import android.graphics.Bitmap;
import android.graphics.Outline;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.browse.MediaBrowser;
import android.os.Parcel;
import android.os.PersistableBundle;

public final class MediaItemHelper {
   public static void setRoundRectOutline(Outline outline, int right, int bottom, float radius) {
      // The rectangle starts at the origin, so right and bottom are also its width and height:
      // right 100, bottom 40 gives a 100 by 40 box.
      outline.setRoundRect(0, 0, right, bottom, radius);
   }

   public static void setIconBitmap(MediaDescription.Builder builder, Bitmap bitmap) {
      builder.setIconBitmap(bitmap);
   }

   public static void putText(MediaMetadata.Builder builder, String key, CharSequence text) {
      builder.putText(key, text);
   }

   public static void writeItem(MediaBrowser.MediaItem item, Parcel parcel) {
      item.writeToParcel(parcel, 0);
   }

   public static void putNullString(PersistableBundle bundle, String key) {
      // The key is kept with a null value, so containsKey then reports true.
      bundle.putString(key, null);
   }
}
