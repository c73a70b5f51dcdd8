/*
 * Runs on the UI thread after HotWordCallback. It reads HotWord.txt back and either parses it into
 * activity.hotWords and calls showHotWords, or hides the hot word card when the text is null or
 * empty.
 */
package com.example.search;

import android.text.TextUtils;
import android.view.View;

import app.palette.PaletteUtils;
import util.FileUtils;

final class HotWordLoadTask implements Runnable {
    final HotWordCallback callback;

    HotWordLoadTask(HotWordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        String hotWords = FileUtils.readFile(callback.context, "HotWord.txt");
        SearchActivity activity = callback.activity;
        if (!TextUtils.isEmpty(hotWords)) {
            activity.hotWordBinding.hotWordCard.setVisibility(View.VISIBLE);
            activity.hotWords = PaletteUtils.parseHotWords(hotWords);
            activity.showHotWords();
        } else {
            activity.hotWordBinding.hotWordCard.setVisibility(View.GONE);
        }
    }
}
