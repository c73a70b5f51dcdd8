/*
 * Checks that a light-ring wallpaper draws around a top-middle notch only when its config asks for
 * one. Two packages are served to the live tab whose cfg.txt files differ only in the notch
 * fields. For each one the test opens its preview, renders one frame of the effect view and counts
 * the drawn pixels in a box at the top middle.
 */
package widgetjobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.liveeffectlib.LiveEffectView;
import com.liveeffectlib.edit.LauncherEffectLayerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import app.effect.EffectConfig;
import storetabstest.LiveTabPath;

/**
 * A light-ring wallpaper of the store's live tab whose config turns the notch on runs its ring, in its preview, along
 * the edges and down around the notch in the top middle; without the notch the top middle stays clear.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class NotchRingTest {

    /**
     * Builds a cfg.txt with one rgbLight effect. The notch text is spliced in as its last fields,
     * so it must be non-empty and must not end in a comma, because "}]}" follows it directly.
     */
    private static String ring(String notch) {
        return "{\"effects\":[{\"effectClass\":\"rgbLight\",\"effectInstanceName\":\"ring\",\"colors\":[-65536,-256],"
                + "\"cycleTime\":2500,\"borderType\":0,\"borderWidth\":10,\"topRadius\":0,\"bottomRadius\":0," + notch + "}]}";
    }

    /**
     * Opens the named wallpaper's preview and takes its effect view. It waits for that wallpaper's
     * cfg.txt in its effect dir before rendering, then returns the number of non-transparent
     * pixels in the top-middle box.
     */
    private static int drawnAroundTheNotch(RecyclerView feed, String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiveEffectView layer = ReflectionHelpers.getField(LiveTabPath.preview(feed, name), "effectView");
        LiveTabPath.waitFor(new File(EffectConfig.getEffectDir(app, name), "cfg.txt"), name);
        Bitmap frame = LauncherEffectLayerTest.frame(layer);
        // A drawn pixel near the left edge shows the ring is running at all, so a count of 0 below
        // means no notch rather than an empty frame.
        assertTrue(frame.getPixel(2, 400) >>> 24 != 0);
        int drawn = 0;
        // The box is x 100..299 by y 20..199, which is 36,000 pixels at most. Shifting the pixel
        // right by 24 bits leaves its alpha byte.
        for (int y = 20; y < 200; y++) {
            for (int x = 100; x < 300; x++) {
                drawn += frame.getPixel(x, y) >>> 24 != 0 ? 1 : 0;
            }
        }
        return drawn;
    }

    @Test
    public void ringRunsAroundTheNotchWhenItsConfigHasOne() throws Exception {
        LiveTabPath.serve("{\"name\":\"Ring\",\"url\":\"$/ring.zip\",\"preview\":\"http://127.0.0.1:9/r.jpg\"},"
                        + "{\"name\":\"Notch\",\"url\":\"$/notch.zip\",\"preview\":\"http://127.0.0.1:9/n.jpg\"}",
                "/ring.zip", LiveTabPath.zip("cfg.txt", ring("\"enableNotch\":false")),
                "/notch.zip", LiveTabPath.zip("cfg.txt", ring("\"enableNotch\":true,\"notchTopWidth\":100,\"notchBottomWidth\":30,"
                        + "\"notchHeight\":30,\"notchTopRadius\":15,\"notchBottomRadius\":15")));
        RecyclerView feed = LiveTabPath.openLiveTab();
        // Without the notch nothing is drawn in the box. With the 100-wide, 30-high notch, more
        // than 50 pixels are.
        assertEquals(0, drawnAroundTheNotch(feed, "Ring"));
        assertTrue(drawnAroundTheNotch(feed, "Notch") > 50);
    }
}
