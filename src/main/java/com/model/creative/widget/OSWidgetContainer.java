/*
 * Paints its own rounded background under its children. By default the background is a vertical
 * gradient from the primary to the secondary colour, filled into a rounded path in dispatchDraw. A
 * bitmap drawable set through setBackgroundDrawable is drawn in draw() instead: the rounded path
 * is filled, then the bitmap is drawn with SRC_IN on a software layer, so only pixels inside the
 * path remain. Any other drawable is left to the framework, with the canvas clipped to the rounded
 * path. While an image is set, the gradient is drawn only after applyColors marks it dirty, and
 * only on the next pass.
 */
package com.model.creative.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.RoundPathHelper;

public class OSWidgetContainer extends FrameLayout {
    /**
     * Shared by draw and dispatchDraw; draw resets it on each bitmap pass, which clears the
     * gradient shader.
     */
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    RectF bounds = new RectF();
    Path clipPath = new Path();
    private int gradientStartColor = Color.RED;
    private int gradientEndColor = Color.YELLOW;
    LinearGradient gradient;
    PorterDuffXfermode xfermode;
    PaintFlagsDrawFilter drawFilter;
    private android.graphics.drawable.Drawable backgroundImage;
    int cornerRadius;
    /**
     * Set by applyColors and cleared after one gradient pass. While true, it forces the gradient
     * to be rebuilt and painted even when an image is set.
     */
    private boolean gradientDirty;

    public OSWidgetContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OSWidgetContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        cornerRadius = getResources().getDimensionPixelSize(2131166093);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * Does not invalidate; the new colours appear on the next draw pass that reaches dispatchDraw.
     */
    public final void applyColors() {
        this.gradientDirty = true;
    }

    protected void dispatchDraw(Canvas canvas) {
        // An image is set and no colour change is pending, so only the children are drawn.
        if (backgroundImage != null && !gradientDirty) {
            super.dispatchDraw(canvas);
            return;
        }
        if (gradient == null || gradientDirty) {
            // The gradient is built from the current size; a size change discards it so it is
            // rebuilt here.
            gradient = new LinearGradient(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }
        bounds.top = 0;
        bounds.left = 0;
        bounds.right = getWidth();
        bounds.bottom = getHeight();
        // The path is rebuilt from the current size on every pass, so it always matches the view
        // bounds.
        RoundPathHelper.setRoundPath(clipPath, bounds, null, cornerRadius);
        canvas.drawPath(clipPath, paint);

        gradientDirty = false;
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        gradient = null;
    }

    public void draw(Canvas canvas) {
        if (backgroundImage != null) {
            bounds.top = 0;
            bounds.left = 0;
            bounds.right = getWidth();
            bounds.bottom = getHeight();
            // reset clears any shader and xfermode left from an earlier pass, so the rounded path
            // fill below is plain.
            paint.reset();
            canvas.setDrawFilter(drawFilter);
            RoundPathHelper.setRoundPath(clipPath, bounds, null, cornerRadius);
            if (backgroundImage instanceof BitmapDrawable) {
                // The filled path acts as a mask: SRC_IN then keeps the bitmap's pixels only where
                // the path was painted, which rounds its corners.
                canvas.drawPath(clipPath, paint);
                paint.setXfermode(xfermode);
                BitmapDrawable drawable = (BitmapDrawable) backgroundImage;
                canvas.drawBitmap(drawable.getBitmap(), null, bounds, paint);
            } else {
                // The framework background and the children drawn by super.draw are clipped to the
                // rounded corners.
                canvas.clipPath(clipPath);
            }
        }
        super.draw(canvas);
    }

    /**
     * Takes effect only after applyColors or the first draw.
     */
    public final void setSecondaryColor(int gradientEndColor) {
        this.gradientEndColor = gradientEndColor;
    }

    /**
     * The start colour, shown at the top of the gradient; like setSecondaryColor, it is read only
     * when the gradient is rebuilt.
     */
    public final void setPrimaryColor(int gradientStartColor) {
        this.gradientStartColor = gradientStartColor;
    }

    public void setBackgroundDrawable(Drawable background) {
        // The framework background is cleared first so a bitmap is not also drawn by the
        // framework, on top of the masked copy.
        super.setBackgroundDrawable(null);
        if (background != null) {
            if (background instanceof BitmapDrawable) {
                // With willNotDraw false, the framework calls draw() instead of skipping straight
                // to dispatchDraw, which the bitmap masking depends on.
                setWillNotDraw(false);
                this.backgroundImage = background;
                // A software layer gives the view its own buffer, so the SRC_IN blend composites
                // against the path painted just before it.
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            } else {
                this.backgroundImage = background;
                super.setBackgroundDrawable(background);
            }
        } else {
            // Clearing the background also clears backgroundImage, so the gradient is drawn again;
            // draw() reset the paint for a bitmap, so the gradient is rebuilt without its mask.
            this.backgroundImage = null;
            paint.setXfermode(null);
            gradient = null;
            setLayerType(LAYER_TYPE_NONE, null);
        }
    }
}
