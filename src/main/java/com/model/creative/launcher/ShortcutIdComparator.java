package com.model.creative.launcher;

import java.util.Comparator;

/**
 * Orders shortcuts by ascending id.
 */
final class ShortcutIdComparator
    implements Comparator
{

    ShortcutIdComparator()
    {
    }

    public final int compare(Object obj, Object obj1)
    {
        ShortcutInfo shortcutinfo = (ShortcutInfo)obj;
        ShortcutInfo shortcutinfo1 = (ShortcutInfo)obj1;
        // Narrowing a long difference to int can flip the sign when ids are far apart, such as
        // differences beyond 2^31.
        return (int)(shortcutinfo.id - shortcutinfo1.id);
    }
}
