/*
 * Mirrors its own pressed and hovered state onto another view, found by id in its parent, so
 * pressing this layout also shows the pressed look on that view.
 */
package com.model.creative.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A view that proxies its pressed and hovered state to the sibling view
 * whose id is given in its styled attributes.
 */
public class DrawableStateProxyView extends LinearLayout {
    private int mViewId;
    private View mView;

    public DrawableStateProxyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableStateProxyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Retrieve the proxied view id.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.DrawableStateProxyView, defStyle, 0);
        // A missing attribute gives -1, which findViewById never matches, so nothing is mirrored.
        mViewId = a.getResourceId(0, -1);
        a.recycle();

        setFocusable(false);
    }

    @Override
    public final boolean onHoverEvent(MotionEvent event){
        // Returning false leaves every hover event unconsumed.
        return false;
    }

    @Override
    protected final void drawableStateChanged() {
        super.drawableStateChanged();

        // The target is looked up through the parent once and cached; a null result is retried on
        // the next state change.
        if (mView == null) {
            View parent = (View) getParent();
            if (parent != null) {
                mView = parent.findViewById(mViewId);
            }
        }

        if (mView != null) {
            mView.setPressed(isPressed());
            mView.setHovered(isHovered());
        }
    }
}
