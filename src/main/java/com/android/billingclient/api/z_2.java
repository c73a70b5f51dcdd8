package com.android.billingclient.api;

import java.util.Collection;
import java.util.Map;

/**
 * The app's own collection checks under this package name.
 */
public final class z_2 {
    private z_2() {
    }

    /** Null or empty. */
    public static boolean c(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Not null and not empty. */
    public static boolean d(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    /** Not null and not empty. */
    public static boolean e(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
