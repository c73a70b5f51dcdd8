/*
 * Shows three translucent white circles centred in the layout, each growing to three times its
 * size while fading out, started a third of a cycle apart so they follow one another. init builds
 * the circles and one AnimatorSet from the current size, so it has to run after layout, and it has
 * effect only once. showWaveAnimation reveals the circles and starts the set. Detaching from the
 * window cancels a started set and flags it, and the next attach starts it again.
 */
package com.model.creative.launcher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/** The first-run loading screen's background: circles that spread from the middle, one after another. */
public class LauncherLoadingRippleBackground extends RelativeLayout {
    private static final int RIPPLE_COUNT = 3;
    /**
     * Each circle's grow-and-fade cycle lasts 3000 ms. The start delays spread RIPPLE_COUNT
     * circles evenly over one cycle.
     */
    private static final int DURATION = 3000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<RippleCircle> mRipples = new ArrayList<RippleCircle>();
    private AnimatorSet mAnimatorSet;
    private boolean mInited;
    private boolean mRestartOnAttach;

    public LauncherLoadingRippleBackground(Context context) {
        this(context, null);
    }

    public LauncherLoadingRippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        // ARGB colour: white with alpha 0x33 out of 0xFF, so every circle is a faint white disc
        // before its own alpha animation fades it further.
        mPaint.setColor(0x33FFFFFF);
    }

    /** Makes the circles once the size is known. */
    public void init() {
        if (mInited) {
            return;
        }
        mInited = true;
        // Each circle is a third of the shorter side, at least 1 px; before layout both sizes are
        // 0 and size becomes 1. For example, 1080×1920 gives 360 px circles that scale up to 1080
        // px, the full width.
        int size = Math.max(1, Math.min(getWidth(), getHeight()) / 3);
        ArrayList<Animator> animators = new ArrayList<Animator>();
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            RippleCircle ripple = new RippleCircle(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.addRule(CENTER_IN_PARENT, TRUE);
            // Index 0 places each circle below the children already in the layout, so the ripples
            // stay behind the loading content.
            addView(ripple, 0, lp);
            ripple.setVisibility(INVISIBLE);
            mRipples.add(ripple);
            // i × 3000 / 3 gives delays of 0, 1000 and 2000 ms; the multiplication happens in long
            // before the division.
            long delay = (long) i * DURATION / RIPPLE_COUNT;
            animators.add(repeat(ObjectAnimator.ofFloat(ripple, "scaleX", 1f, 3f), delay));
            animators.add(repeat(ObjectAnimator.ofFloat(ripple, "scaleY", 1f, 3f), delay));
            animators.add(repeat(ObjectAnimator.ofFloat(ripple, "alpha", 1f, 0f), delay));
        }
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animators);
    }

    private static ObjectAnimator repeat(ObjectAnimator a, long delay) {
        a.setRepeatCount(ValueAnimator.INFINITE);
        a.setRepeatMode(ValueAnimator.RESTART);
        a.setStartDelay(delay);
        a.setDuration(DURATION);
        return a;
    }

    /** Starts the circles spreading. */
    public void showWaveAnimation() {
        // Before init there is no set, so this does nothing. A running set is not started a second
        // time.
        if (mAnimatorSet == null || mAnimatorSet.isRunning()) {
            return;
        }
        for (RippleCircle ripple : mRipples) {
            ripple.setVisibility(VISIBLE);
        }
        mAnimatorSet.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRestartOnAttach) {
            mRestartOnAttach = false;
            showWaveAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // isStarted is also true during a start delay, so a set detached before its first circle
        // moved is still restarted on the next attach.
        if (mAnimatorSet != null && mAnimatorSet.isStarted()) {
            mRestartOnAttach = true;
            mAnimatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    private final class RippleCircle extends View {
        RippleCircle(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The radius is half the shorter side and the centre is (r, r), so each circle fills
            // the square view it was given.
            float r = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(r, r, r, mPaint);
        }
    }
}
