package com.model.creative.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A first-run hint laid over the launcher (the folder hint): it takes the touches until it is
 * dismissed, and it is shown only once (its flag is saved when it goes).
 */
public class Cling extends FrameLayout {
    public static final String FOLDER_CLING_DISMISSED_KEY = "cling_gel.folder.dismissed";

    private boolean mIsInitialized;

    public Cling(Context context) {
        this(context, null);
    }

    public Cling(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x99000000);
    }

    void init() {
        mIsInitialized = true;
    }

    boolean isInitialized() {
        return mIsInitialized;
    }

    /** Draws the dimmed backdrop of the hint over everything else of the drag layer. */
    void bringScrimToFront() {
        bringToFront();
    }

    /** Forgets its state before it is removed. */
    void cleanup() {
        mIsInitialized = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
