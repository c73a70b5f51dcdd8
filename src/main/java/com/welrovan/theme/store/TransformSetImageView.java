package com.welrovan.theme.store;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The wallpaper image of the set screen. It scales from the card size to the full screen when
 * shown, and is marked settled once that animation ends.
 */
public class TransformSetImageView extends ImageView {
    private boolean transforming;

    public TransformSetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransformSetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Scales from the given fraction of the screen up to full size. */
    public void startTransform(float fromScale) {
        transforming = true;
        ValueAnimator animator = ValueAnimator.ofFloat(fromScale, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                setScaleX(scale);
                setScaleY(scale);
            }
        });
        animator.addListener(new TransformAnimatorListener(this));
        animator.start();
    }

    public boolean isTransforming() {
        return transforming;
    }

    public void onTransformAnimationEnd() {
        transforming = false;
    }
}
