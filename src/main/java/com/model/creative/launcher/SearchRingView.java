package com.model.creative.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that grows and fades around a cell: it points at the toolbox folder the first time the
 * folder opens. CellLayout puts it over the cell and takes it away when the animation ends.
 */
public class SearchRingView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mProgress;

    public SearchRingView(Context context) {
        this(context, null);
    }

    public SearchRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    /** How far the ring has grown, 0 to 1; it fades as it grows. */
    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = Math.min(getWidth(), getHeight()) / 2f - mPaint.getStrokeWidth();
        mPaint.setAlpha((int) (255 * (1f - mProgress)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * (0.5f + 0.5f * mProgress), mPaint);
    }
}
