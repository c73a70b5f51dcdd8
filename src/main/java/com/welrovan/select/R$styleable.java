/*
 * Groups three attribute resource ids into one array; the private constructor blocks instances.
 */
package com.welrovan.select;

public final class R$styleable {

    public static final int[] attrIds = {
        R.attr.layoutManager, R.attr.recyclerViewStyle, R.attr.spanCount
    };

    private R$styleable() {
    }

}
