/*
 * Holds arrays of attribute ids to pass to obtainStyledAttributes; the position of an attribute in
 * an array is the index TypedArray.getIndex reports for it. The values in each array are in
 * ascending order, as obtainStyledAttributes requires, so a new id must go in its sorted place,
 * and the indices after it shift.
 */
package com.welrovan.theme;

public final class R$styleable {
    public static final int[] switchViewAttrs = new int[]{
        2130968653,
        2130968654,
        2130969064,
        2130969116,
        2130969158
    };
    public static final int[] attrsFour = new int[]{
        2130968958,
        2130968959,
        2130969410,
        2130969821
    };
    public static final int[] attrsFive = new int[]{
        2130969332,
        2130969333,
        2130969334,
        2130969335,
        2130969336
    };
    public static final int[] attrsFourteen = new int[]{
        2130969556,
        2130969567,
        2130969606,
        2130969607,
        2130969608,
        2130969609,
        2130969610,
        2130969612,
        2130969613,
        2130969614,
        2130969616,
        2130969618,
        2130969619,
        2130969620
    };
    public static final int[] attrsSingle = new int[]{
        2130969604
    };
    public static final int[] attrsWithAndroid = new int[]{
        16842964,
        2130969415,
        2130969416
    };
    public static final int[] attrsPair = new int[]{
        2130968576,
        2130969414
    };
    public static final int[] attrsSix = new int[]{
        2130969417,
        2130969418,
        2130969419,
        2130969420,
        2130969421,
        2130969422
    };

    /**
     * Private, so the holder is never instantiated and serves only its static arrays.
     */
    private R$styleable() {
    }
}
