/*
 * Draws a placeholder: a rounded rectangle filled in one resource colour, crossed by a thin
 * diagonal line in a second colour that is clipped to the rounded outline. The constructor reads
 * both colours and the corner radius from resources. Nothing is drawn until onBoundsChange has
 * recorded a rectangle. Each colour's own alpha is scaled by the alpha given to setAlpha.
 */
package app.drawable2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class RoundedRectDrawable extends Drawable {
    private int cornerRadius;
    private RectF bounds;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the rounded corners and the diagonal.
     */
    private Paint paint = new Paint(1);
    private int fillColor;
    private int strokeColor;
    /**
     * Whole-drawable alpha, 0 to 255, multiplied into each colour's own alpha at draw time.
     */
    private int alpha = 255;
    private Path path;

    public RoundedRectDrawable(Context context) {
        this.fillColor = context.getResources().getColor(2131100165);
        this.strokeColor = context.getResources().getColor(2131100166);
        this.cornerRadius = context.getResources().getDimensionPixelOffset(2131166012);
        this.path = new Path();
    }

    /**
     * The placeholder shown in the image view while its picture loads.
     */
    public RoundedRectDrawable(ImageView imageView) {
        this(imageView.getContext());
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        if (this.bounds != null) {
            // Rebuilt on every draw so it follows the latest bounds.
            this.path.reset();
            Path path = this.path;
            RectF rect = this.bounds;
            int radius = this.cornerRadius;
            path.addRoundRect(rect, radius, radius, Path.Direction.CCW);

            this.paint.setColor(this.fillColor);
            // Scales the colour's alpha byte by the drawable alpha, e.g. colour alpha 128 at
            // drawable alpha 127 gives 128*127/255 = 63.
            this.paint.setAlpha((this.fillColor >>> 24) * this.alpha / 255);
            this.paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(this.path, this.paint);
            // The save/restore pair keeps the clip off later drawing on the same canvas, while the
            // clip trims the line's ends at the rounded corners.
            canvas.save();
            canvas.clipPath(this.path);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setColor(this.strokeColor);
            this.paint.setAlpha((this.strokeColor >>> 24) * this.alpha / 255);
            this.paint.setStrokeWidth(2.0f);
            RectF rectF = this.bounds;
            canvas.drawLine(rectF.right, rectF.top, rectF.left, rectF.bottom, this.paint);
            canvas.restore();
        }
    }


    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the corners stay uncovered.
        return -3;
    }

    @Override
    protected final void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        if (this.bounds == null) {
            this.bounds = new RectF();
        }
        this.bounds.set(rect);
        invalidateSelf();
    }

    @Override
    public final void setAlpha(int alpha) {
        this.alpha = alpha;
        this.paint.setAlpha(alpha);
        invalidateSelf();
    }


    @Override
    public final void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
