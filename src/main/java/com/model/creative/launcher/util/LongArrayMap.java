/*
 * Adds map-style helpers and for-each iteration to LongSparseArray. The iterator visits the values
 * by index, which is ascending key order.
 */
package com.model.creative.launcher.util;

import android.util.LongSparseArray;

import java.util.Iterator;

/** A map from item ids to items that can be walked in a for-each loop and copied. */
public class LongArrayMap<E> extends LongSparseArray<E> implements Iterable<E> {

    public boolean containsKey(long key) {
        return indexOfKey(key) >= 0;
    }

    public boolean isEmpty() {
        return size() <= 0;
    }

    @Override
    public LongArrayMap<E> clone() {
        return (LongArrayMap<E>) super.clone();
    }

    @Override
    public Iterator<E> iterator() {
        return new Iterator<E>() {
            private int mIndex = 0;

            @Override
            public boolean hasNext() {
                // size() is read on each call, so the loop follows the map's current size.
                return mIndex < size();
            }

            @Override
            public E next() {
                return valueAt(mIndex++);
            }

            @Override
            public void remove() {
                // Entries can't be removed through the iterator.
                throw new UnsupportedOperationException();
            }
        };
    }
}
