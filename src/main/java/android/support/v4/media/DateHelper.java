/*
 * Joins strings and numbers with StringBuilder, computes small float formulas, maps a document
 * type code to a name, and supplies a week number for the WeekCalculator interface. weekNumber
 * splits a time value into three codes through ThemeDataHelper and asks the given CalendarSource
 * for the day of the year. It then groups those days into blocks of seven.
 */
package android.support.v4.media;

import android.app.Dialog;
import android.net.Uri;
import android.widget.FrameLayout;

import app.util.ThemeDataHelper;
import function.WeekCalculator;
import calendar.CalendarSource;

public final class DateHelper implements WeekCalculator<Long, CalendarSource, Integer> {
   public static String appendUri(String prefix, Uri uri) {
      // Uri is appended through its toString form, so a null uri adds the text "null".
      return (new StringBuilder(prefix)).append(uri).toString();
   }

   public static String concatThree(String first, String second, String third) {
      return (new StringBuilder(first)).append(second).append(third).toString();
   }

   public static StringBuilder buildWithLong(String prefix, long value, String suffix) {
      // The builder is returned unfinished, so callers may keep appending to it.
      return (new StringBuilder(prefix)).append(value).append(suffix);
   }

   public static StringBuilder newBuilderWith(String first, String second) {
      return (new StringBuilder()).append(first).append(second);
   }

   public static StringBuilder concatFive(String first, String second, String third, String fourth, String fifth) {
      return (new StringBuilder(first)).append(second).append(third).append(fourth).append(fifth);
   }

   public static float multiplyAdd(float first, float second, float third, float offset) {
      return first * second * third + offset;
   }

   public static void logDialog(Dialog dialog) {
      if (dialog != null) {
         dialog.toString();
      }

   }

   public static void logLayout(FrameLayout layout) {
      if (layout != null) {
         layout.toString();
      }

   }

   public static String getDocumentTypeName(int type) {
      if (type == 1) {
         return "Document";
      } else {
         // Any code other than 1 or 2 gives the four-letter text "null", not a null reference.
         return type == 2 ? "RenderOptions" : "null";
      }
   }

   @Override
   public Integer weekNumber(Long time, CalendarSource source) {
      // Example: days 1 through 7 give week 1, day 8 gives (8 - 1) / 7 + 1 = 2, and day 365 gives
      // 53.
      int dayOfYear = source.dayOfYear(ThemeDataHelper.getYearCode(time), ThemeDataHelper.getVersionCode(time), ThemeDataHelper.getDayCode(time));
      // 1-based week number from a 1-based day count
      return (dayOfYear - 1) / 7 + 1;
   }
}
