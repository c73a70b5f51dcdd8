/*
 * Each test builds a LiveEffectView that holds one effect, found by name in an EffectConfig
 * catalog, and lays it out at 400x800. It draws the view into fresh ARGB bitmaps and checks where
 * pixels have nonzero alpha, or that frames taken at different moments differ. NATIVE graphics
 * mode lets Canvas drawing produce real pixels. Every test calls onPause on the layer at its end.
 */
package com.liveeffectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import app.effect.EffectConfig;

/**
 * The canvas effects of the breath and touch lists run their own code on the effect layer: the
 * breathing light glows at the side edges, the drop sits in the middle and gives way to a touch,
 * the GIF sticker shows its frames and the footprints walk.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class CanvasEffectsRunTest {

    /**
     * named throws an AssertionError when the name is absent. layout sets the size directly
     * without a measure pass, and 400x800 matches the bitmaps that frame creates and that count
     * scans.
     */
    private static LiveEffectView layer(ArrayList<LiveEffectItem> catalog, String name) {
        ArrayList<LiveEffectItem> chosen = new ArrayList<>();
        chosen.add(EffectCatalogConfigTest.named(catalog, name));
        LiveEffectView layer = new LiveEffectView(RuntimeEnvironment.getApplication());
        layer.setItems(chosen);
        layer.layout(0, 0, 400, 800);
        return layer;
    }

    /**
     * Each call allocates a new transparent bitmap and runs the view's full draw pass into it.
     */
    private static Bitmap frame(LiveEffectView layer) {
        Bitmap frame = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(frame));
        return frame;
    }

    private static boolean drawn(Bitmap frame, int x, int y) {
        // The unsigned shift keeps only the alpha byte, so any nonzero alpha counts. For example,
        // 0x01000000 counts as drawn, while 0x00FFFFFF does not.
        return frame.getPixel(x, y) >>> 24 != 0;
    }

    /**
     * Samples every second pixel on both axes, 200x400 = 80,000 samples, and returns how many
     * samples are drawn rather than a pixel total.
     */
    private static int count(Bitmap frame) {
        int count = 0;
        for (int y = 0; y < 800; y += 2) {
            for (int x = 0; x < 400; x += 2) {
                count += drawn(frame, x, y) ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void breathLightGlowsAtTheSideEdges() throws Exception {
        LiveEffectView layer = layer(EffectConfig.getBreathItems(), "lamb1");
        // The first draw is discarded, and the checked frame is taken one second later. The glow
        // is probed near each side edge at mid-height and must be absent at the centre.
        frame(layer);
        Thread.sleep(1000);
        Bitmap frame = frame(layer);
        assertTrue(drawn(frame, 2, 400));
        assertTrue(drawn(frame, 397, 400));
        assertFalse(drawn(frame, 200, 400));
        layer.onPause();
    }

    @Test
    public void waterDropSitsInTheMiddleAndGivesWayToATouch() {
        LiveEffectView layer = layer(EffectConfig.getTouchItems(), "waterdrop");
        Bitmap still = frame(layer);
        assertTrue(drawn(still, 200, 400));
        assertFalse(drawn(still, 5, 5));
        long now = SystemClock.uptimeMillis();
        // The arguments are downTime, eventTime, action, x, y and metaState, so this is a touch
        // down at (200, 300), above the drop's centre.
        layer.dispatchEffectTouch(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 300, 0));
        Bitmap touched = frame(layer);
        // Six frames are drawn after the touch, and only the last one is compared with the
        // untouched frame.
        for (int i = 0; i < 5; i++) {
            touched = frame(layer);
        }
        assertFalse(still.sameAs(touched));
        layer.onPause();
    }

    @Test
    public void gifStickerShowsItsFrames() {
        LiveEffectView layer = layer(EffectConfig.getTouchItems(), "gif_frames");
        Bitmap frame = frame(layer);
        assertTrue(count(frame) > 0);
        layer.onPause();
    }

    @Test
    public void gifStickerSitsInTheMiddleOfTheLayer() {
        LiveEffectView layer = layer(EffectConfig.getTouchItems(), "gif_frames");
        Bitmap frame = frame(layer);
        // The box starts inverted, with left at the width and right at 0, so the first drawn pixel
        // sets all four edges.
        int left = 400, top = 800, right = 0, bottom = 0;
        for (int y = 0; y < 800; y++) {
            for (int x = 0; x < 400; x++) {
                if (drawn(frame, x, y)) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // The ints widen to assertEquals(double, double, delta), so the box centre must lie within
        // 20 px. For example, left 150 and right 250 give 200.
        assertEquals(200, (left + right) / 2, 20);
        assertEquals(400, (top + bottom) / 2, 20);
        layer.onPause();
    }

    @Test
    public void footprintsWalk() throws Exception {
        LiveEffectView layer = layer(EffectConfig.getTouchItems(), "footprint");
        frame(layer);
        // The first frame is discarded. The one taken 50 ms later must show something, and a frame
        // 700 ms after that must differ from it.
        Thread.sleep(50);
        Bitmap first = frame(layer);
        assertTrue(count(first) > 0);
        Thread.sleep(700);
        assertFalse(first.sameAs(frame(layer)));
        layer.onPause();
    }
}
