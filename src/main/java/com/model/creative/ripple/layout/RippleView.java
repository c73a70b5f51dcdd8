package com.model.creative.ripple.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame that answers a tap with a ripple spreading from the touch point, and tells its listener
 * once the ripple has run.
 */
public class RippleView extends FrameLayout {

    /** Told when the ripple of a tap has run. */
    public interface OnRippleCompleteListener {
        void onComplete();
    }

    /** The short name some callers use for OnRippleCompleteListener. */
    public interface c extends OnRippleCompleteListener {
    }

    private static final int RIPPLE_DURATION = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRippleCompleteListener listener;
    private ValueAnimator animator;
    private float centerX;
    private float centerY;
    private float radius;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setClickable(true);
        paint.setColor(0x22000000);
    }

    /** Sets the listener told when a tap's ripple has run. */
    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.listener = listener;
    }

    /** The short name some callers use for setOnRippleCompleteListener. */
    public void e(c listener) {
        setOnRippleCompleteListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            centerX = event.getX();
            centerY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        startRipple();
        return handled;
    }

    private void startRipple() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        float maxRadius = (float) Math.hypot(Math.max(centerX, getWidth() - centerX),
                Math.max(centerY, getHeight() - centerY));
        animator = ValueAnimator.ofFloat(0f, maxRadius);
        animator.setDuration(RIPPLE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                radius = 0;
                invalidate();
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (radius > 0) {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }
}
