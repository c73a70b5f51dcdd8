/*
 * Collects unrelated helpers with no shared state: a billing result builder, string and map
 * shortcuts, a table of 35 property indexes with a key and a name each, small int-to-name and
 * name-to-int mappings, arithmetic, and a one-element dispatcher factory iterator. propertyForKey
 * drives the table: it converts its input, walks the indexes from propertyValues, compares each
 * propertyKey case-insensitively and falls back to 35. Unknown indexes passed to the table or to
 * isFourOrFive end in NullPointerException from throw null. The class also acts as a ripple click
 * listener and a week calculator.
 */
package android.support.v4.media;

import android.text.TextUtils;

import calendar.CalendarSource;

import com.android.billingclient.api.BillingResult;
import com.bumptech.glide.load.ImageHeaderParser;
import com.welrovan.theme.store.RippleView;
import com.umeng.commonsdk.debug.UMLogUtils;

import enums.EnumValues;

import app.fragment.LiveWallpaperFragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import app.util.ThemeDataHelper;
import function.WeekCalculator;

/**
 * Instances hold no fields; the two interface methods are the only instance members, so one object
 * can serve both roles.
 */
public final class MixedHelper
implements RippleView.RippleListener,
WeekCalculator<Long, CalendarSource, Integer> {
    /**
     * The caller's builder is changed before build, so it keeps this code and message for any
     * later build.
     */
    public static BillingResult buildBillingResult(BillingResult.Builder builder, int responseCode, String debugMessage) {
        builder.setResponseCode(responseCode);
        builder.setDebugMessage(debugMessage);
        return builder.build();
    }

    public static String concatInt(String prefix, int value) {
        // An int is appended as decimal digits, e.g. ("id", 7) gives "id7"; a null prefix throws
        // NullPointerException from the StringBuilder constructor.
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String concatThree(String first, String second, String third) {
        // String concatenation turns a null part into the text "null" instead of throwing, e.g.
        // ("a", null, "b") gives "anullb".
        return first + second + third;
    }

    public static String appendUmengUrl(String value, StringBuilder stringBuilder) {
        // The caller's builder keeps whatever makeUrl returned, so repeated calls accumulate text
        // in it.
        stringBuilder.append(UMLogUtils.makeUrl(value));
        return stringBuilder.toString();
    }

    public static HashMap<String, String> singleEntryMap(String key, String value) {
        // Each call creates a new mutable map, and HashMap accepts a null key or value.
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static int[] propertyValues() {
        // propertyForKey passes every entry of this list to propertyKey, which throws for anything
        // outside 1 to 35.
        return EnumValues.values(35);
    }

    // Returns the index whose value matches the converted input, or 35 when none does.
    public static int propertyForKey(String value) {
        // The input is converted by c.d before matching; an empty or null result skips the search
        // and gives 35.
        String key = com.taboola.android.utils.c.d(value);
        if (!TextUtils.isEmpty(key)) {
            // The first matching index wins, so the order from propertyValues decides between equal
            // texts.
            for (int n : MixedHelper.propertyValues()) {
                // Both sides are lowercased with the default locale, so "ABC" and "abc" count as
                // equal.
                if (!MixedHelper.propertyKey(n).toLowerCase().equals(key.toLowerCase())) continue;
                return n;
            }
        }
        // 35 is also the index whose key is "0" and whose name is UNRECOGNIZABLE.
        return 35;
    }

    public static boolean isFourOrFive(int n) {
        // 1, 2 and 3 give false, while 4 and 5 give true.
        if (n != 1 && n != 2 && n != 3) {
            if (n != 4) {
                if (n != 5) {
                    // throw null raises NullPointerException for any value outside 1 to 5, e.g. 0
                    // or 6.
                    throw null;
                }
                return true;
            }
            return true;
        }
        return false;
    }

    public static String propertyKey(int n) {
        switch (n) {
            default: {
                // Indexes outside 1 to 35 throw NullPointerException through throw null.
                throw null;
            }
            case 35: {
                return "0";
            }
            case 34: {
                return "b8ceef780f64d1f1ae5eb0b603833aa6865861702d0bdd72ac5f01fa4cd6b5e5";
            }
            case 33: {
                return "0d0e355a48580a61511cf2a770f88c3902b7198273dc3c1540e60c25577add85";
            }
            case 32: {
                return "bc9b945d20c41c760f74e355728463cc4f12894512a024554363801d7fe791e5";
            }
            case 31: {
                return "2215209153b33ad01deb80c1bdbb6bbeb873d227fcf4d306d1294da1eb0cb812";
            }
            case 30: {
                return "e8d8dbe881ffc5e474f557d70030f2519ea1e587bb6e94bce806906da0b430c9";
            }
            case 29: {
                return "0c050a0a00dea283e931b42bf81a5ebd13b1da8a005b3d574586541e7d6080dc";
            }
            case 28: {
                return "a9d5eaa6f5b73f27bb4b1f623a149293e9b10a132cea57f3d23021160e86ebb3";
            }
            case 27: {
                return "80e8316f0af99bb5d5466022fcc3467ac1faf6760a22f5192b956c095f702859";
            }
            case 26: {
                return "eb25709fe1f996997985d8335012b85238395bde49e0e74d8b2f4fab38312c8e";
            }
            case 25: {
                return "2605f3ee718aef90f2569a596b000f7ae64572697bc99a440437ab0d9fb890ba";
            }
            case 24: {
                return "52a74ae3a18de3335d4dd38c5e3d492ef5e90f99d6a18b308a55dc49c65b2da4";
            }
            case 23: {
                return "c1958009c7d582dd3c95d7827787e463bc33ffb9e605b3a44b7a53d1e28df198";
            }
            case 22: {
                return "ab439837c2e5d357fc8704c8650499f1e45892880a72e20cf9d5e1bd67887e36";
            }
            case 21: {
                return "7608fa0fa18cdf9a3fc377c32849d300f060b8c31acdf78a6bbd1c4cc77628fa";
            }
            case 20: {
                return "1ff00acf4d101b7d3a85ccbbbb832bf4a412e63b48c8877b1ee88c9f6840548b";
            }
            case 19: {
                return "bfdc237e067ce80b93351469888bc2d2c8e255d5dc53a5d4505ce086fe01aa7b";
            }
            case 18: {
                return "6ce1d5a5c8c86c76fba8e2f91d51e9bc64d236058a1bc5dbeafbffb73bcbd6e0";
            }
            case 17: {
                return "0656ab3f363fc9ff34b6d5253151e7afae74ffceed7c01763d6ef09bdfc6c7e6";
            }
            case 16: {
                return "7197a39376918d849008c03c3e5fa205c5399d749f160d2c2c537c229c852cd1";
            }
            case 15: {
                return "3d9ab0dd2e243c00f37ee0441fd1cb9846dcf74a9c896d37582107c8fe4e4a03";
            }
            case 14: {
                return "0337a08271785f216907d68a5b6da8d8bcb39bd10cec37dd9f84db85cc80509f";
            }
            case 13: {
                return "85026e0729d8bbf1bccc6269f9cf7ab9772b90ad5753ac29b6fa6ea96c9f977a";
            }
            case 12: {
                return "4957751df3ad5a6954cfd868ed8f1e3a13bf2fcd15601b55c807134644e94574";
            }
            case 11: {
                return "0f8b6eedac0128b2ed3b5709662b496665f4b94994ea722011bcb05854dba1a1";
            }
            case 10: {
                return "b8c5df6a3342d5f87d7db08263f9549c276b74ad01d70dbf12ff8a5da20d2eb8";
            }
            case 9: {
                return "5b0307b74e96de861cd3fe6fb734d5ca914740e9308eaadad505ce654e2c73ad";
            }
            case 8: {
                return "bbb39450acad7c6f9972cac101043a8d6ce599b9fe77832310c4e4486c3db62b";
            }
            case 7: {
                return "d52915a2594ff3f5e41445278ebdafa0683df56fb41cdfaab9644ecba67210ef";
            }
            case 6: {
                return "c18e6c7f9ce9dedba8a8cbb9e8b245ca0912945611282c140c549f55406a91db";
            }
            case 5: {
                return "df2b722f53e22476ad77d0517b24f14af2489d0ec359b323a4ffc43058403e01";
            }
            case 4: {
                return "baa0d06e00b28b527c5f84f73213da12d420f3d9b858101da6ac49a614b71190";
            }
            case 3: {
                return "a9aa41c77f240f438384e281dd01fdb3d9aa7fb2881d4810fa4ba20713fcfd49";
            }
            case 2: {
                return "778555daab4a5e0ead751cf45366200c93662d2f4bb7ecf5fe2d774906acc1a5";
            }
            // Case 1 has no body and falls out of the switch to the final return, which holds its
            // key.
            case 1: 
        }
        return "e214573905d30571c95cc1c6c2f687070e8e600898c9427a49df44b71618cc81";
    }

    public static float subtractDivideAdd(float f, float f2, float f3, float f4) {
        // Float division by zero does not throw: (10 - 4) / 2 + 1 = 4.0, but f3 of 0 yields
        // infinity or NaN.
        return (f - f2) / f3 + f4;
    }

    public static float randomScaledMinus(Random random, float f, float f2) {
        // nextFloat lies in [0, 1), so for positive f the result lies in [-f2, f - f2); f = 10 and
        // f2 = 5 give -5 up to just under 5.
        return f * random.nextFloat() - f2;
    }

    public static int subtractDivideAddInt(int n, int n2, int n3, int n4) {
        // Integer division truncates toward zero: (7 - 2) / 2 + 3 = 2 + 3 = 5; n3 of 0 throws
        // ArithmeticException.
        return (n - n2) / n3 + n4;
    }

    // Returns the bundled main dispatcher factories.
    public static Iterator mainDispatcherFactories() {
        try {
            // The iterator runs over a fixed-size list holding exactly one factory, so calling
            // remove on it throws UnsupportedOperationException.
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        }
        catch (Throwable throwable) {
            // Any failure while creating the factory, errors included, is rethrown as
            // ServiceConfigurationError with the same message and the original as its cause.
            throw new ServiceConfigurationError(throwable.getMessage(), throwable);
        }
    }

    public static void callToString(ImageHeaderParser.ImageType imageType) {
        // Calls toString only on a non-null type and drops the text; null does nothing.
        if (imageType != null) {
            imageType.toString();
        }
    }

    @Override
    public final void onRippleClick(RippleView rippleView) {
        int n = LiveWallpaperFragment.DEFAULT_TAB;
    }

    @Override
    public final Integer weekNumber(Long date, CalendarSource calendar) {
        // The year and version codes come from the same date and go to the calendar together with
        // that date's day code.
        int year = ThemeDataHelper.getYearCode(date);
        int version = ThemeDataHelper.getVersionCode(date);
        // The year length comes from a second getYearCode call on the same date and is subtracted
        // from the day position.
        int difference = calendar.dayOfYear(year, version, ThemeDataHelper.getDayCode(date)) - calendar.daysInYear(ThemeDataHelper.getYearCode(date));
        // Integer division truncates toward zero: a difference of 20 gives 20 / 7 - 1 = 1, and 3
        // gives 0 - 1 = -1; every difference from -6 to 6 gives -1.
        return difference / 7 - 1;
    }

    /**
     * Names for the same index range as propertyKey. Index 1 leaves the switch, and unknown indexes throw.
     */
    public static String propertyName(int n) {
        switch (n) {
            default: {
                throw null;
            }
            // Index 35 is also propertyForKey's fallback when no key matches.
            case 35: {
                return "UNRECOGNIZABLE";
            }
            case 34: {
                return "DARK_MODE";
            }
            case 33: {
                return "PBLOB";
            }
            case 32: {
                return "DISABLE_WIDGET_HEIGHT_LIMITATION";
            }
            case 31: {
                return "SHOW_HOME_PAGE_DEBUG_UI";
            }
            case 30: {
                return "ALLOW_AUDIENCE_EXCHANGE_CLICK_OVERRIDE";
            }
            case 29: {
                return "DISABLE_ANR_HANDLER";
            }
            case 28: {
                return "ENABLE_STORIES";
            }
            case 27: {
                return "ENABLE_OMSDK";
            }
            case 26: {
                return "VISIBLE_CHECK_HIDDEN_WIDGET";
            }
            case 25: {
                return "AUTO_COLLAPSE_ON_ERROR";
            }
            case 24: {
                return "DETAILED_ERROR_CODES";
            }
            case 23: {
                return "SET_FETCH_POLICY";
            }
            case 22: {
                return "KEEP_VIEW_ID";
            }
            case 21: {
                return "CCPA_DNS";
            }
            case 20: {
                return "DISABLE_LOCATION_COLLECTION";
            }
            case 19: {
                return "ALLOW_FILE_ACCESS";
            }
            case 18: {
                return "HIDE_SCROLLING_BARS";
            }
            case 17: {
                return "EVENTS_MANAGER_MAX_QUEUE_SIZE";
            }
            case 16: {
                return "EVENTS_MANAGER_ENABLE";
            }
            case 15: {
                return "UNIFIED_ID";
            }
            case 14: {
                return "INIT_ACTIONS";
            }
            case 13: {
                return "ENABLE_HORIZONTAL_SCROLL_PROP";
            }
            case 12: {
                return "USE_ONLINE_TEMPLATE";
            }
            case 11: {
                return "SET_GUEH";
            }
            case 10: {
                return "HOST_NAME";
            }
            case 9: {
                return "FEATURE_FORCE_CLICK_ON_APP";
            }
            case 8: {
                return "OVERRIDE_IMAGE_LOAD";
            }
            case 7: {
                return "KEEP_DEPENDENCIES_PROP";
            }
            case 6: {
                return "API_PARAMS";
            }
            case 5: {
                return "MEDIATED_VIA_PROP";
            }
            case 4: {
                return "USE_HTTP_PROP";
            }
            case 3: {
                return "ENABLE_RAW_DATA_PROP";
            }
            case 2: {
                return "ALLOW_NON_ORGANIC_OVERRIDE_PROP";
            }
            case 1: 
        }
        return "ENABLE_RAW_PROP_FULL";
    }

    public static String runReasonName(int n) {
        // 1 gives INITIALIZE, 2 gives SWITCH_TO_SOURCE_SERVICE and 3 gives DECODE_DATA.
        if (n != 1) {
            if (n != 2) {
                // Any other value gives the four-letter text "null", not a null reference.
                if (n != 3) return "null";
                return "DECODE_DATA";
            }
            return "SWITCH_TO_SOURCE_SERVICE";
        }
        return "INITIALIZE";
    }

    public static int styleValueOf(String name) {
        int n;
        // The null check comes first, so a null name throws NullPointerException before any
        // comparison.
        if (name != null) {
            // Matching is exact and case-sensitive: SPRITZ gives 1, TONAL_SPOT 2, VIBRANT 3,
            // EXPRESSIVE 4, CONTENT 5, and "spritz" is rejected.
            if (name.equals("SPRITZ")) {
                n = 1;
            } else if (name.equals("TONAL_SPOT")) {
                n = 2;
            } else if (name.equals("VIBRANT")) {
                n = 3;
            } else if (name.equals("EXPRESSIVE")) {
                n = 4;
            } else {
                // Any other name throws IllegalArgumentException with the name appended to the
                // message.
                if (!name.equals("CONTENT")) throw new IllegalArgumentException("No enum constant com.android.systemui.monet.Style.".concat(name));
                n = 5;
            }
            return n;
        }
        throw new NullPointerException("Name is null");
    }
}
