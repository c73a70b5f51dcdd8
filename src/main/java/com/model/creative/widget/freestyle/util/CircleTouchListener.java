/*
 * Animates an icon's inner image down when a touch starts and back up when it ends or is
 * cancelled, for the icon views of one CircleAdapter. The animating flag lets one down animation
 * start at a time. A CircleResetRunnable, posted through the Activity's decor view handler, sets
 * the flag back 100 ms after release.
 */
package com.model.creative.widget.freestyle.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.media.R;

final class CircleTouchListener implements View.OnTouchListener {
    private final CircleAdapter adapter;
    /**
     * True while a touch-down may start the press animation; a down clears it and
     * CircleResetRunnable restores it.
     */
    boolean animating;

    CircleTouchListener(CircleAdapter circleAdapter) {
        adapter = circleAdapter;
        animating = true;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        View findViewById = view.findViewById(R.id.icon);
        if (findViewById != null) {
            // Action 0 is ACTION_DOWN; 1 and 3 are ACTION_UP and ACTION_CANCEL. setFillAfter keeps
            // the icon pressed until the up animation replaces it.
            if (motionEvent.getAction() == 0 && animating) {
                Animation pressAnimation = AnimationUtils.loadAnimation(adapter.context, R.anim.menu_customize_icon_down);
                pressAnimation.setFillAfter(true);
                findViewById.startAnimation(pressAnimation);
                animating = false;
            } else if (motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
                Animation loadAnimation = AnimationUtils.loadAnimation(adapter.context, R.anim.menu_customize_icon_up);
                loadAnimation.setFillAfter(true);
                CircleResetRunnable resetRunnable = new CircleResetRunnable(this);
                findViewById.startAnimation(loadAnimation);
                ((Activity) adapter.context).getWindow().getDecorView().getHandler().removeCallbacks(resetRunnable);
                ((Activity) adapter.context).getWindow().getDecorView().getHandler().postDelayed(resetRunnable, 100L);
            }
        }
        // Not consuming the event lets the view's click listener still fire.
        return false;
    }
}
