package com.model.creative.launcher.allapps;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of the App Library's search page (AppListContainerView, id appList): section headers
 * and app rows from AppListAdapter.
 */
public class AppListRecyclerView extends RecyclerView {

    public AppListRecyclerView(@NonNull Context context) {
        super(context);
    }

    public AppListRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AppListRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
