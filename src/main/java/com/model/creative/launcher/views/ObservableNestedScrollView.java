package com.model.creative.launcher.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A {@link NestedScrollView} which can notify other objects when its scroll state changed.
 *
 */
public class ObservableNestedScrollView extends NestedScrollView {
    /**
     * Receives only the new vertical scroll position.
     */
    public interface ScrollViewListener {
        void onScrollChanged(int scrollY);
    }

    /**
     * Only one listener is held; setting a new one replaces the old, and null disables
     * notification.
     */
    private ScrollViewListener scrollViewListener;


    public ObservableNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }
    public ObservableNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The listener is called after the superclass has handled the change, and the horizontal
        // position is dropped.
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(y);
        }
    }


    /**
     * Set {@link ScrollViewListener}.
     *
     * @param sl A scroll view listener,
     *           refer to {@link ScrollViewListener}
     */
    public void setScrollViewListener(ScrollViewListener sl) {
        scrollViewListener = sl;
    }

}
