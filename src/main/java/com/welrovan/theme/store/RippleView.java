package com.welrovan.theme.store;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The store's ripple frame: the search module's ripple view, reporting the finished ripple of a tap to a
 * RippleListener.
 */
public class RippleView extends com.example.search.view.RippleView {

    public interface RippleListener {
        void onRippleClick(RippleView rippleView);
    }

    public RippleView(Context context) {
        super(context);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRippleListener(final RippleListener listener) {
        setOnRippleCompleteListener(listener == null ? null : new OnRippleCompleteListener() {
            @Override
            public void onComplete(com.example.search.view.RippleView rippleView) {
                listener.onRippleClick(RippleView.this);
            }
        });
    }
}
