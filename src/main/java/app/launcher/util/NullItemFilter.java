/*
 * Matches only null items; every non-null item tests false, whatever its fields hold.
 */
package app.launcher.util;

import com.model.creative.launcher.ItemInfo;

import java.util.function.Predicate;

public final class NullItemFilter implements Predicate<ItemInfo> {
    @Override
    public final boolean test(ItemInfo info) {
        return info == null;
    }
}
