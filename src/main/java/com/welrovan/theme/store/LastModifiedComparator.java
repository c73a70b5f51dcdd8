/*
 * Orders theme beans by file modification time in ascending order, so older files sort first; it
 * compares rather than subtracts, so large gaps cannot overflow.
 */
package com.welrovan.theme.store;

import app.model2.ThemeDataBean;

import java.util.Comparator;

final class LastModifiedComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        long firstModified = ((ThemeDataBean) first).themeFileLastModified;
        long secondModified = ((ThemeDataBean) second).themeFileLastModified;
        return firstModified > secondModified ? 1 : firstModified == secondModified ? 0 : -1;
    }
}
