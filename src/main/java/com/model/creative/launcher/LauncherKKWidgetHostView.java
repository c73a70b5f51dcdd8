package com.model.creative.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.util2.WallpaperNotifier;

/**
 * The base of the launcher's own widgets (clock, weather, battery, search …): a frame on a page
 * of cells that can be long-pressed to drag, and that is told when the wallpaper changes.
 */
public class LauncherKKWidgetHostView extends FrameLayout implements WallpaperNotifier.WallpaperListener {
    private final CheckLongPressHelper mLongPressHelper;

    public LauncherKKWidgetHostView(Context context) {
        this(context, null);
    }

    public LauncherKKWidgetHostView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LauncherKKWidgetHostView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLongPressHelper = new CheckLongPressHelper(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        WallpaperNotifier.addListener(getContext(), this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeObservers();
    }

    /** Stops following the wallpaper (the widget is being removed). */
    void removeObservers() {
        WallpaperNotifier.removeListener(this);
    }

    @Override
    public void onWallpaperChanged() {
        onWallpaperChange();
    }

    /** The wallpaper changed: widgets that take its colours redraw. */
    protected void onWallpaperChange() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Consume any touch events for ourselves after long press is triggered
        if (mLongPressHelper.hasPerformedLongPress()) {
            mLongPressHelper.cancelLongPress();
            return true;
        }

        // Watch for longpress events at this level to make sure
        // users can always pick up this widget
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mLongPressHelper.postCheckForLongPress();
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLongPressHelper.cancelLongPress();
                break;
        }

        // Otherwise continue letting touch events fall through to children
        return false;
    }

    /** A child that takes the touch (a scrolling list) hides the rest of it from us: no long press then. */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (disallowIntercept) mLongPressHelper.cancelLongPress();
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        mLongPressHelper.cancelLongPress();
    }
}
