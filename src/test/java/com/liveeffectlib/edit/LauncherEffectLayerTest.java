package com.liveeffectlib.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.liveeffectlib.LiveEffectView;
import com.liveeffectlib.LiveHomePath;
import com.model.creative.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.wallpaper.ui.LiveWallpaperHomeActivity;

/**
 * Effects chosen in the DIY editor (from the live-wallpaper home's DIY tile) are saved and run on
 * the launcher's effect layer behind the pages; choosing others replaces them there.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class LauncherEffectLayerTest {

    public static void choose(LiveWallpaperHomeActivity home, String name) {
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, LiveHomePath.tap(home, 1, EditActivity.class)).setup().get();
        for (int i = 0; i < editor.catalog.size(); i++) {
            if (editor.catalog.get(i).getName().equals(name)) {
                editor.list.setItemChecked(i, true);
            }
        }
        editor.saveButton.performClick();
        LiveHomePath.idle();
    }

    public static Bitmap frame(LiveEffectView layer) {
        layer.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layer.layout(0, 0, 400, 800);
        Bitmap frame = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(frame));
        return frame;
    }

    static int drawnIn(Bitmap frame, int left, int top, int right, int bottom) {
        int drawn = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (frame.getPixel(x, y) >>> 24 != 0) {
                    drawn++;
                }
            }
        }
        return drawn;
    }

    @Test
    public void chosenEffectsRunOnTheLauncherLayer() throws Exception {
        LiveWallpaperHomeActivity home = LiveHomePath.open();
        LiveEffectView layer = (LiveEffectView) LiveHomePath.launcher.findViewById(R.id.live_effect_view);
        assertEquals(0, drawnIn(frame(layer), 0, 0, 400, 800));

        // The Bézier clock of the touch list draws the time at the top of the screen.
        choose(home, "clock");
        assertTrue(drawnIn(frame(layer), 0, 0, 400, 140) > 100);
        assertEquals(0, drawnIn(frame(layer), 0, 300, 400, 500));

        // The marquee of the light list then replaces it: its ring runs along the screen's edges.
        // A DIY wallpaper is named by the wall-clock second it is saved in, so the second save waits for the next one.
        Thread.sleep(1100);
        choose(home, "marquee");
        Bitmap ring = frame(layer);
        assertTrue(drawnIn(ring, 0, 0, 400, 800) > 100);
        assertEquals(0, drawnIn(ring, 40, 40, 360, 760));

        // A picture effect, chosen without pictures (it takes the gallery's), then runs on the layer's GL surface.
        Thread.sleep(1100);
        choose(home, "picture_disc");
        assertTrue(layer.getChildAt(0) instanceof GLSurfaceView);
    }
}
