package com.liveeffectlib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.liveeffectlib.edit.LauncherEffectLayerTest;
import com.liveeffectlib.preview.PreviewActivity;
import com.model.creative.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import app.effect.EffectConfig;
import app.effect.EffectRenderer;
import app.wallpaper.ui.LiveWallpaperHomeActivity;
import storetabstest.LiveTabPath;

/**
 * Newton's cradle chosen in the DIY editor swings its end ball on the launcher's effect layer, and the live-wallpaper
 * home's firework wallpaper (served on loopback) draws its downloaded picture with a rocket over it in its preview.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class CradleAndFireworkTest {

    @Test
    public void newtonCradleSwingsAndAFireworkWallpaperDrawsItsPictureAndARocket() throws Exception {
        LiveTabPath.serve("{\"name\":\"fw\",\"url\":\"$/fw.zip\",\"preview\":\"http://127.0.0.1:9/f.jpg\",\"type\":5}",
                "/fw.zip", LiveTabPath.zip("back.jpg", LiveTabPath.picture(0xFF0000FF)));
        // Chosen in the DIY editor of the live-wallpaper home, the cradle runs on the launcher's effect layer.
        LiveWallpaperHomeActivity home = LiveHomePath.open();
        LauncherEffectLayerTest.choose(home, "newton_cradle");
        LiveEffectView layer = (LiveEffectView) LiveHomePath.launcher.findViewById(R.id.live_effect_view);
        Bitmap first = LauncherEffectLayerTest.frame(layer);
        Thread.sleep(150);
        Bitmap later = LauncherEffectLayerTest.frame(layer);

        assertTrue(first.getPixel(200, 333) >>> 24 != 0);
        assertFalse(first.sameAs(later));

        // The home's firework wallpaper, once its row shows: its preview downloads it; applied, the live wallpaper draws
        // its picture with a rocket over it.
        RecyclerView rows = (RecyclerView) ((ViewPager) home.findViewById(R.id.live_wallpaper_pager)).getChildAt(0);
        for (int i = 0; i < 150 && rows.getAdapter().getItemCount() < 4; i++) {
            LiveHomePath.idle();
            Thread.sleep(20);
        }
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, LiveHomePath.tap(home, 2, PreviewActivity.class)).setup().get();
        LiveTabPath.waitFor(new File(EffectConfig.getEffectDir(preview, "fw"), "back.jpg"), "fw");
        ReflectionHelpers.<View>getField(preview, "applyButton").performClick();
        WallpaperService.Engine engine = Robolectric.setupService(LiveEffectService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        // The wallpaper's surface gives no canvas here, so its frame is drawn where the engine draws it.
        Bitmap frame = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        ReflectionHelpers.<EffectRenderer>getField(engine, "renderer").drawCanvas(new Canvas(frame), 400, 800);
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
