/*
 * A text button whose label and fill follow a state set from outside. Idle shows the download
 * text, plus the size in megabytes when a size above zero is known. Downloading shows the
 * percentage over a darker bar that fills from the left, and downloaded shows the apply text. Each
 * setter refreshes the label through updateText. Taps are ignored while downloading; otherwise
 * they report 2 when downloaded and 0 in any other state.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The download button of the old theme screen: shows the zip size, then the download progress,
 * then "apply". A tap asks for the step of the current state: 0 download, 2 apply.
 */
public class DownLoadButton extends AppCompatTextView implements View.OnClickListener {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DOWNLOADED = 2;

    public interface OnDownloadActionListener {
        void onDownloadAction(int type);
    }

    private final Paint progressPaint = new Paint();
    private OnDownloadActionListener listener;
    private int state = STATE_IDLE;
    private int progress;
    /**
     * Boxed so that null means the size is unknown, which leaves the plain download label.
     */
    private Double fileSize;

    public DownLoadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint.setColor(0x33000000);
        setOnClickListener(this);
        updateText();
    }

    public void setOnDownloadActionListener(OnDownloadActionListener listener) {
        this.listener = listener;
    }

    public void setFileSize(Double size) {
        fileSize = size;
        updateText();
    }

    public int getState() {
        return state;
    }

    /**
     * Any int is accepted; values other than 1 and 2 look and act as idle.
     */
    public void setState(int state) {
        this.state = state;
        updateText();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        updateText();
    }

    private void updateText() {
        if (state == STATE_DOWNLOADING) {
            setText(progress + "%");
        } else if (state == STATE_DOWNLOADED) {
            setText(R.string.apply_theme);
        } else {
            setText(getResources().getString(R.string.store_download) + (fileSize != null && fileSize > 0 ? " (" + fileSize + "M)" : ""));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == STATE_DOWNLOADING) {
            // Example: progress 40 on a 300 px wide button fills 0 to 120. The bar is drawn before
            // super, so the text lies on top of it.
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onClick(View v) {
        // With no listener, taps do nothing.
        if (listener != null && state != STATE_DOWNLOADING) {
            listener.onDownloadAction(state == STATE_DOWNLOADED ? 2 : 0);
        }
    }
}
