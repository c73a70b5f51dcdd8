/*
 * Mixed helpers for a launcher, logging, string building, numeric mapping and code-to-name
 * conversions. unitName and parseUnit are inverses over the codes 1 to 9 and the names px through
 * percent. errorCodeName and clipShapeName map codes the same way, with the text "null" for
 * anything unknown. Two helpers mutate the StringBuilder the caller passes in, so that builder
 * keeps the added text afterwards.
 */
package android.support.v4.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Messenger;

import com.badlogic.gdx.graphics.g3d.particles.values.ScaledNumericValue;
import com.ironsource.mediationsdk.logger.IronLog;
import com.model.creative.launcher.DeviceProfile;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherAppState;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import enums.EnumValues;

public final class ValueHelper {
   public static DeviceProfile getDeviceProfile() {
      // No link in the chain is null-checked, so a missing app state, grid or profile ends in a
      // NullPointerException.
      return LauncherAppState.getInstanceNoCreate().getDynamicGrid().getDeviceProfile();
   }

   /**
    * The returned text includes whatever the builder already held, and the builder keeps the
    * appended package name and suffix.
    */
   public static String appendPackageName(Context context, StringBuilder builder, String suffix) {
      builder.append(context.getPackageName());
      builder.append(suffix);
      return builder.toString();
   }

   public static String concatMixed(String prefix, int first, String separator, int second) {
      // Example: "size ", 3, "x", 4 gives "size 3x4".
      return (new StringBuilder(prefix)).append(first).append(separator).append(second).toString();
   }

   public static void registerActionReceiver(String action, Launcher launcher, BroadcastReceiver receiver) {
      launcher.registerReceiver(receiver, new IntentFilter(action));
   }

   public static void logAppended(StringBuilder builder, String text, IronLog log) {
      // text stays appended to the caller's builder after logging.
      builder.append(text);
      log.verbose(builder.toString());
   }

   public static void appendFour(StringBuilder builder, String first, String second, String third, String fourth) {
      builder.append(first);
      builder.append(second);
      builder.append(third);
      builder.append(fourth);
   }

   public static int[] codeValues() {
      return EnumValues.values(11);
   }

   /**
    * Codes 1 to 4 map to 0 to 3 and codes 5 to 11 map to 7 to 13, so indices 4 to 6 are never
    * produced; any other code throws a NullPointerException through throw null.
    */
   public static int mapCodeToIndex(int code) {
      if (code == 1) {
         return 0;
      } else if (code == 2) {
         return 1;
      } else if (code == 3) {
         return 2;
      } else if (code == 4) {
         return 3;
      } else if (code == 5) {
         return 7;
      } else if (code == 6) {
         return 8;
      } else if (code == 7) {
         return 9;
      } else if (code == 8) {
         return 10;
      } else if (code == 9) {
         return 11;
      } else if (code == 10) {
         return 12;
      } else if (code == 11) {
         return 13;
      } else {
         throw null;
      }
   }

   public static float mapRange(float value, float offset, float scale, float base) {
      // Example: (5 - 1) * 2 + 3 gives 11.
      return (value - offset) * scale + base;
   }

   public static float getScaledValue(ScaledNumericValue value, float percent, float multiplier, float offset) {
      return value.getScale(percent) * multiplier + offset;
   }

   public static int roundScaled(float value, float offset, float scale) {
      // Math.round rounds halves up: value 1, offset 0.25 and scale 2 give 2.5 and then 3, while
      // -2.5 would give -2.
      return Math.round((value + offset) * scale);
   }

   public static void logUri(Uri uri) {
      // Null is skipped; the string is not kept, as in the three methods that follow.
      if (uri != null) {
         uri.toString();
      }

   }

   public static void logMessenger(Messenger messenger) {
      if (messenger != null) {
         messenger.toString();
      }

   }

   public static void logReference(WeakReference reference) {
      if (reference != null) {
         reference.toString();
      }

   }

   public static void logList(LinkedList list) {
      if (list != null) {
         list.toString();
      }

   }

   public static float mapProportion(float value, float numerator, float denominator, float offset) {
      // Example: 6 * 2 / 4 + 1 gives 4. A zero denominator yields infinity or NaN rather than an
      // exception, as float division does.
      return value * numerator / denominator + offset;
   }

   public static String errorCodeName(int code) {
      if (code == 1) {
         return "NO_ERROR";
      } else if (code == 2) {
         return "PROTOCOL_ERROR";
      } else if (code == 3) {
         return "INTERNAL_ERROR";
      } else if (code == 4) {
         return "FLOW_CONTROL_ERROR";
      } else if (code == 5) {
         return "REFUSED_STREAM";
      } else if (code == 6) {
         return "CANCEL";
      } else if (code == 7) {
         return "COMPRESSION_ERROR";
      } else if (code == 8) {
         return "CONNECT_ERROR";
      } else if (code == 9) {
         return "ENHANCE_YOUR_CALM";
      } else if (code == 10) {
         return "INADEQUATE_SECURITY";
      } else {
         // Codes outside 1 to 11 give the text "null", not a null reference.
         return code == 11 ? "HTTP_1_1_REQUIRED" : "null";
      }
   }

   public static String clipShapeName(int shape) {
      if (shape == 1) {
         return "CROP";
      } else if (shape == 2) {
         return "ROUND";
      } else {
         // Only 1 to 3 are named; other values give the text "null".
         return shape == 3 ? "SQUIRCLE" : "null";
      }
   }

   public static String unitName(int unit) {
      if (unit == 1) {
         return "px";
      } else if (unit == 2) {
         return "em";
      } else if (unit == 3) {
         return "ex";
      } else if (unit == 4) {
         return "in";
      } else if (unit == 5) {
         return "cm";
      } else if (unit == 6) {
         return "mm";
      } else if (unit == 7) {
         return "pt";
      } else if (unit == 8) {
         return "pc";
      } else {
         return unit == 9 ? "percent" : "null";
      }
   }

   public static int parseUnit(String name) {
      if (name == null) {
         // Matching uses equals, so it is case-sensitive: "PX" is rejected with an
         // IllegalArgumentException that names the input.
         throw new NullPointerException("Name is null");
      } else if (name.equals("px")) {
         return 1;
      } else if (name.equals("em")) {
         return 2;
      } else if (name.equals("ex")) {
         return 3;
      } else if (name.equals("in")) {
         return 4;
      } else if (name.equals("cm")) {
         return 5;
      } else if (name.equals("mm")) {
         return 6;
      } else if (name.equals("pt")) {
         return 7;
      } else if (name.equals("pc")) {
         return 8;
      } else if (name.equals("percent")) {
         return 9;
      } else {
         throw new IllegalArgumentException("No enum constant com.caverock.androidsvg.SVG.Unit.".concat(name));
      }
   }
}
