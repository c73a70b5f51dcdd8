/*
 * Groups rotation, week and display-mode helpers with string, map and logging shortcuts, and
 * shares no state between them. degreesOfRotation maps indexes 1 to 4 to quarter turns, and
 * rotationForDegrees inverts it by trying each index in turn. weekNumber turns a day code into a
 * seven-day week count, and the callToString overloads format a non-null argument and drop the
 * text.
 */
package android.support.v4.media;

import android.graphics.Rect;
import android.os.Parcelable;
import android.preference.Preference;
import android.text.Layout;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronLog;

import java.util.HashMap;

import calendar.CalendarSource;
import enums.EnumValues;
import app.util.ThemeDataHelper;
import function.WeekCalculator;

public final class MonthWeekHelper
implements WeekCalculator<Long, CalendarSource, Integer> {
    /**
     * Maps degrees back to an index by checking each value against degreesOfRotation. 0 gives 1, 90 gives 2, 180
     * gives 3 and 270 gives 4. Any other angle also returns 1, so 0 and an unmatched angle give
     * the same result.
     */
    public static int rotationForDegrees(int degrees) {
        for (int value : EnumValues.values(4)) {
            // degreesOfRotation throws for any value outside 1 to 4, so the loop relies on
            // EnumValues.values(4) yielding only those.
            if (degrees != MonthWeekHelper.degreesOfRotation(value)) continue;
            return value;
        }
        return 1;
    }

    public static String concat(String first, String second) {
        // String concatenation renders a null part as "null" instead of throwing.
        return first + second;
    }

    public static String appendThree(StringBuilder stringBuilder, String first, String second, String third) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        return stringBuilder.toString();
    }

    public static void putFourEntries(int value, HashMap map, String key, int value2, String key2, int value3, String key3, int value4, String key4) {
        // The ints are boxed to Integer, and a repeated key keeps the last value put, e.g. key
        // equal to key3 ends with value3.
        map.put(key, value);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
    }

    public static void logInfoAppended(StringBuilder stringBuilder, AdInfo adInfo, IronLog ironLog) {
        // The AdInfo is appended by its string form, or "null" when absent, and the builder still
        // holds that text after logging.
        stringBuilder.append(adInfo);
        ironLog.info(stringBuilder.toString());
    }

    @Override
    public final Integer weekNumber(Long date, CalendarSource calendar) {
        // Day codes 1 to 7 give week 1 and 8 to 14 give week 2, e.g. day 8 gives 7 / 7 + 1 = 2;
        // day 0 gives -1 / 7 = 0, so also week 1.
        return (ThemeDataHelper.getDayCode(date) - 1) / 7 + 1;
    }

    public static int degreesOfRotation(int n) {
        // Each step adds a quarter turn: 1 gives 0, 2 gives 90, 3 gives 180 and 4 gives 270.
        if (n != 1) {
            if (n != 2) {
                if (n != 3) {
                    if (n != 4) {
                        // Any other index raises NullPointerException through throw null, which
                        // also stops rotationForDegrees if it meets such an index.
                        throw null;
                    }
                    return 270;
                }
                return 180;
            }
            return 90;
        }
        return 0;
    }

    public static float subtractProductDivide(float f, float f2, float f3, float f4) {
        // The product is subtracted before dividing: (10 - 2 * 3) / 2 = 2.0, and f4 of 0 gives
        // infinity or NaN rather than an exception.
        return (f3 - f * f2) / f4;
    }

    public static void callToString(Rect rect) {
        if (rect != null) {
            rect.toString();
        }
    }

    public static void callToString(Parcelable parcelable) {
        if (parcelable != null) {
            parcelable.toString();
        }
    }

    public static void callToString(Preference preference) {
        if (preference != null) {
            preference.toString();
        }
    }

    public static void callToString(Layout.Alignment alignment) {
        if (alignment != null) {
            alignment.toString();
        }
    }

    public static void callToString(Object object) {
        // The Object overload takes any type without a more specific overload; like the others, it
        // skips null and drops the text.
        if (object != null) {
            object.toString();
        }
    }

    public static String displayModeName(int n) {
        if (n != 1) {
            if (n != 2) {
                // Values other than 1, 2 and 3 give the text "null"; 1 is Correct, 2 Animate and 3
                // Wrong.
                if (n != 3) return "null";
                return "Wrong";
            }
            return "Animate";
        }
        return "Correct";
    }
}
