/*
 * Plain holder for one chooser entry: theme key, preview layout, badge flag and which inflater to
 * use.
 */
package com.model.creative.widget.clock;

public final class ThemeItem {
    boolean hasBadge, secondaryLayout;
    int layoutRes;
    String themeKey;

    public ThemeItem(String themeKey, int layoutRes, boolean addBadge) {
        this.layoutRes = layoutRes;
        this.themeKey = themeKey;
        this.hasBadge = addBadge;
        secondaryLayout = false;
    }
}
