package com.welrovan.toolboxlib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The slot of a toolbox grid item that can hold a whole view (a panel the host adds) in place of
 * the item's icon.
 */
public class ToolboxWrapView extends FrameLayout {

    public ToolboxWrapView(Context context) {
        this(context, null);
    }

    public ToolboxWrapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolboxWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
