/*
 * Holds a zero DEFAULT constant and a private static String-to-byte-array map.
 */
package constants;

import java.util.HashMap;

public final class DefaultValues {

    public static final int DEFAULT = 0;

    private static final HashMap<String, byte[]> DETAIL_SWITCHER = new HashMap<>();

}
