/*
 * A layer that draws, on top of its own content, a tracked drag view at that view's translation
 * and then a sized drawable offset around it. It can be told to swallow every touch, and it fades
 * in when given a background. setDragView stores a weak reference and a shape flag that each draw
 * reads. Setting a null background drops the reference, which ends the extra painting.
 */
package com.model.creative.launcher.blur;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.model.creative.launcher.DragView;
import com.model.creative.launcher.Insettable;
import com.model.creative.launcher.Utilities;

import java.lang.ref.WeakReference;

public class LauncherRootBlurView extends FrameLayout implements Insettable {

    /**
     * Weak, so this view does not keep the drag view alive. When it is null or cleared, draw
     * paints only the normal content.
     */
    public WeakReference<View> mDragViewWeak;
    private boolean mInterceptTouch;
    boolean mOnTop = true;
    boolean mIsShortcutInfo = true;

    public LauncherRootBlurView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A hardware layer lets the alpha fade in setBackgroundDrawable be applied to the rendered
        // layer as a whole.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public LauncherRootBlurView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        if (mDragViewWeak != null) {
            View dragView=mDragViewWeak.get();
            if (dragView == null) return;
            boolean isShortcutInfo = mIsShortcutInfo;
            Drawable drawable = getResources().getDrawable(2131231528);
            // Save and the restore in finally keep the translations below from leaking into later
            // drawing, even when drawing throws.
            canvas.save();
            try {
                canvas.translate(dragView.getTranslationX(), dragView.getTranslationY());
                dragView.draw(canvas);
                // Shape example for a 100px-wide view. Otherwise, bounds are 100x100, shifted up
                // 10px. For a shortcut, bounds are 180x180, shifted 40px left and up, so they span
                // -40..140 around the 0..100 view.
                if (!isShortcutInfo) {
                    drawable.setBounds(0, 0, dragView.getWidth(),
                            dragView.getWidth());
                    canvas.translate(0, -dragView.getWidth() * 0.1f);
                } else {
                    drawable.setBounds(0, 0, (int) (1.8 * dragView.getWidth()),
                            (int) (1.8 * dragView.getWidth()));
                    canvas.translate(-dragView.getWidth() * 0.4f, -dragView.getWidth() * 0.4f);
                }

                // Only small drag views get the background drawn behind them.
                int MAXSIZE = Utilities.pxFromDp(120f, getResources().getDisplayMetrics());

                // Both dimensions must be at most 120dp. This check runs after the drag view
                // itself has been drawn.
                if (dragView.getWidth() <= MAXSIZE
                        && dragView.getHeight() <= MAXSIZE) {
                    drawable.draw(canvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                canvas.restore();
            }
        }
    }

    /**
     * One-way switch: nothing here resets it, so afterwards touches never reach the children.
     */
    public final void interceptTouch() {
        mInterceptTouch = true;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mInterceptTouch) return true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mInterceptTouch) return true;
        return super.onTouchEvent(event);
    }

    @Override
    public final void setBackgroundDrawable(Drawable drawable) {
        // Alpha is zeroed first. A non-null drawable then fades in to 1 over 268ms; a null one
        // leaves the view transparent.
        setAlpha(0);
        super.setBackgroundDrawable(drawable);
        if (drawable!=null) {
            ObjectAnimator objectAnimator =ObjectAnimator.ofFloat(this, "alpha", 1).setDuration(268L);
            objectAnimator.setInterpolator(new DecelerateInterpolator());
            objectAnimator.start();
        }
        if (drawable == null) mDragViewWeak = null;
    }

    /**
     * Sets the background but leaves the view fully transparent, with no fade and the drag
     * reference kept.
     */
    public final void setBackgroundDrawableNoAnimator(BitmapDrawable drawable) {
        super.setBackgroundDrawable(drawable);
        setAlpha(0);
    }

    @Override
    public final void setInsets(Rect rect) {
        // make sure no more insets
    }

    public final void setDragView(DragView view, boolean isOnTop, boolean isShortcutInfo) {
        mDragViewWeak = new WeakReference<>(view);
        mOnTop = isOnTop;
        mIsShortcutInfo = isShortcutInfo;
    }
}
