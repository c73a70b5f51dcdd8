/*
 * Applies the four filter-group choices from a popup to the owning activity. For each group, a
 * "none selected" flag clears that filter, a missing selection keeps the previous value, and any
 * other selection replaces it. The activity's selectedTags are then rebuilt from the four filters
 * and its adapter is refreshed. Message 6, which NewThemeTabHandler answers by rebuilding
 * filteredThemes, is posted to filterHandler, and the popup closes. The activity, the four
 * FlowLayouts and the popup are fixed at construction and shared with the screen that built them.
 */
package com.welrovan.theme.store;

import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

import com.welrovan.theme.store.util.FlowLayout;

final class FilterApplyListener implements View.OnClickListener {
    FilterApplyListener(NewThemeTabActivity newThemeTabActivity, FlowLayout flowLayout1,
                        FlowLayout flowLayout2, FlowLayout flowLayout3, FlowLayout flowLayout4, PopupWindow popupWindow) {
        activity = newThemeTabActivity;
        filterGroup1 = flowLayout1;
        filterGroup2 = flowLayout2;
        filterGroup3 = flowLayout3;
        filterGroup4 = flowLayout4;
        popup = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        // All four selections and flags are read before any activity field is written, so each
        // group is judged only on its own state.
        String value1 = filterGroup1.selectedValue;
        String value2 = filterGroup2.selectedValue;
        String value3 = filterGroup3.selectedValue;
        String value4 = filterGroup4.selectedValue;

        boolean isOther1 = filterGroup1.noneSelected;
        boolean isOther2 = filterGroup2.noneSelected;
        boolean isOther3 = filterGroup3.noneSelected;
        boolean isOther4 = filterGroup4.noneSelected;

        // Three cases per group: noneSelected forces null even if a value is present; a null value
        // with no flag keeps the earlier filter; otherwise the new value wins. For example, a flag
        // of false, a selection of null and an earlier "dark" leave filter1 as "dark".
        if (isOther1) {
            value1 = null;
        } else if (value1 == null) {
            value1 = activity.filter1;
        }
        activity.filter1 = value1;

        if (isOther2) {
            value2 = null;
        } else if (value2 == null) {
            value2 = activity.filter2;
        }
        activity.filter2 = value2;

        if (isOther3) {
            value3 = null;
        } else if (value3 == null) {
            value3 = activity.filter3;
        }
        activity.filter3 = value3;

        if (isOther4) {
            value4 = null;
        } else if (value4 == null) {
            value4 = activity.filter4;
        }
        activity.filter4 = value4;

        // The list is cleared and refilled in place rather than replaced, so anything holding a
        // reference to selectedTags sees the new contents.
        activity.selectedTags.clear();
        activity.selectedTags.addAll(NewThemeTabActivity.filterThemes(activity, activity.filter1, activity.filter2, activity.filter3, activity.filter4));
        // The adapter may not exist yet; the tag list is still updated so a later adapter picks it
        // up.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }

        // emptyView is shown whenever at least one tag is selected and hidden when the list is
        // empty.
        activity.emptyView.setVisibility(activity.selectedTags.size() > 0 ? View.VISIBLE : View.GONE);
        Message message = Message.obtain();
        // The value 6 must match the code NewThemeTabHandler checks before it refilters.
        message.what = 6;
        activity.filterHandler.sendMessage(message);
        popup.dismiss();
    }

    final NewThemeTabActivity activity;
    final FlowLayout filterGroup1;
    final FlowLayout filterGroup2;
    final FlowLayout filterGroup3;
    final FlowLayout filterGroup4;
    final PopupWindow popup;
}
