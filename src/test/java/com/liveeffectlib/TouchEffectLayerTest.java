/*
 * Two tests put one catalog item, picked by name through EffectCatalogConfigTest.named, on a
 * LiveEffectView made from the application context, give it 400x800 bounds and draw it into an
 * ARGB bitmap with native graphics. A pixel counts as painted only when its alpha byte (pixel >>>
 * 24) is non-zero, so colour never matters. The finger test compares the centre pixel before and
 * after a synthetic ACTION_DOWN sent through dispatchEffectTouch. The clock test scans every pixel
 * of a single frame. Each test ends by pausing the layer.
 */
package com.liveeffectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import app.effect.EffectConfig;
import effects.ThemeItems;

/**
 * The effect layer runs a chosen finger effect, which draws its pictures where the finger is, and
 * the touch catalog's Bézier clock, which draws the time.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class TouchEffectLayerTest {

    @Test
    public void fingerEffectDrawsAtTheTouch() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<LiveEffectItem> chosen = new ArrayList<>();
        chosen.add(EffectCatalogConfigTest.named(ThemeItems.getEffectItems(), "cat"));
        LiveEffectView layer = new LiveEffectView(app);
        layer.setItems(chosen);
        layer.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layer.layout(0, 0, 400, 800);
        Bitmap frame = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(frame));
        // The centre starts fully transparent, so any alpha found there after the touch comes from
        // the touch and not from a background.
        assertEquals(0, frame.getPixel(200, 400) >>> 24);

        long now = SystemClock.uptimeMillis();
        // The touch at (200, 400) lands on the same point the next assertion reads, and the same
        // bitmap is drawn over again.
        layer.dispatchEffectTouch(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 400, 0));
        layer.draw(new Canvas(frame));

        assertNotEquals(0, frame.getPixel(200, 400) >>> 24);
        // The corner at (50, 50) is far from the touch, so it staying clear shows the pictures sit
        // at the finger and do not cover the layer.
        assertEquals(0, frame.getPixel(50, 50) >>> 24);
        layer.onPause();
    }

    @Test
    public void bezierClockOfTheTouchCatalogDrawsTheTime() {
        ArrayList<LiveEffectItem> chosen = new ArrayList<>();
        chosen.add(EffectCatalogConfigTest.named(EffectConfig.getTouchItems(), "clock"));
        LiveEffectView layer = new LiveEffectView(RuntimeEnvironment.getApplication());
        layer.setItems(chosen);
        // Only layout is called here, which is enough to give the view the 400x800 bounds the draw
        // uses.
        layer.layout(0, 0, 400, 800);
        Bitmap frame = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(frame));
        // The six digits fill the width in the top sixth of the screen (rows 41 to 133 here).
        int drawn = 0;
        for (int y = 0; y < 800; y++) {
            for (int x = 0; x < 400; x++) {
                if (frame.getPixel(x, y) >>> 24 != 0) {
                    // Any painted pixel at row 140 or below fails at once, so a clock drawn lower
                    // or a full-screen fill is caught.
                    assertTrue(y < 140);
                    drawn++;
                }
            }
        }
        // More than 100 painted pixels rules out an empty frame or a stray dot.
        assertTrue(drawn > 100);
        layer.onPause();
    }
}
