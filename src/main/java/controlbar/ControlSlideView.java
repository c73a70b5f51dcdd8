/*
 * The bar keeps one value in mProgress, always clamped to 0..100. setProgress changes it silently,
 * and setValue changes it and then notifies the value listener. A drag goes through setValue, so
 * it also reaches the value listener. Each move is computed from the value and point saved at
 * touch-down rather than by adding steps, so rounding errors never build up.
 */
package controlbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A rounded vertical bar of the control centre filled from the bottom to its value (0..100). A drag
 * moves the value; the seek listener hears every move and the release, the value listener every
 * change.
 */
public class ControlSlideView extends FrameLayout {
    public interface SeekListener {
        void onProgressChanged(int progress);

        void onStopTrackingTouch(int progress);
    }

    public interface ValueListener {
        void onValueChanged(int progress);
    }

    private SeekListener mSeekListener;
    private ValueListener mValueListener;
    private int mProgress;
    private float mDownY;
    private int mDownProgress;
    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public ControlSlideView(Context context) {
        this(context, null);
    }

    public ControlSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default, so without this the bar would never be painted.
        setWillNotDraw(false);
        mBackPaint.setColor(0x66000000);
        mFillPaint.setColor(0xFFFFFFFF);
    }

    public void setSeekListener(SeekListener listener) {
        mSeekListener = listener;
    }

    public void setValueListener(ValueListener listener) {
        mValueListener = listener;
    }

    public int getProgress() {
        return mProgress;
    }

    /** Sets the value without telling the listeners. */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** Sets the value and tells the value listener. */
    void setValue(int progress) {
        setProgress(progress);
        if (mValueListener != null) {
            mValueListener.onValueChanged(mProgress);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDownProgress = mProgress;
                // Returning true on down claims the gesture; otherwise the move and up events
                // would not arrive here.
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Before layout the height is 0, and the floor of 1 keeps the division below from
                // dividing by zero.
                int h = Math.max(1, getHeight());
                // Dragging up lowers y and raises the value: with a height of 200, a 50 px drag up
                // from 30 gives 30 + 50 * 100 / 200 = 55.
                int p = mDownProgress + (int) ((mDownY - event.getY()) * 100 / h);
                p = Math.max(0, Math.min(100, p));
                // Listeners fire only when the whole-number value actually changes.
                if (p != mProgress) {
                    setValue(p);
                    if (mSeekListener != null) {
                        mSeekListener.onProgressChanged(mProgress);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            // A cancel also reports the stop, so the seek listener sees the end of every drag.
            case MotionEvent.ACTION_CANCEL:
                if (mSeekListener != null) {
                    mSeekListener.onStopTrackingTouch(mProgress);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius is a quarter of the shorter side.
        float r = Math.min(getWidth(), getHeight()) / 4f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, r, r, mBackPaint);
        canvas.save();
        // With a height of 200 and a progress of 25, the clip keeps y 150 to 200, so only the
        // bottom quarter of the white shape shows and its lower corners stay rounded.
        canvas.clipRect(0, getHeight() * (100 - mProgress) / 100f, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, r, r, mFillPaint);
        canvas.restore();
        super.onDraw(canvas);
    }
}
