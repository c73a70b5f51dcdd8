/*
 * Animates an icon's inner image down when a touch starts and back up when it ends or is
 * cancelled, for the icon views of one FreeStyleShapeLayout. The animating flag lets only one down
 * animation begin until a ResetPressRunnable, posted through the Activity's decor view handler,
 * restores the flag 100 ms after release.
 */
package com.model.creative.widget.freestyle.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.media.R;

final class IconTouchListener implements View.OnTouchListener {
    private final FreeStyleShapeLayout shapeLayout;
    /**
     * True while a touch-down may start the press animation; cleared on down and restored by
     * ResetPressRunnable.
     */
    boolean animating;

    IconTouchListener(FreeStyleShapeLayout shapeLayout) {
        this.shapeLayout = shapeLayout;
        animating = true;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Animation animation;
        Animation animation2;
        View findViewById = view.findViewById(R.id.icon);
        if (findViewById != null) {
            // Action 0 is ACTION_DOWN; 1 and 3 are ACTION_UP and ACTION_CANCEL. setFillAfter holds
            // the pressed state until the up animation runs.
            if (motionEvent.getAction() == 0 && animating) {
                animation = AnimationUtils.loadAnimation(shapeLayout.context, R.anim.menu_customize_icon_down);
                animation.setFillAfter(true);
                findViewById.startAnimation(animation);
                animating = false;
            } else if (motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
                animation2 = AnimationUtils.loadAnimation(shapeLayout.context, R.anim.menu_customize_icon_up);
                animation2.setFillAfter(true);
                ResetPressRunnable resetPressRunnable = new ResetPressRunnable(this);
                findViewById.startAnimation(animation2);
                ((Activity) shapeLayout.context).getWindow().getDecorView().getHandler().removeCallbacks(resetPressRunnable);
                ((Activity) shapeLayout.context).getWindow().getDecorView().getHandler().postDelayed(resetPressRunnable, 100L);
            }
        }
        // The event stays unconsumed, so the click listener still receives the tap.
        return false;
    }
}
