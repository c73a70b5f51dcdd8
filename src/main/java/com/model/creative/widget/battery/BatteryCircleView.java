/*
 * Draws a circular battery-style gauge: a full background ring, a progress arc over it starting at
 * twelve o'clock, and an icon bitmap inside the ring. onSizeChanged computes both drawing
 * rectangles from the view size, padding and stroke width, and onDraw uses them. setProgress
 * redraws at once, while stroke width changes affect the ring bounds only at the next size change.
 */
package com.model.creative.widget.battery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BatteryCircleView extends View {

    private RectF arcBounds;
    private Bitmap iconBitmap;
    RectF iconBounds;
    private Paint paint;
    /**
     * Sweep angle in degrees passed directly to drawArc, so 360 is a full circle.
     */
    private float progress;
    private float strokeWidth;
    private PorterDuffColorFilter tintFilter;
    public boolean tinted;

    public BatteryCircleView(final Context context, final AttributeSet set) {
        super(context, set);
        this.strokeWidth = 20.0f;
        this.iconBounds = new RectF();
        (this.paint = new Paint(1)).setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.iconBitmap = BitmapFactory.decodeResource(this.getResources(), 2131230871);
        // -1 as an ARGB int is 0xFFFFFFFF, opaque white, and SRC_IN keeps the icon's alpha, so the
        // tinted icon draws solid white.
        this.tintFilter = new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN);
    }

    public final void setProgress(final float progress) {
        this.progress = progress;
        this.invalidate();
    }

    /**
     * Does not invalidate or recompute arcBounds; the new width is used by the next onDraw, and
     * bounds follow only at the next onSizeChanged.
     */
    public final void setStrokeWidth(final int n) {
        this.strokeWidth = n;
    }

    protected final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setColorFilter(null);
        this.paint.setColor(-2134061876);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.strokeWidth);
        // Starting at -90 degrees puts the start at the top, and the full 360-degree sweep draws
        // the background ring.
        canvas.drawArc(this.arcBounds, -90.0f, 360.0f, false, this.paint);
        // The arc colour switches at half a turn: progress 270 takes the first colour and 90 takes
        // the second.
        if (this.progress >= 180.0f) {
            this.paint.setColor(-13252775);
        } else {
            this.paint.setColor(-7309);
        }
        canvas.drawArc(this.arcBounds, -90.0f, this.progress, false, this.paint);
        this.paint.setStrokeWidth(0.0f);
        if (this.tinted) {
            this.paint.setColorFilter(this.tintFilter);
        } else {
            this.paint.setColorFilter(null);
        }
        canvas.drawBitmap(this.iconBitmap, null, this.iconBounds, this.paint);
    }

    protected final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        Math.min(w / 2, h / 2);
        this.getPaddingLeft();
        this.getMeasuredWidth();
        this.getMeasuredHeight();
        // Insetting by half the stroke keeps the stroke inside the view: w 200, no padding and
        // stroke 20 give a left of 10 and a right of 190.
        final float left = this.getPaddingLeft() + this.strokeWidth / 2.0f;
        final float top = this.getPaddingTop() + this.strokeWidth / 2.0f;
        final float right = w - this.getPaddingRight() - this.strokeWidth / 2.0f;
        final float bottom = h - this.getPaddingBottom() - this.strokeWidth / 2.0f;
        this.arcBounds = new RectF(left, top, right, bottom);
        final RectF iconBounds = this.iconBounds;
        // The icon is inset 12% of the ring size on each side: a 180-wide ring moves it 21.6 in,
        // from 10 to 31.6 and from 190 to 168.4.
        final float iconLeft = this.arcBounds.left + this.arcBounds.width() * 0.12f;
        final float iconTop = this.arcBounds.top + this.arcBounds.height() * 0.12f;
        final float iconRight = this.arcBounds.right - this.arcBounds.width() * 0.12f;
        final float iconBottom = this.arcBounds.bottom - this.arcBounds.height() * 0.12f;
        iconBounds.set(iconLeft, iconTop, iconRight, iconBottom);
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
