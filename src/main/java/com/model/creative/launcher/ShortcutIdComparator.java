/*
 * Orders ShortcutInfo items by ascending id, using the difference of the two ids cast to int, e.g.
 * ids 3 and 5 give -2, so 3 sorts first.
 */
package com.model.creative.launcher;

import java.util.Comparator;

final class ShortcutIdComparator
    implements Comparator
{

    ShortcutIdComparator()
    {
    }

    public final int compare(Object lhs, Object rhs)
    {
        ShortcutInfo lhsInfo = (ShortcutInfo)lhs;
        ShortcutInfo rhsInfo = (ShortcutInfo)rhs;
        return (int)(lhsInfo.id - rhsInfo.id);
    }
}
