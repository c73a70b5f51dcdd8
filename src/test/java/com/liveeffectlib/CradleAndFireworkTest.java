package com.liveeffectlib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.liveeffectlib.edit.LauncherEffectLayerTest;
import com.liveeffectlib.firework.FireworkItem;
import com.model.creative.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.effect.EffectConfig;
import app.effect.EffectRenderer;
import app.prefs2.LikeStore;

/**
 * Newton's cradle chosen in the DIY editor swings its end ball on the launcher's effect layer, and an applied firework
 * wallpaper draws its picture with a rocket over it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class CradleAndFireworkTest {

    @Test
    public void newtonCradleSwingsFromFrameToFrame() throws Exception {
        // Chosen in the DIY editor of the live-wallpaper home, the cradle runs on the launcher's effect layer.
        LauncherEffectLayerTest.choose(LiveHomePath.open(), "newton_cradle");
        LiveEffectView layer = (LiveEffectView) LiveHomePath.launcher.findViewById(R.id.live_effect_view);
        Bitmap first = LauncherEffectLayerTest.frame(layer);
        Thread.sleep(150);
        Bitmap later = LauncherEffectLayerTest.frame(layer);

        assertTrue(first.getPixel(200, 333) >>> 24 != 0);
        assertFalse(first.sameAs(later));
    }

    @Test
    public void appliedFireworkWallpaperDrawsItsPictureAndARocket() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(EffectConfig.getEffectDir(app, "fw"));
        dir.mkdirs();
        Bitmap back = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        back.eraseColor(0xFF0000FF);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "back.jpg"))) {
            back.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        LikeStore.setLiveWallpaperName(app, "fw");
        LikeStore.setLiveWallpaperType(5, app);

        ArrayList<LiveEffectItem> items = LiveEffectService.loadAppliedItems(app);
        assertTrue(items.get(0) instanceof FireworkItem);
        EffectRenderer renderer = new EffectRenderer(app);
        renderer.setItemsNow(items);
        Bitmap frame = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        renderer.drawCanvas(new Canvas(frame), 400, 800);

        int picture = frame.getPixel(10, 10);
        assertTrue((picture & 0xFF) > 200 && (picture >> 16 & 0xFF) < 50);
        int[] pixels = new int[400 * 800];
        frame.getPixels(pixels, 0, 400, 0, 0, 400, 800);
        int other = 0;
        for (int pixel : pixels) {
            if (pixel != picture) {
                other++;
            }
        }
        assertTrue(other > 0);
    }
}
