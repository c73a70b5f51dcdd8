/*
 * Drawable that paints a color swatch as a circle inside its bounds: a tiled background bitmap
 * under colors that are not fully opaque, a stroked outline, and a filled disc in the chosen
 * color. setColor updates the fill paint and requests a redraw; alpha and color filters reach only
 * the outline and the background pattern.
 */
package ui.ring;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.model.creative.launcher.R;

public final class ColorCircleDrawable extends Drawable {
    protected Paint fillPaint = null;
    public int color;
    public Paint shaderPaint = null;
    public Paint strokePaint;

    public ColorCircleDrawable(Resources res, int color) {
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        Bitmap mBitmap = ((BitmapDrawable) res.getDrawable(R.drawable.color_select_alpha_bg)).getBitmap();
        this.shaderPaint = new Paint();
        this.shaderPaint.setAntiAlias(true);
        this.shaderPaint.setShader(new BitmapShader(mBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // fillPaint keeps the default FILL style, so this width only sets how far draw() insets
        // the disc from the outline.
        paint.setStrokeWidth(2.0f * res.getDisplayMetrics().density);
        paint.setColor(color);
        this.fillPaint = paint;
        setColor(color);
    }

    public final void setColor(int color) {
        this.color = color;
        this.fillPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int centerX = bounds.centerX();
        int centerY = bounds.centerY();
        // The radius is half the shorter side; for example, 60x40 bounds give 20.
        int min = Math.min(bounds.width(), bounds.height()) / 2;
        // The tiled background shows only under a translucent color and is drawn 0.6px inside the
        // outline.
        if (Color.alpha(this.color) < 255) {
            canvas.drawCircle((float) centerX, (float) centerY, ((float) min) - 0.6f, this.shaderPaint);
        }
        float cx = (float) centerX;
        float cy = (float) centerY;
        float radius = (float) min;
        canvas.drawCircle(cx, cy, radius, this.strokePaint);
        // With density 3 the width is 6, so a radius of 20 gives a disc of radius 17 inside the
        // outline.
        if (this.fillPaint != null) {
            canvas.drawCircle(cx, cy, radius - (this.fillPaint.getStrokeWidth() / 2.0f), this.fillPaint);
        }
    }

    /**
     * The fill paint is untouched, so the disc keeps its color's own alpha.
     */
    @Override
    public final void setAlpha(int alpha) {
        this.strokePaint.setAlpha(alpha);
        this.shaderPaint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        this.strokePaint.setColorFilter(cf);
        this.shaderPaint.setColorFilter(cf);
    }

    /**
     * -3 equals PixelFormat.TRANSLUCENT; the circle leaves the corners of its bounds uncovered.
     */
    @Override
    public final int getOpacity() {
        return -3;
    }

    @Override
    protected final boolean onStateChange(int[] iArr) {
        return false;
    }

    /**
     * Reports itself stateful, but onStateChange returns false, so state changes never trigger a
     * redraw.
     */
    @Override
    public final boolean isStateful() {
        return true;
    }
}
