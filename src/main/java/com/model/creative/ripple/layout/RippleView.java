package com.model.creative.ripple.layout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The launcher's ripple frame: the search module's ripple view, telling a listener with no arguments once
 * the ripple of a tap has run.
 */
public class RippleView extends com.example.search.view.RippleView {

    /** Told when the ripple of a tap has run. */
    public interface OnRippleCompleteListener {
        void onComplete();
    }

    /** The short name some callers use for OnRippleCompleteListener. */
    public interface OnCompleteListener extends OnRippleCompleteListener {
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

    /** Sets the listener told when a tap's ripple has run. */
    public void setOnRippleCompleteListener(final OnRippleCompleteListener listener) {
        setOnRippleCompleteListener(listener == null ? null
                : (com.example.search.view.RippleView.OnRippleCompleteListener) rippleView -> listener.onComplete());
    }

    /** The short name some callers use for setOnRippleCompleteListener. */
    public void setOnCompleteListener(OnCompleteListener listener) {
        setOnRippleCompleteListener(listener);
    }
}
