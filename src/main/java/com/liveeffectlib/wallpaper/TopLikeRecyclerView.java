package com.liveeffectlib.wallpaper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView of live wallpapers; its adapter is set by the screen that shows it. */
public class TopLikeRecyclerView extends RecyclerView {
    public TopLikeRecyclerView(Context context) {
        super(context);
    }

    public TopLikeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
