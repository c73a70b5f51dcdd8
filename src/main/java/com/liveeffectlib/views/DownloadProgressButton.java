package com.liveeffectlib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A download button that fills from the left with the download progress. States: 0 normal,
 * 1 downloading, 2 paused, 3 downloaded.
 */
public class DownloadProgressButton extends AppCompatTextView {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_FINISH = 3;
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private int state;
    /** The text shown before the first download; the button reads it again once downloaded. */
    private CharSequence label;

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint.setColor(0x4DFFFFFF);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        if (state == STATE_FINISH && label != null) {
            setText(label);
        }
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /** Shows text with the progress (0-100) as the filled part of the button. */
    public void setProgressText(String text, float progress) {
        if (label == null) {
            label = getText();
        }
        this.progress = Math.max(0, Math.min(100, progress));
        state = STATE_DOWNLOADING;
        setText(text);
        invalidate();
    }

    public void updateProgress(String text, int progress) {
        setProgressText(text, progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == STATE_DOWNLOADING || state == STATE_PAUSE) {
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
        }
        super.onDraw(canvas);
    }
}
