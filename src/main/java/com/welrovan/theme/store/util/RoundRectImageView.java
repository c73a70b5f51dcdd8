package com.welrovan.theme.store.util;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * An image cut to a rounded rectangle (through the view's outline). The corners follow the
 * view's size, so they are set up once and updated after the size changes.
 */
public class RoundRectImageView extends ImageView {
    private float radiusX;
    private float radiusY;

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radiusX = radiusY = 8 * context.getResources().getDisplayMetrics().density;
    }

    public void setCornerRadius(float rx, float ry) {
        radiusX = rx;
        radiusY = ry;
    }

    /** Clips the image to the rounded rectangle of the current size. */
    public void applyRoundCorners() {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Math.max(radiusX, radiusY));
            }
        });
        setClipToOutline(true);
    }

    public void setupCorners() {
        applyRoundCorners();
    }

    public void initRoundRect() {
        applyRoundCorners();
    }

    public void updateCorners() {
        invalidateOutline();
    }

    public void updateRoundRect() {
        invalidateOutline();
    }
}
