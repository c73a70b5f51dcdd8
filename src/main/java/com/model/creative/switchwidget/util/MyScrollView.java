/*
 * A ScrollView whose touch interception can be switched off so children receive every touch; while
 * scrollDisabled is false it behaves as a plain ScrollView.
 */
package com.model.creative.switchwidget.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private boolean scrollDisabled;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves each gesture to the children, so no touch scroll can begin.
        if (scrollDisabled) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    public final void enableScrolling() {
        scrollDisabled = false;
    }

}
