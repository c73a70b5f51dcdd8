/*
 * Holds one widget list row, finding its cell container and section title once, when the holder is
 * built, so binding can reuse them.
 */
package com.model.creative.launcher.widget;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.BubbleTextView;
import com.model.creative.launcher.R;

public final class WidgetsRowViewHolder extends RecyclerView.ViewHolder {
    public final ViewGroup cellContainer;
    public final BubbleTextView title;
    public WidgetsRowViewHolder(ViewGroup container) {
        super(container);
        cellContainer = container.findViewById(R.id.widget_cell_container);
        title = container.findViewById(R.id.widget_section_title);
    }
}
