/*
 * Sorts theme beans so that higher like counts come first, returning the second bean's like count
 * minus the first's.
 */
package com.welrovan.theme.store;

import app.model2.ThemeDataBean;

import java.util.Comparator;

final class LikesDescendingComparator
        implements Comparator {

    @Override
    public final int compare(Object paramObject1, Object paramObject2) {
        return ((ThemeDataBean) paramObject2).themeLike - ((ThemeDataBean) paramObject1).themeLike;
    }
}
