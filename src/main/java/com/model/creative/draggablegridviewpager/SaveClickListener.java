/*
 * Save button handler. It inserts each entry still in newApps and updates each entry in
 * updatedApps through the resort manager, clearing each list afterwards. It then stores sort mode
 * 3, returns RESULT_OK to the caller and finishes the activity.
 */
package com.model.creative.draggablegridviewpager;

import android.view.View;

import com.model.creative.launcher.data.DrawerResortManager;
import com.model.creative.launcher.setting.data.SettingData;

final class SaveClickListener implements View.OnClickListener {
    final DraggableGridViewPagerTestActivity activity;

    @Override
    public final void onClick(View view) {
        if (activity.resortManager == null) {
            activity.resortManager = DrawerResortManager.getInstance(activity);
        }
        // When no stored order existed, applySortOrder leaves every app in newApps, so the first
        // save inserts the whole list. Otherwise applySortOrder has already inserted and cleared
        // them.
        if (activity.newApps.size() > 0) {
            for (int i = 0; i < activity.newApps.size(); i++) {
                DrawerResortManager.SortApps sortapps = (DrawerResortManager.SortApps)
                        activity.newApps.get(i);
                activity.resortManager.insert(sortapps);
            }
            activity.newApps.clear();
        }
        if (activity.updatedApps.size() > 0) {
            for (int k = 0; k < activity.updatedApps.size(); k++) {
                DrawerResortManager.SortApps sortapps1 =
                        (DrawerResortManager.SortApps)activity.updatedApps.get(k);
                activity.resortManager.update(sortapps1);
            }
            activity.updatedApps.clear();
        }
        SettingData.setAppsSort(3, activity);
        activity.setResult(-1);
        activity.finish();
    }

    SaveClickListener(DraggableGridViewPagerTestActivity activity) {
        this.activity = activity;
    }
}
