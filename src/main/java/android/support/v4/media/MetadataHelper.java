/*
 * Sets an icon URI on a media description builder and stores a string under a caller-chosen key in
 * a metadata builder.
 */
package android.support.v4.media;

import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.net.Uri;

public final class MetadataHelper {
   public static void setIconUri(MediaDescription.Builder builder, Uri uri) {
      builder.setIconUri(uri);
   }

   public static void putString(MediaMetadata.Builder builder, String key, String value) {
      builder.putString(key, value);
   }
}
