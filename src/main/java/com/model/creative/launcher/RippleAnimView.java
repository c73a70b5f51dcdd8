/*
 * Draws a repeating ripple: two translucent circles centred in the view grow and fade while an
 * infinite linear animator runs from 0 to 1 every 1500 ms. Each update sets the shared radius and
 * alpha fields and invalidates the view, and onDraw paints from those fields. onSizeChanged must
 * run first to set the centre and the largest radius. startAnim begins or resumes the loop, and
 * destroy stops it.
 */
package com.model.creative.launcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class RippleAnimView extends View {
    /**
     * Alpha shared by both circles, falling from 42 at the start of each cycle to 0 at its end.
     */
    int mAlpha;
    float mRadius;
    float maxRadius;
    private float cx;
    private float cy;
    private int duration = 1500;
    private boolean isStart;
    private Paint mPaint1;
    private Paint mPaint2;
    private int mColor1 = 0xFF65A7F0;
    private int mColor2 = 0xFF5A97D6;
    /**
     * Gap between the outer and inner circle; the inner circle appears only once the outer radius
     * passes it.
     */
    private float midRadius = 100;
    private ValueAnimator mValueAnim;

    public RippleAnimView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        mPaint1 = new Paint();
        mPaint1.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint1.setAntiAlias(true);
        mPaint1.setColor(mColor1);
        // setColor brings in the colour's full alpha, so the alpha is set after it; onDraw
        // overwrites it on every frame anyway.
        mPaint1.setAlpha(42);

        mPaint2 = new Paint();
        mPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint2.setAntiAlias(true);
        mPaint2.setColor(mColor2);
        mPaint2.setAlpha(42);


        mValueAnim = ValueAnimator.ofFloat(0, 1);
        mValueAnim.setDuration(duration);
        mValueAnim.setInterpolator(new LinearInterpolator());
        mValueAnim.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
                float value = (float) animator.getAnimatedValue();
                // The radius is truncated to whole pixels, and the alpha falls linearly. For
                // example, a value of 0.5 with maxRadius 300 gives radius 150 and alpha 21.
                mRadius = (int) (maxRadius * value);
                mAlpha = (int) (42 * 1 * (1 - value) + 1 * 0 * (value));
                invalidate();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final void startAnim() {
        // isStart blocks repeat calls and is never cleared, so after the first successful start,
        // later calls do nothing. resume() needs API 19, hence the annotation.
        if (isStart) {
            return;
        }
        if (mValueAnim != null) {
            if (!mValueAnim.isStarted()) {
                mValueAnim.start();
            } else {
                mValueAnim.resume();
            }
            isStart = true;
        }
    }


    public final void destroy() {
        if (mValueAnim != null) {
            mValueAnim.cancel();
            mValueAnim.removeAllUpdateListeners();
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint1.setAlpha(mAlpha);
        canvas.drawCircle(cx, cy, mRadius, mPaint1);
        // 满足条件时，绘制第二层
        if (this.mRadius > midRadius) {
            mPaint2.setAlpha(mAlpha);
            // The inner circle trails the outer one by midRadius; for example, an outer radius of
            // 150 gives an inner radius of 50.
            canvas.drawCircle(cx, cy, mRadius - midRadius, mPaint2);
        }
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cx = (float) w / 2;
        cy = (float) h / 2;
        // Only the width sets the reach. For example, a width of 400 gives cx 200 and maxRadius
        // 300, so the outer circle runs past the view's sides before it fades out.
        maxRadius = cx + midRadius;
    }


}
