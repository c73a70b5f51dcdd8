/*
 * A test saves the light catalog's "marquee" item as a wallpaper named "ring", opens it through
 * PreviewActivity.start and builds the activity from the intent that call queued. It draws the
 * activity's content view into a 400x800 bitmap and reads alpha at an edge pixel and at the
 * centre. Applying must start the system's change-live-wallpaper screen for LiveEffectService and
 * put "ring" first in the mine-wallpaper preference. loadAppliedItems must then give a list with
 * an RGBLightItem at index 1 that needs no GL. Last, the service's engine is taken through create,
 * surface change, show, hide and destroy.
 */
package com.liveeffectlib.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import com.liveeffectlib.LiveEffectItem;
import com.liveeffectlib.LiveEffectService;
import com.liveeffectlib.EffectCatalogConfigTest;
import com.liveeffectlib.rgbLight.RGBLightItem;
import com.liveeffectlib.wallpaper.WallpaperItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import app.effect.EffectConfig;
import app.prefs2.LikeStore;

/**
 * A saved wallpaper opened in the preview draws its light ring, and applying it makes the live
 * wallpaper service run it and puts it in the mine list.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperPreviewTest {

    @Test
    public void previewDrawsTheRingAndApplyHandsItToTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<LiveEffectItem> chosen = new ArrayList<>();
        chosen.add(EffectCatalogConfigTest.named(EffectConfig.getLightItems(), "marquee"));
        EffectConfig.saveConfig(app, EffectConfig.getEffectDir(app, "ring"), chosen);
        WallpaperItem wallpaper = new WallpaperItem("ring");

        // start only queues an intent on the shadow application, so the activity is built from
        // that intent and gets whatever extras start put in it.
        PreviewActivity.start(app, wallpaper, false);
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class, started).setup();
        PreviewActivity preview = controller.get();

        // android.R.id.content is the activity's root content frame, so drawing it captures all
        // that the preview puts on screen.
        View layer = (View) preview.findViewById(android.R.id.content);
        layer.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layer.layout(0, 0, 400, 800);
        Bitmap frame = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        layer.draw(canvas);
        // The ring runs along the left edge; the middle of the screen stays clear.
        assertNotEquals(0, frame.getPixel(5, 400) >>> 24);
        assertEquals(0, frame.getPixel(200, 400) >>> 24);

        preview.applyButton.performClick();
        // This reads the next activity started after the preview's own intent was taken above, so
        // it is the one the apply click started.
        Intent change = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, change.getAction());
        assertEquals(new ComponentName(app, LiveEffectService.class),
                change.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The preference's empty default gives no entry, so if apply had not stored the list,
        // get(0) would make the test fail.
        assertEquals("ring", EffectConfig.parseWallpapers(
                LikeStore.getPreferences(app).getString("pref_mine_wallpaper_data", "")).get(0).getName());

        ArrayList<LiveEffectItem> running = LiveEffectService.loadAppliedItems(app);
        // The ring is expected second in the applied list; what sits at index 0 is not checked.
        assertTrue(running.get(1) instanceof RGBLightItem);
        // needsGl is false for this list, in line with the Canvas-drawn marquee seen in the
        // preview.
        assertTrue(!LiveEffectService.needsGl(running));

        // The wallpaper engine runs those effects on the Canvas (there is no surface to draw on here).
        WallpaperService.Engine engine = Robolectric.setupService(LiveEffectService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 400, 800);
        engine.onVisibilityChanged(true);
        // Idling the main looper while the engine is visible lets any draw work it posted run
        // before it is hidden.
        shadowOf(Looper.getMainLooper()).idle();
        engine.onVisibilityChanged(false);
        // Hiding before destroy keeps the usual engine order, so drawing is stopped before
        // teardown.
        engine.onDestroy();
    }
}
