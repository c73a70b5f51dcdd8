/*
 * Pairs a component name with a user so the pair can key hash maps. Both fields are final, so the
 * hash is computed once, and equals compares the same two fields, with null equal only to null.
 */
package com.model.creative.launcher.util;

import android.content.ComponentName;

import com.model.creative.launcher.compat.UserHandleCompat;

import java.util.Arrays;

/** An activity of a user: the key of the icon cache and of the app lists. */
public class ComponentKey {
    public final ComponentName componentName;
    public final UserHandleCompat user;
    private final int mHashCode;

    public ComponentKey(ComponentName componentName, UserHandleCompat user) {
        this.componentName = componentName;
        this.user = user;
        // Arrays.hashCode accepts null elements, so a key with a null field still gets a hash.
        mHashCode = Arrays.hashCode(new Object[]{componentName, user});
    }

    @Override
    public int hashCode() {
        return mHashCode;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ComponentKey)) {
            return false;
        }
        ComponentKey other = (ComponentKey) o;
        return equalsOrNull(other.componentName, componentName) && equalsOrNull(other.user, user);
    }

    private static boolean equalsOrNull(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString() {
        // A null component name prints as "null", so the text always has the name#user form.
        return (componentName == null ? "null" : componentName.flattenToString()) + "#" + user;
    }
}
