/*
 * Reads fixed keys from a persistable bundle, removes an accessibility child and sets a media
 * description, each by forwarding one call.
 */
package android.support.v4.media;

import android.media.MediaDescription;
import android.os.PersistableBundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class BundleHelper {
   public static boolean hasLongLivedExtra(PersistableBundle bundle) {
      // Tests key presence only, so a key stored with a null value still yields true.
      return bundle.containsKey("extraLongLived");
   }

   public static boolean removeChildView(View view, AccessibilityNodeInfo info) {
      return info.removeChild(view);
   }

   public static String getUri(PersistableBundle bundle) {
      // Returns null when the bundle has no uri entry.
      return bundle.getString("uri");
   }

   public static void setDescription(MediaDescription.Builder builder, CharSequence description) {
      builder.setDescription(description);
   }
}
