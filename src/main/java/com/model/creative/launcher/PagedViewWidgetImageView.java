package com.model.creative.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view for widgets in the AppsCustomize page whose layout requests can be switched off.
 */
class PagedViewWidgetImageView extends ImageView {
    /**
     * When false, requestLayout calls are dropped, so changes to the image do not cause a
     * relayout.
     */
    public boolean mAllowRequestLayout = true;

    public PagedViewWidgetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestLayout() {
        if (mAllowRequestLayout) {
            super.requestLayout();
        }
    }
}
