/*
 * Grid item click handler with an empty body, so taps run no action here.
 */
package com.model.creative.draggablegridviewpager;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
