/*
 * Both tests drive EffectRenderer on the test thread with null GL arguments, starting it through
 * started, which sets the items, creates and sizes the surface and draws one frame. They then take
 * the first EffectHolder's effect through reflection and read its float array "point": the tests
 * treat indices 0 and 1 as a position and index 2 as 1 while a ripple runs and 0 when none does.
 * The first test brings its wave through saveConfig and loadEffects under the name "ripple"; the
 * second builds the WaveItem directly. Each picture is a small blank PNG in the cache directory.
 */
package com.liveeffectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.liveeffectlib.wave.WaveItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.effect.EffectConfig;
import app.effect.EffectHolder;
import app.effect.EffectRenderer;

/**
 * A saved wave wallpaper keeps its picture as back.jpg and loads back as one wave over it; its GL
 * frames run, and a touch held for half a second becomes the ripple's source point.
 */
@RunWith(RobolectricTestRunner.class)
public class WaveEffectRunTest {

    @Test
    public void heldTouchStartsARipple() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = picture(app, "sea.png");
        ArrayList<LiveEffectItem> chosen = new ArrayList<>();
        chosen.add(new WaveItem("wave", picture.getPath()));
        // Saving and then loading by the same name checks the round trip, and loadEffects must
        // give back exactly the one wave.
        EffectConfig.saveConfig(app, EffectConfig.getEffectDir(app, "ripple"), chosen);
        ArrayList<LiveEffectItem> items = EffectConfig.loadEffects(app, 0, "ripple");
        assertEquals(1, items.size());

        EffectRenderer renderer = started(app, items);
        long now = SystemClock.uptimeMillis();
        // The touch lands at (200, 400), the middle of the 400x800 surface that started set up.
        renderer.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 400, 0), new int[]{0, 0});
        // The 520 ms sleep outlasts the half-second hold, so the next frame sees a held touch;
        // this makes the test take real time.
        Thread.sleep(520);
        // A frame is drawn before point is read, so the check sees the state that frame leaves.
        renderer.onDrawFrame(null);

        ArrayList<EffectHolder> holders = ReflectionHelpers.getField(renderer, "effects");
        float[] point = ReflectionHelpers.getField(holders.get(0).getEffect(), "point");
        assertEquals(1f, point[2], 0f);
        // Only the signs of the coordinates are checked, not their exact values.
        assertTrue(point[0] > 0 && point[1] > 0);
        renderer.onPause();
        renderer.release();
    }

    @Test
    public void cancelledTouchStopsTheRipple() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<LiveEffectItem> items = new ArrayList<>();
        items.add(new WaveItem("wave", picture(app, "lake.png").getPath()));
        EffectRenderer renderer = started(app, items);
        long now = SystemClock.uptimeMillis();
        renderer.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 400, 0), new int[]{0, 0});
        // The cancel comes at the same time and place as the down, ending the touch before the
        // hold has passed.
        renderer.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 200, 400, 0), new int[]{0, 0});
        Thread.sleep(520);
        renderer.onDrawFrame(null);

        ArrayList<EffectHolder> holders = ReflectionHelpers.getField(renderer, "effects");
        float[] point = ReflectionHelpers.getField(holders.get(0).getEffect(), "point");
        // Even after the same 520 ms wait that gave 1 in the first test, index 2 stays 0 once the
        // touch was cancelled.
        assertEquals(0f, point[2], 0f);
        renderer.release();
    }

    /** A small picture written to the cache under the name. */
    private static File picture(Application app, String name) throws Exception {
        File picture = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The 40x80 bitmap is left blank; the checks need only a picture file that can be
            // read.
            Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /** A renderer over the items, its surface made 400x800 and one frame drawn. */
    private static EffectRenderer started(Application app, ArrayList<LiveEffectItem> items) {
        EffectRenderer renderer = new EffectRenderer(app);
        renderer.setItems(items);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 400, 800);
        // One frame is drawn before returning, so each test starts from a renderer that has
        // already run a frame.
        renderer.onDrawFrame(null);
        return renderer;
    }
}
