package com.model.creative.launcher.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Overlay over the home screen that shows the swipe gestures once; a tap anywhere closes it and
 * tells the listener, which removes it from the launcher.
 */
public class HomePageGestureGuide extends FrameLayout {

    public interface OnCloseListener {
        void onClose();
    }

    private OnCloseListener mOnCloseListener;

    public HomePageGestureGuide(Context context) {
        this(context, null);
    }

    public HomePageGestureGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mOnCloseListener = listener;
    }

    public void close() {
        if (mOnCloseListener != null) {
            mOnCloseListener.onClose();
        }
    }
}
