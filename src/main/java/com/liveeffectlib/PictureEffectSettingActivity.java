package com.liveeffectlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * The picture effect settings: the style that the live renderer applies to a picture.
 * style = (edge << 8) | shape, as PictureParticleItem gives it:
 * shape 0 keeps the picture, 1 rounds its corners, 2 cuts a circle; an edge > 0 draws a white
 * rim of that many dp.
 */
public class PictureEffectSettingActivity {

    public static Bitmap applyPictureStyle(Context context, Bitmap bitmap, int style) {
        if (bitmap == null) {
            return null;
        }
        int shape = style & 0xFF;
        int edge = style >> 8;
        if (shape == 0 && edge == 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float side = Math.min(width, height);
        RectF rect = shape == 2 ? new RectF((width - side) / 2f, (height - side) / 2f, (width + side) / 2f, (height + side) / 2f) : new RectF(0, 0, width, height);
        float radius = shape == 2 ? Math.min(width, height) / 2f : shape == 1 ? Math.min(width, height) / 8f : 0;
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        if (edge > 0) {
            float stroke = edge * context.getResources().getDisplayMetrics().density;
            Paint rim = new Paint(Paint.ANTI_ALIAS_FLAG);
            rim.setStyle(Paint.Style.STROKE);
            rim.setColor(0xFFFFFFFF);
            rim.setStrokeWidth(stroke);
            rect.inset(stroke / 2, stroke / 2);
            canvas.drawRoundRect(rect, radius, radius, rim);
        }
        return result;
    }
}
