/*
 * Recomputes the activity's filteredThemes on whatever Looper it is given when it receives message
 * 6. It keeps only the themes whose categoryTags contain every entry of selectedTags. It then
 * posts message 7 to the activity's uiHandler so the screen can show the result. Any other message
 * code is ignored.
 */
package com.welrovan.theme.store;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.model2.ThemeDataBean;

import java.util.ArrayList;

final class NewThemeTabHandler extends Handler {
    NewThemeTabHandler(NewThemeTabActivity newThemeTabActivity, Looper looper) {
        super(looper);
        activity = newThemeTabActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        int i = message.what;
        if (i == 6) {
            ArrayList<ThemeDataBean> passedList = new ArrayList<>();
            // Each theme passes only if every selected tag is found. With selectedTags [a, b] and
            // theme tags [a, c], the count is 1, not 2, so the theme is dropped. An empty
            // selectedTags gives 0 == 0, so every theme passes. A repeated tag counts once for
            // each time it appears.
            for (ThemeDataBean themeDataBean : activity.allThemes) {
                ArrayList<String> categoryTags = themeDataBean.categoryTags;
                int matchCount = 0;
                for (int tagIndex = 0; tagIndex < activity.selectedTags.size(); tagIndex++) {
                    if (categoryTags.contains(activity.selectedTags.get(tagIndex))) {
                        matchCount++;
                    }
                }
                if (matchCount == activity.selectedTags.size()) {
                    passedList.add(themeDataBean);
                }
            }
            // The results are gathered in a separate list first, so filteredThemes is only cleared
            // once the full pass is done.
            activity.filteredThemes.clear();
            activity.filteredThemes.addAll(passedList);
            Message obtain = Message.obtain();
            obtain.what = 7;
            activity.uiHandler.sendMessage(obtain);
        }
    }

    final NewThemeTabActivity activity;
}
