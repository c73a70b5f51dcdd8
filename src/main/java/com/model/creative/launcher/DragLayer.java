package com.model.creative.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;

/** The root of the home screen: it lays out the drag view and passes touches to the drag controller. */
public class DragLayer extends FrameLayout {
    public static final int ANIMATION_END_DISAPPEAR = 0;
    public static final int ANIMATION_END_FADE_OUT = 1;
    public static final int ANIMATION_END_REMAIN_VISIBLE = 2;

    private DragController mDragController;
    private final int[] mTmpXY = new int[2];

    private ValueAnimator mDropAnim = null;
    private final TimeInterpolator mCubicEaseOutInterpolator = new DecelerateInterpolator(1.5f);
    private DragView mDropView = null;
    private View mAnchorView = null;

    private final Rect mInsets = new Rect();

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Disable multitouch across the workspace/all apps/customize tray
        setMotionEventSplittingEnabled(false);
        setChildrenDrawingOrderEnabled(true);
    }

    public void setup(DragController controller) {
        mDragController = controller;
        controller.setDragLayer(this);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        Rect r = new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        final int n = getChildCount();
        for (int i = 0; i < n; i++) {
            setInsets(getChildAt(i), r, mInsets);
        }
        mInsets.set(r);
        return insets;
    }

    public Rect getInsets() {
        return mInsets;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        setInsets(child, mInsets, new Rect());
    }

    private void setInsets(View child, Rect newInsets, Rect oldInsets) {
        final FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) child.getLayoutParams();
        if (child instanceof Insettable) {
            ((Insettable) child).setInsets(newInsets);
        } else if (!(flp instanceof LayoutParams) || !((LayoutParams) flp).customPosition) {
            flp.topMargin += (newInsets.top - oldInsets.top);
            flp.leftMargin += (newInsets.left - oldInsets.left);
            flp.rightMargin += (newInsets.right - oldInsets.right);
            flp.bottomMargin += (newInsets.bottom - oldInsets.bottom);
        }
        child.setLayoutParams(flp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDragController == null) {
            return false;
        }
        return mDragController.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragController == null) {
            return false;
        }
        return mDragController.onTouchEvent(ev);
    }

    /**
     * Gives the rectangle of the descendant in this layer's coordinates.
     *
     * @return the scale of the descendant relative to this layer
     */
    public float getDescendantRectRelativeToSelf(View descendant, Rect r) {
        mTmpXY[0] = 0;
        mTmpXY[1] = 0;
        float scale = getDescendantCoordRelativeToSelf(descendant, mTmpXY);
        r.set(mTmpXY[0], mTmpXY[1],
                (int) (mTmpXY[0] + scale * descendant.getMeasuredWidth()),
                (int) (mTmpXY[1] + scale * descendant.getMeasuredHeight()));
        return scale;
    }

    public float getLocationInDragLayer(View child, int[] loc) {
        loc[0] = 0;
        loc[1] = 0;
        return getDescendantCoordRelativeToSelf(child, loc);
    }

    /**
     * Maps a point in the descendant's coordinates to this layer's coordinates, through the
     * translations, scales and scrolls of the views in between.
     *
     * @return the product of the scales on the way
     */
    public float getDescendantCoordRelativeToSelf(View descendant, int[] coord) {
        float scale = 1.0f;
        float[] pt = {coord[0], coord[1]};
        View v = descendant;
        while (v != this && v != null) {
            // A view's own scroll moves its content, not its place: only the ancestors' count,
            // before their scale (a shrunk workspace on its second page)
            pt[0] -= v == descendant ? 0 : v.getScrollX();
            pt[1] -= v == descendant ? 0 : v.getScrollY();
            v.getMatrix().mapPoints(pt);
            scale *= v.getScaleX();
            pt[0] += v.getLeft();
            pt[1] += v.getTop();
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
        return scale;
    }

    /** Maps a point in this layer to the coordinates of the descendant (the inverse of getDescendantCoordRelativeToSelf). */
    public void mapCoordInSelfToDescendent(View descendant, int[] coord) {
        ArrayList<View> ancestorChain = new ArrayList<View>();
        View v = descendant;
        while (v != this && v != null) {
            ancestorChain.add(v);
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        float[] pt = {coord[0], coord[1]};
        android.graphics.Matrix inverse = new android.graphics.Matrix();
        for (int i = ancestorChain.size() - 1; i >= 0; i--) {
            View view = ancestorChain.get(i);
            pt[0] -= view.getLeft();
            pt[1] -= view.getTop();
            view.getMatrix().invert(inverse);
            inverse.mapPoints(pt);
            pt[0] += view == descendant ? 0 : view.getScrollX();
            pt[1] += view == descendant ? 0 : view.getScrollY();
        }
        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
    }

    /** Gives the rectangle of a direct child in this layer (its place plus its translation). */
    public void getViewRectRelativeToSelf(View v, Rect r) {
        int[] loc = new int[2];
        getLocationInWindow(loc);
        int x = loc[0];
        int y = loc[1];

        v.getLocationInWindow(loc);
        int vX = loc[0];
        int vY = loc[1];

        int left = vX - x;
        int top = vY - y;
        r.set(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
    }

    /** Animates the drag view into the place of child, which is hidden until the view lands. */
    public void animateViewIntoPosition(DragView dragView, final View child, int duration,
            final Runnable onFinishAnimationRunnable, View anchorView) {
        Rect r = new Rect();
        getViewRectRelativeToSelf(dragView, r);

        int[] coord = new int[2];
        // The child's own scale is applied by getDescendantCoordRelativeToSelf
        coord[0] = 0;
        coord[1] = 0;
        float scale = getDescendantCoordRelativeToSelf(child, coord);

        Rect to = new Rect(coord[0], coord[1],
                coord[0] + (int) (dragView.getMeasuredWidth() * scale),
                coord[1] + (int) (dragView.getMeasuredHeight() * scale));
        // The drag view's picture is centred on the child horizontally, top aligned otherwise
        int toX = coord[0] - Math.round((dragView.getMeasuredWidth() - child.getMeasuredWidth() * scale) / 2);
        to.offsetTo(toX, coord[1]);

        child.setVisibility(INVISIBLE);
        Runnable onCompleteRunnable = new Runnable() {
            public void run() {
                child.setVisibility(VISIBLE);
                if (onFinishAnimationRunnable != null) {
                    onFinishAnimationRunnable.run();
                }
            }
        };
        animateView(dragView, r, to, 1f, 1f, 1f, duration, null, null,
                onCompleteRunnable, ANIMATION_END_DISAPPEAR, anchorView);
    }

    /**
     * Moves the drag view from one rectangle to another, changing its alpha and scale on the way,
     * then runs onCompleteRunnable; the animationEndStyle says whether the view then goes away.
     *
     * @param duration the length in ms, or -1 to take it from the distance
     */
    public void animateView(final DragView view, final Rect from, final Rect to,
            final float finalAlpha, final float finalScaleX, final float finalScaleY, int duration,
            final Interpolator motionInterpolator, final Interpolator alphaInterpolator,
            final Runnable onCompleteRunnable, final int animationEndStyle, View anchorView) {
        // Calculate the duration of the animation based on the object's distance
        final float dist = (float) Math.hypot(to.left - from.left, to.top - from.top);
        if (duration < 0) {
            duration = (int) Math.max(100, Math.min(300, dist / getResources().getDisplayMetrics().density));
        }

        // Fall back to cubic ease out interpolator for the animation if none is specified
        TimeInterpolator interpolator = motionInterpolator == null ? mCubicEaseOutInterpolator
                : motionInterpolator;

        final float initAlpha = view.getAlpha();
        final float initScaleX = view.getScaleX();
        final float initScaleY = view.getScaleY();
        ValueAnimator.AnimatorUpdateListener updateCb = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float percent = (Float) animation.getAnimatedValue();
                final int width = view.getMeasuredWidth();
                final int height = view.getMeasuredHeight();

                float alphaPercent = alphaInterpolator == null ? percent
                        : alphaInterpolator.getInterpolation(percent);

                float scaleX = finalScaleX * percent + initScaleX * (1 - percent);
                float scaleY = finalScaleY * percent + initScaleY * (1 - percent);
                float alpha = finalAlpha * alphaPercent + initAlpha * (1 - alphaPercent);

                float fromLeft = from.left + (initScaleX - 1f) * width / 2;
                float fromTop = from.top + (initScaleY - 1f) * height / 2;

                int x = (int) (fromLeft + Math.round(((to.left - fromLeft) * percent)));
                int y = (int) (fromTop + Math.round(((to.top - fromTop) * percent)));

                view.setTranslationX(x - view.getLeft());
                view.setTranslationY(y - view.getTop());
                view.setScaleX(scaleX);
                view.setScaleY(scaleY);
                view.setAlpha(alpha);
            }
        };
        animateView(view, updateCb, duration, interpolator, onCompleteRunnable, animationEndStyle,
                anchorView);
    }

    public void animateView(final DragView view, ValueAnimator.AnimatorUpdateListener updateCb,
            int duration, TimeInterpolator interpolator, final Runnable onCompleteRunnable,
            final int animationEndStyle, View anchorView) {
        // Clean up the previous animations
        if (mDropAnim != null) {
            mDropAnim.cancel();
            // Cancelling may have started a fade out of the previous view; end it as well
            mDropAnim.cancel();
        }

        // Show the drop view if it was previously hidden
        mDropView = view;
        mDropView.cancelAnimation();
        mDropView.setVisibility(VISIBLE);
        mAnchorView = anchorView;

        // Set the drop animation
        mDropAnim = new ValueAnimator();
        mDropAnim.setInterpolator(interpolator);
        mDropAnim.setDuration(duration);
        mDropAnim.setFloatValues(0f, 1f);
        mDropAnim.addUpdateListener(updateCb);
        mDropAnim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                if (onCompleteRunnable != null) {
                    onCompleteRunnable.run();
                }
                switch (animationEndStyle) {
                    case ANIMATION_END_DISAPPEAR:
                        clearAnimatedView();
                        break;
                    case ANIMATION_END_FADE_OUT:
                        fadeOutDragView();
                        break;
                    case ANIMATION_END_REMAIN_VISIBLE:
                        break;
                }
            }
        });
        mDropAnim.start();
    }

    public void clearAnimatedView() {
        if (mDropAnim != null) {
            mDropAnim.cancel();
        }
        if (mDropView != null) {
            if (mDragController != null) {
                mDragController.onDeferredEndDrag(mDropView);
            } else {
                mDropView.remove();
            }
        }
        mDropView = null;
        invalidate();
    }

    private void fadeOutDragView() {
        mDropAnim = new ValueAnimator();
        mDropAnim.setDuration(150);
        mDropAnim.setFloatValues(0f, 1f);
        mDropAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                final float percent = (Float) animation.getAnimatedValue();
                float alpha = 1 - percent;
                mDropView.setAlpha(alpha);
            }
        });
        mDropAnim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                if (mDropView != null && mDragController != null) {
                    mDragController.onDeferredEndDrag(mDropView);
                }
                mDropView = null;
                invalidate();
            }
        });
        mDropAnim.start();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            final FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) child.getLayoutParams();
            if (flp instanceof LayoutParams) {
                final LayoutParams lp = (LayoutParams) flp;
                if (lp.customPosition) {
                    child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
                }
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof FrameLayout.LayoutParams;
    }

    /** Children of the drag layer may set their own place in it. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int x, y;
        public boolean customPosition = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
