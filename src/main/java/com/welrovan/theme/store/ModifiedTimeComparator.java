/*
 * Sorts theme entries by themeFileLastModified, newest first, with equal times comparing as 0.
 */
package com.welrovan.theme.store;

import app.model2.ThemeDataBean;

import java.util.Comparator;

final class ModifiedTimeComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        ThemeDataBean bean1 = (ThemeDataBean) o1;
        ThemeDataBean bean2 = (ThemeDataBean) o2;
        // For example, 200 versus 100 gives -1, so the entry with time 200 sorts first.
        return (bean1.themeFileLastModified <= bean2.themeFileLastModified)
                ? (bean1.themeFileLastModified == bean2.themeFileLastModified) ? 0 : 1 : -1;
    }
}
