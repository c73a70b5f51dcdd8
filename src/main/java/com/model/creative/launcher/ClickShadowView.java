package com.model.creative.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * The shadow under a pressed icon of the drawer: a blurred picture of the icon, drawn under it
 * and faded in.
 */
public class ClickShadowView extends View {
    private static final int SHADOW_SIZE_FACTOR = 3;
    private static final int SHADOW_LOW_ALPHA = 30;
    private static final int SHADOW_HIGH_ALPHA = 60;

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final float mShadowPadding;
    private final float mShadowOffset;
    private Bitmap mBitmap;

    public ClickShadowView(Context context) {
        super(context);
        final float density = context.getResources().getDisplayMetrics().density;
        mShadowPadding = 4 * density;
        mShadowOffset = 2 * density;
    }

    /** The room the shadow takes beyond the icon, on both sides together. */
    public int getExtraSize() {
        return (int) (SHADOW_SIZE_FACTOR * mShadowPadding);
    }

    /** Sets the picture of the shadow; returns whether it changed. */
    public boolean setBitmap(Bitmap b) {
        if (b != mBitmap) {
            mBitmap = b;
            invalidate();
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            mPaint.setColor(0xFF000000);
            mPaint.setAlpha(SHADOW_LOW_ALPHA);
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
            mPaint.setAlpha(SHADOW_HIGH_ALPHA);
            canvas.drawBitmap(mBitmap, 0, mShadowOffset, mPaint);
        }
    }

    /** Fades the shadow in. */
    public void animateShadow() {
        setAlpha(0);
        animate().alpha(1).setDuration(120).start();
    }

    /** Puts the shadow under the icon of view, a child of viewParent. */
    public void alignWithIconView(BubbleTextView view, ViewGroup viewParent) {
        float leftShift = view.getLeft() + viewParent.getLeft() - getLeft();
        float topShift = view.getTop() + viewParent.getTop() - getTop();
        int iconWidth = view.getRight() - view.getLeft();
        int iconSize = view.getIcon() != null ? view.getIcon().getBounds().width() : iconWidth;
        int iconHSpace = iconWidth - view.getCompoundPaddingRight() - view.getCompoundPaddingLeft();
        float drawableWidth = iconSize;

        ViewParent p = viewParent.getParent();
        while (p instanceof View && p != getParent()) {
            leftShift += ((View) p).getLeft();
            topShift += ((View) p).getTop();
            p = p.getParent();
        }
        setTranslationX(leftShift + view.getCompoundPaddingLeft() * view.getScaleX()
                + (iconHSpace * view.getScaleX() - drawableWidth) / 2 - mShadowPadding);
        setTranslationY(topShift + view.getPaddingTop() + mShadowOffset - mShadowPadding);
    }
}
