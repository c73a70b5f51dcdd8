/*
 * Joins strings: concat builds one from two parts, and appendTwo adds two parts to the caller's
 * builder and returns its whole text.
 */
package android.support.v4.media;

public final class ConcatHelper {
    public static String concat(String prefix, String suffix) {
        // A null prefix throws NullPointerException from the StringBuilder constructor.
        return new StringBuilder(prefix).append(suffix).toString();
    }

    public static String appendTwo(StringBuilder stringBuilder, String first, String second) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        return stringBuilder.toString();
    }
}
