/*
 * Reads one frame metric, fetches a built-in wallpaper drawable and parses HTML text, each through
 * one platform call.
 */
package android.support.v4.media;

import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.FrameMetrics;

public final class FrameHelper {
   public static long getFrameMetric(FrameMetrics metrics) {
      return metrics.getMetric(3);
   }

   public static Drawable getDefaultWallpaper(WallpaperManager manager) {
      return manager.getBuiltInDrawable(2);
   }

   /**
    * Parameters arrive as flags then source and are forwarded in the opposite order, the one
    * Html.fromHtml expects.
    */
   public static Spanned fromHtmlWithFlags(int flags, String source) {
      return Html.fromHtml(source, flags);
   }
}
