package com.model.creative.launcher;

import java.text.Collator;
import java.util.Comparator;

/** Orders items by their titles as the collator of the language sorts them (a folder sorted by name). */
final class CollatorComparator implements Comparator<ItemInfo> {
    private final Collator mCollator;

    CollatorComparator(Collator collator) {
        mCollator = collator;
    }

    @Override
    public int compare(ItemInfo a, ItemInfo b) {
        String titleA = a.title == null ? "" : a.title.toString().trim();
        String titleB = b.title == null ? "" : b.title.toString().trim();
        return mCollator.compare(titleA, titleB);
    }
}
