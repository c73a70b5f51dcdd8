/*
 * Overrides onKeyPreIme, which sees keys before the input method does, so the back press that
 * would hide the soft keyboard reaches the listener first.
 */
package com.liveeffectlib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/** An EditText that tells its listener when the back key closes the keyboard. */
public class BackEditText extends AppCompatEditText {
    public interface OnBackListener {
        void onBack(BackEditText view);
    }

    private OnBackListener backListener;

    public BackEditText(Context context) {
        this(context, null);
    }

    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key release triggers, so one back press calls the listener once; the event
        // still goes on to super, so the keyboard closes as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backListener != null) {
            backListener.onBack(this);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
