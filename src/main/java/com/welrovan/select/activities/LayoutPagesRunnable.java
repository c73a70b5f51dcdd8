/*
 * Applies the row count and cell size again to each page of the activity's PagedView, then asks
 * for a new layout pass. refreshList posts it after adding the pages, so it runs on a later turn
 * of the main thread's queue, once that method has returned.
 */
package com.welrovan.select.activities;

import com.welrovan.select.view.PageLayout;

final class LayoutPagesRunnable implements Runnable {

    final SelectAppsActivity activity;
    final int pageCount;
    final int pageWidth;
    final int pageHeight;

    @Override
    public final void run() {
        for (int i = 0; i < pageCount; i++) {
            PageLayout pageLayout = (PageLayout) activity.pagedView.getChildAt(i);
            if (pageLayout != null) {
                pageLayout.setup(activity.rowsPerPage, pageWidth, pageHeight);
            }
        }
        activity.pagedView.requestLayout();
    }

    LayoutPagesRunnable(SelectAppsActivity activity, int pageCount, int pageWidth, int pageHeight) {
        this.activity = activity;
        this.pageCount = pageCount;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
    }
}
