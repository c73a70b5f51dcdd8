/*
 * Draws a fill-coloured shape under its children in dispatchDraw, chosen by a three-value state.
 * Before the start nothing is drawn. During the animation it draws a growing circle or a clamped
 * rounded card, and once finished it fills the whole rectangle. The two start methods record the
 * origin and the shape mode, compute a radius large enough to reach the frame's far edges, and
 * return a ValueAnimator whose updates store the radius and redraw. The caller must start the
 * returned animator. A fill colour of 0 suppresses drawing in every state.
 */
package com.reveal.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * A frame whose background is revealed from a point: a circle (or a rounded card) of the fill
 * colour grows from there until it covers the frame. Open folders are drawn on it.
 */
public class RevealBackgroundView extends FrameLayout {
    /**
     * mRevealState holds one of these values; only the end listener and setToFinishedFrame move it
     * to finished.
     */
    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_FILL_STARTED = 1;
    public static final int STATE_FINISHED = 2;

    /**
     * Accelerating, so the shape grows slowly at first and fastest near the end.
     */
    private static final Interpolator INTERPOLATOR = new AccelerateInterpolator();
    private static final int DEFAULT_FILL_DURATION = 400;

    private int mRevealState = STATE_NOT_STARTED;
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCurrentRadius;
    private final RectF mCurrentRect = new RectF();
    private boolean mRoundRect;
    private float mCornerRadius;
    private int mStartX;
    private int mStartY;
    private int mDuration = DEFAULT_FILL_DURATION;

    public RevealBackgroundView(Context context) {
        this(context, null);
    }

    public RevealBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        mFillPaint.setStyle(Paint.Style.FILL);
        // Colour 0 means no fill until setFillPaintColor sets one, because dispatchDraw checks for
        // 0.
        mFillPaint.setColor(0);
        // A 16 dp corner radius converted to pixels.
        mCornerRadius = 16 * context.getResources().getDisplayMetrics().density;
    }

    /** The colour the reveal fills the frame with. */
    public void setFillPaintColor(int color) {
        mFillPaint.setColor(color);
        invalidate();
    }

    /** The length of the reveal in ms. */
    public void setDuration(int duration) {
        // Read only when an animator is built, so a change affects the next start call, not an
        // animator already running.
        mDuration = duration;
    }

    /** Shows the frame filled, without animation. */
    public void setToFinishedFrame() {
        mRevealState = STATE_FINISHED;
        invalidate();
    }

    /**
     * The animator of a circle that grows from the location (in this frame) until it covers a
     * frame of width by height; startRadius is where it starts (0 when negative).
     */
    public Animator startFromLocationWithWH(int[] location, int startRadius, int width, int height) {
        mRoundRect = false;
        mStartX = location[0];
        mStartY = location[1];
        // The end radius is the distance to the farthest corner, so the circle covers the frame.
        // Starting at (100, 300) in 400x500 gives hypot(300, 300) ≈ 424.3.
        float endRadius = (float) Math.hypot(Math.max(mStartX, width - mStartX),
                Math.max(mStartY, height - mStartY));
        // A negative start radius is clamped to 0.
        return makeAnimator(Math.max(0, startRadius), endRadius, width, height);
    }

    /** Like startFromLocationWithWH, with a rounded card growing from the location. */
    public Animator startRoundRectFromLocationWithWH(int[] location, int startRadius, int width, int height) {
        mRoundRect = true;
        mStartX = location[0];
        mStartY = location[1];
        // For the card, the largest distance to any edge is enough, because the clamped square
        // then reaches all four edges. The same start gives 300, and the square (-200, 0, 400,
        // 600) clamps to (0, 0, 400, 500).
        float endRadius = Math.max(Math.max(mStartX, width - mStartX), Math.max(mStartY, height - mStartY));
        return makeAnimator(Math.max(0, startRadius), endRadius, width, height);
    }

    private Animator makeAnimator(float from, float to, final int width, final int height) {
        // The state is set to started when the animator is built, not when it begins running.
        mRevealState = STATE_FILL_STARTED;
        ValueAnimator anim = ValueAnimator.ofFloat(from, to);
        anim.setDuration(mDuration);
        anim.setInterpolator(INTERPOLATOR);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentRadius = (Float) animation.getAnimatedValue();
                if (mRoundRect) {
                    // The card is the square of half-side mCurrentRadius around the start point,
                    // clamped to the 0..width and 0..height bounds given to the start method.
                    mCurrentRect.set(Math.max(0, mStartX - mCurrentRadius), Math.max(0, mStartY - mCurrentRadius),
                            Math.min(width, mStartX + mCurrentRadius), Math.min(height, mStartY + mCurrentRadius));
                }
                invalidate();
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so a cancelled reveal jumps straight to
                // the full fill.
                mRevealState = STATE_FINISHED;
                invalidate();
            }
        });
        return anim;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The shapes are drawn before super.dispatchDraw so the children paint on top of the fill.
        if (mFillPaint.getColor() != 0) {
            if (mRevealState == STATE_FINISHED) {
                // The finished fill uses the view's own size, not the width and height passed to
                // the start method.
                canvas.drawRect(0, 0, getWidth(), getHeight(), mFillPaint);
            } else if (mRevealState == STATE_FILL_STARTED) {
                if (mRoundRect) {
                    canvas.drawRoundRect(mCurrentRect, mCornerRadius, mCornerRadius, mFillPaint);
                } else {
                    canvas.drawCircle(mStartX, mStartY, mCurrentRadius, mFillPaint);
                }
            }
        }
        super.dispatchDraw(canvas);
    }
}
