package s1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import app.palette.PaletteUtils;
import shape.IconShape;

/**
 * Draws app icons cut to an icon shape (IconPackLoader, when the theme sets a shape): the shape
 * is filled with the icon's own background colour, the icon is drawn inside at the content scale,
 * and an optional stroke follows the outline.
 */
public final class IconFactory {
    /** The icon size, in dp, that themes are drawn for. */
    public static final int DEFAULT_SIZE = 48;

    private final int iconSize;

    public IconFactory(Context context, int iconSize) {
        this.iconSize = iconSize;
    }

    /** The icon without its transparent border, or null when it has none. */
    public static Bitmap trimTransparent(Bitmap bitmap) {
        return icon.IconFactory.getSourceBitmap(bitmap);
    }

    public Bitmap renderIcon(String packageName, String activityName, Bitmap src, IconShape shape,
            PaletteUtils palette, float contentScale, int strokeColor) {
        if (src == null || iconSize <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Path path = new Path(shape.getPath());
        Matrix matrix = new Matrix();
        matrix.setScale(iconSize / 100f, iconSize / 100f);
        path.transform(matrix);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The background is the colour at the icon's corner, or its main colour when the corner
        // is transparent.
        int background = palette.getCornerColor(src);
        if (Color.alpha(background) == 0) {
            background = palette.findDominantColor(src);
        }
        paint.setColor(background | 0xFF000000);
        canvas.drawPath(path, paint);

        canvas.save();
        canvas.clipPath(path);
        Bitmap content = trimTransparent(src);
        if (content == null) {
            content = src;
        }
        float size = iconSize * contentScale;
        float offset = (iconSize - size) / 2f;
        paint.setAlpha(255);
        canvas.drawBitmap(content, new Rect(0, 0, content.getWidth(), content.getHeight()),
                new RectF(offset, offset, offset + size, offset + size), paint);
        canvas.restore();

        if (strokeColor != 0) {
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(Math.max(1f, iconSize / 48f));
            stroke.setColor(strokeColor);
            canvas.drawPath(path, stroke);
        }
        return result;
    }
}
