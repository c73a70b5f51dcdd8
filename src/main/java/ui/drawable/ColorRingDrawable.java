/*
 * Draws a round colour swatch centred in its bounds. When the colour is not fully opaque, a
 * repeating bitmap pattern fills the circle first so the transparency shows against it. A stroked
 * outline and a filled disc in the current colour are then painted on top. setColor stores the
 * colour, applies it to the disc paint and requests a redraw.
 */
package ui.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class ColorRingDrawable extends Drawable {
    public int color;

    protected Paint ringPaint = null;
    public Paint strokePaint;
    public Paint shaderPaint = null;

    public ColorRingDrawable(Resources res, int color) {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        // The resource must be a BitmapDrawable or the cast throws; its bitmap tiles in both
        // directions as the pattern shader.
        BitmapDrawable mShaderImageFactory = (BitmapDrawable) res.getDrawable(2131231001);
        Bitmap mAlphaBitmap = mShaderImageFactory.getBitmap();
        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        shaderPaint.setShader(new BitmapShader(mAlphaBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

        Paint newPaint = new Paint();
        newPaint.setAntiAlias(true);
        // With the default fill style this width only insets the disc in draw; at density 3 it is
        // 6 px, so the disc radius becomes radius - 1 - 3.
        newPaint.setStrokeWidth(2 * res.getDisplayMetrics().density);
        newPaint.setColor(color);

        ringPaint = newPaint;

        setColor(color);
    }

    public final void setColor(int color) {
        this.color = color;

        ringPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();

        int centerx = bounds.centerX();
        int centery = bounds.centerY();

        // Integer half of the shorter side: 49 by 60 bounds give 24, and each circle then
        // subtracts at least 1 more to stay inside the edge.
        int radius = Math.min(bounds.width(), bounds.height()) / 2;

        // The pattern is drawn only when alpha is below 255, 0.6 px inside the outline radius.
        if (Color.alpha(color) < 255) {
            canvas.drawCircle(centerx, centery, radius - 1 - 0.6f, shaderPaint);
        }

        canvas.drawCircle(centerx, centery, radius - 1, strokePaint);

        if (ringPaint != null) {
            canvas.drawCircle(centerx, centery, radius - 1 - ringPaint.getStrokeWidth() / 2, ringPaint);
        }
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(int alpha) {
        // Alpha and colour filter reach only the outline and pattern paints; the colour disc keeps
        // its own alpha.
        strokePaint.setAlpha(alpha);
        shaderPaint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        strokePaint.setColorFilter(cf);
        shaderPaint.setColorFilter(cf);
    }

    @Override
    public final boolean isStateful() {
        return true;
    }

    @Override
    protected final boolean onStateChange(int[] state) {
        // State changes never alter the paints, so false reports that no redraw is needed.
        return false;
    }
}
