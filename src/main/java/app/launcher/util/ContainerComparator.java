/*
 * Orders items by their container value in ascending order. It returns -1, 0 or 1 by direct
 * comparison rather than subtraction, so no overflow can occur.
 */
package app.launcher.util;

import com.model.creative.launcher.ItemInfo;

import java.util.Comparator;

/**
 * Utility comparator which compares ItemInfo's container
 */
public final class ContainerComparator implements Comparator<ItemInfo> {

    @Override
    public final int compare(ItemInfo lhs, ItemInfo rhs) {
        return (lhs.container < rhs.container) ? -1 : ((lhs.container == rhs.container) ? 0 : 1);
    }
}
