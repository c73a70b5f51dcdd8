/*
 * Long-press handler that only returns true, reporting each long press as consumed.
 */
package com.model.creative.draggablegridviewpager;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        return true;
    }
}
