/*
 * Defers filling every page after the first: refreshList posts it with a 500 ms delay, and it
 * hands the activity to fillPages.
 */
package com.welrovan.select.activities;

final class FillPagesRunnable implements Runnable {

    final SelectAppsActivity activity;

    FillPagesRunnable(SelectAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SelectAppsActivity.fillPages(activity);
    }

}
