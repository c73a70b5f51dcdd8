/*
 * A value key that is equal, and hashes alike, exactly when package, user and id all match, nulls
 * included, so it can key hash maps and sets.
 */
package com.model.creative.launcher.otherappscreateshortcut;

import android.os.UserHandle;

import java.util.Arrays;

/** A pinned (deep) shortcut of an app: its package, user and shortcut id. */
public class ShortcutKey {
    public final String packageName;
    public final UserHandle user;
    public final String id;

    public ShortcutKey(String packageName, UserHandle user, String id) {
        this.packageName = packageName;
        this.user = user;
        this.id = id;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode counts a null field as 0, so keys with null fields still hash.
        return Arrays.hashCode(new Object[]{packageName, user, id});
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ShortcutKey)) {
            return false;
        }
        ShortcutKey other = (ShortcutKey) o;
        return equalsOrNull(packageName, other.packageName) && equalsOrNull(user, other.user)
                && equalsOrNull(id, other.id);
    }

    private static boolean equalsOrNull(Object a, Object b) {
        // Two nulls match; a null against a value does not.
        return a == null ? b == null : a.equals(b);
    }
}
