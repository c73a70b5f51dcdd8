/*
 * Resolves a color resource and forwards view, media description and StaticLayout builder
 * settings, with one platform call per method.
 */
package android.support.v4.media;

import android.content.Context;
import android.media.MediaDescription;
import android.net.Uri;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextUtils;
import android.view.View;

public final class LayoutHelper {
   public static int getColorById(int id, Context context) {
      // An unknown id raises Resources.NotFoundException.
      return context.getColor(id);
   }

   public static void applyScrollIndicators(int indicators, int mask, View view) {
      // Only indicator bits also set in mask change; bits outside mask keep their current state.
      view.setScrollIndicators(indicators, mask);
   }

   public static void setMediaUri(MediaDescription.Builder builder, Uri uri) {
      builder.setMediaUri(uri);
   }

   public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic heuristic) {
      // These setters change the builder only; the layout reflects them once build is called.
      builder.setTextDirection(heuristic);
   }

   public static void setEllipsize(StaticLayout.Builder builder, TextUtils.TruncateAt truncateAt) {
      builder.setEllipsize(truncateAt);
   }
}
