/*
 * Small static helpers for string building, int and float arithmetic, turning a gradient spread
 * name into an index, and toString calls on nullable objects of many types. The methods share no
 * state, and each works only on its arguments.
 */
package android.support.v4.media;

import android.content.ComponentName;
import android.content.Context;

import com.da.config.AdUnit;
import com.da.config.ConfigEntry;
import com.google.android.exoplayer2.Format;
import com.ironsource.h6_2;
import com.ironsource.mediationsdk.IronSource;
import com.model.creative.launcher.ShortcutInfo;

import java.util.UUID;

public final class MathStringHelper {
    public static String concatObject(String prefix, Object object) {
        // A null prefix throws NullPointerException from the StringBuilder constructor, while a
        // null object is appended as "null".
        return new StringBuilder(prefix).append(object).toString();
    }

    public static String appendLong(StringBuilder stringBuilder, long value, String suffix) {
        // The caller's builder keeps the appended number and suffix, e.g. "t=" with 5 and "ms"
        // gives "t=5ms".
        stringBuilder.append(value);
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    public static StringBuilder buildWithInts(String first, int n, String second, int n2, String third) {
        // Returns the builder rather than a string so callers can keep appending; ("x", 1, "y", 2,
        // "z") holds "x1y2z".
        return new StringBuilder(first).append(n).append(second).append(n2).append(third);
    }

    public static float productPlusSum(float f, float f2, float f3, float f4) {
        // Multiplication binds first: 2 * 3 + 1 + 4 = 11.
        return f * f2 + f3 + f4;
    }

    public static int multiplyDivideAdd(int n, int n2, int n3, int n4) {
        // Evaluated left to right with truncating division: 3 * 5 / 2 + 1 = 7 + 1 = 8; n3 of 0
        // throws ArithmeticException, and a product beyond int range wraps before the division.
        return n * n2 / n3 + n4;
    }

    public static int addMultiplyAdd(int n, int n2, int n3, int n4) {
        // The sum is taken before scaling: (2 + 3) * 4 + 1 = 21.
        return (n + n2) * n3 + n4;
    }

    public static void callToString(ComponentName componentName) {
        // Each overload calls toString only when its argument is non-null and drops the text; a
        // null argument does nothing.
        if (componentName != null) {
            componentName.toString();
        }
    }

    public static void callToString(Context context) {
        if (context != null) {
            context.toString();
        }
    }

    public static void callToString(AdUnit adUnit) {
        if (adUnit != null) {
            adUnit.toString();
        }
    }

    public static void callToString(ConfigEntry configEntry) {
        if (configEntry != null) {
            configEntry.toString();
        }
    }

    public static void callToString(Format format) {
        if (format != null) {
            format.toString();
        }
    }

    public static void callToString(h6_2.e value) {
        if (value != null) {
            value.toString();
        }
    }

    public static void callToString(IronSource.AD_UNIT adUnit) {
        if (adUnit != null) {
            adUnit.toString();
        }
    }

    public static void callToString(ShortcutInfo shortcutInfo) {
        if (shortcutInfo != null) {
            shortcutInfo.toString();
        }
    }

    public static void callToString(UUID uuid) {
        if (uuid != null) {
            uuid.toString();
        }
    }

    public static int gradientSpreadValueOf(String name) {
        // Null is rejected before any comparison, with NullPointerException.
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        // Matching is exact and case-sensitive: pad gives 1, reflect 2, repeat 3, and "Pad" is
        // rejected.
        if (name.equals("pad")) {
            return 1;
        }
        if (name.equals("reflect")) {
            return 2;
        }
        // Any other name throws IllegalArgumentException with the name appended to the message.
        if (!name.equals("repeat")) throw new IllegalArgumentException("No enum constant com.caverock.androidsvg.SVG.GradientSpread.".concat(name));
        return 3;
    }
}
