/*
 * Reads a frame metric by its numeric constant and picks the first locale of a LocaleList.
 */
package android.support.v4.media;

import android.os.LocaleList;
import android.view.FrameMetrics;

import java.util.Locale;

public final class LocaleHelper {
   public static long getFrameMetricFour(FrameMetrics metrics) {
      return metrics.getMetric(4);
   }

   public static Locale getFirstLocale(LocaleList list) {
      // Index 0 is the list's most preferred locale.
      return list.get(0);
   }
}
