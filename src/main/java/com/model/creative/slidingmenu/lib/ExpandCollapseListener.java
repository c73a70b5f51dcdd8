package com.model.creative.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ends a height animation of the widget: a collapsed view is hidden, and the view's height goes
 * back to wrapping its content so later changes of the content show.
 */
final class ExpandCollapseListener extends AnimatorListenerAdapter {
    private final BlurConstraintLayoutWidget widget;
    private final View view;

    ExpandCollapseListener(BlurConstraintLayoutWidget widget, View view) {
        this.widget = widget;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (widget.visibilityState == 0) {
            view.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);
        }
    }
}
