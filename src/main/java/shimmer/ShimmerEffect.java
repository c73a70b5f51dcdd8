/*
 * Builds the gradient once per size in onSizeChanged, then on each frame drawCanvas moves it with
 * a translate matrix and fills the whole screen through it. Only the bright band shows, because
 * outside its range the gradient is transparent. loadItem can replace the default 3000 ms period
 * with the item's duration.
 */
package shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.liveeffectlib.LiveEffectItem;

import app.effect.BaseEffect;

/**
 * A band of light sweeping diagonally across the screen, drawn on the Canvas. One sweep takes the
 * item's duration, or 3 s.
 */
public final class ShimmerEffect extends BaseEffect {
    private final Paint paint = new Paint();
    private final Matrix matrix = new Matrix();
    private LinearGradient gradient;
    private int width;
    private int height;
    private int period = 3000;

    public ShimmerEffect(Context context) {
    }

    @Override
    public void freeResources() {
    }

    @Override
    public void initGl() {
    }

    @Override
    public void loadItem(LiveEffectItem item) {
        if (item.getDuration() > 0) {
            period = item.getDuration();
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
        if (width > 0) {
            // The gradient spans a third of the width and height from the top left, and CLAMP
            // extends its transparent end stops over the rest of the screen.
            gradient = new LinearGradient(0, 0, width / 3f, height / 3f,
                    new int[]{0x00FFFFFF, 0x66FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }
    }

    @Override
    public void drawCanvas(Canvas canvas) {
        // Nothing is drawn until a positive width has arrived in onSizeChanged.
        if (gradient == null) {
            return;
        }
        // Wall-clock progress through the current sweep, from 0 to under 1; with a 3000 ms period,
        // 1500 ms into a sweep gives 0.5.
        float progress = (System.currentTimeMillis() % period) / (float) period;
        // The band starts left of the screen and leaves it at the right.
        float offset = -width / 3f + progress * (width + width / 3f);
        // The y shift is scaled by height/width so the band moves along the diagonal; with width
        // 900 and progress 0.5, offset = -300 + 0.5·1200 = 300.
        matrix.setTranslate(offset, offset * height / (float) width);
        gradient.setLocalMatrix(matrix);
        canvas.drawRect(0, 0, width, height, paint);
    }
}
