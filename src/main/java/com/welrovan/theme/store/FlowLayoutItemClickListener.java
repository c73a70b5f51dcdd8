/*
 * Gives a FlowLayout single-choice selection where a second click on the chosen child clears the
 * choice. One listener is bound per child index; on click it sets the layout's selectedValue and
 * noneSelected and recolors every child.
 */
package com.welrovan.theme.store;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.welrovan.theme.store.util.FlowLayout;

final class FlowLayoutItemClickListener implements View.OnClickListener {
    private final FlowLayout layout;
    private final int index;

    FlowLayoutItemClickListener(FlowLayout layout, int index) {
        this.layout = layout;
        this.index = index;
    }

    public final void onClick(View v) {
        FlowLayout layout = this.layout;
        int index = this.index;
        // Set before the loop; the deselect branch below clears it again.
        layout.selectedValue = String.valueOf(index);
        // Toggles the clicked child and deselects all others
        for (int i = 0; i < layout.getChildCount(); i++) {
            // The cast requires every child of the layout to be a TextView.
            TextView child = (TextView) layout.getChildAt(i);
            Resources resources;
            int colorId;
            // Example: child 2 selected and clicked again gives selectedValue null and
            // noneSelected true; clicking child 0 instead gives "0" and deselects child 2.
            if (i == index) {
                if (!child.isSelected()) {
                    layout.noneSelected = false;
                    child.setSelected(true);
                    resources = layout.getResources();
                    colorId = 2131099782;
                } else {
                    layout.selectedValue = null;
                    layout.noneSelected = true;
                    child.setSelected(false);
                    resources = layout.getResources();
                    colorId = 2131099762;
                }
            } else {
                child.setSelected(false);
                resources = layout.getResources();
                colorId = 2131099762;
            }
            child.setTextColor(resources.getColor(colorId));
        }
    }
}
