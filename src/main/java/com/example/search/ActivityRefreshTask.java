/*
 * Runnable that calls showHotWords on the given SearchActivity, so that call can be posted or
 * scheduled.
 */
package com.example.search;

final class ActivityRefreshTask implements Runnable {
    final SearchActivity activity;

    ActivityRefreshTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showHotWords();
    }
}
