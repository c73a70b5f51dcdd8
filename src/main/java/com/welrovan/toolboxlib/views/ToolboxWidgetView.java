package com.welrovan.toolboxlib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the toolbox's panels (themes, wallpapers, weather): a frame each panel inflates its
 * layout into.
 */
public class ToolboxWidgetView extends FrameLayout {

    public ToolboxWidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolboxWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
