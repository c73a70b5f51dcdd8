package widgetjobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.liveeffectlib.LiveEffectItem;
import com.liveeffectlib.LiveEffectService;
import com.liveeffectlib.rgbLight.RGBLightItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import app.effect.EffectConfig;
import app.effect.EffectRenderer;
import app.prefs2.LikeStore;

/**
 * An applied light-ring wallpaper whose config turns the notch on runs its ring along the edges and
 * down around the notch in the top middle; without the notch the top middle stays clear.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class NotchRingTest {

    private static int drawnAroundTheNotch(Application app, String name, boolean notch) throws Exception {
        RGBLightItem ring = null;
        for (LiveEffectItem item : EffectConfig.getLightItems()) {
            if ("marquee".equals(item.getName())) ring = (RGBLightItem) item;
        }
        ring.setNotchEnabled(notch);
        ArrayList<LiveEffectItem> chosen = new ArrayList<>();
        chosen.add(ring);
        EffectConfig.saveConfig(app, EffectConfig.getEffectDir(app, name), chosen);
        LikeStore.setLiveWallpaperName(app, name);
        LikeStore.setLiveWallpaperType(0, app);
        EffectRenderer renderer = new EffectRenderer(app);
        renderer.setItemsNow(LiveEffectService.loadAppliedItems(app));
        Bitmap frame = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        renderer.drawCanvas(new Canvas(frame), 400, 800);
        assertTrue(frame.getPixel(2, 400) >>> 24 != 0);
        int drawn = 0;
        for (int y = 20; y < 200; y++) {
            for (int x = 100; x < 300; x++) {
                drawn += frame.getPixel(x, y) >>> 24 != 0 ? 1 : 0;
            }
        }
        return drawn;
    }

    @Test
    public void ringRunsAroundTheNotchWhenItsConfigHasOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(0, drawnAroundTheNotch(app, "plain_ring", false));
        assertTrue(drawnAroundTheNotch(app, "notch_ring", true) > 50);
    }
}
