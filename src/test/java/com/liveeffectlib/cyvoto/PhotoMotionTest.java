package com.liveeffectlib.cyvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.liveeffectlib.LiveEffectItem;
import com.liveeffectlib.wallpaper.WallpaperItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.effect.EffectConfig;
import app.effect.EffectHolder;
import app.effect.EffectRenderer;
import app.prefs2.LikeStore;

/**
 * In the photo-motion editor the user picks a picture and drags three key points over it; saving
 * makes a type-3 wallpaper in the mine list whose effect animates the picture along those points.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoMotionTest {

    private static void drag(CyvoToActivity editor, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        editor.onPointTouch(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        editor.onPointTouch(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void draggedPointsAnimateTheSavedPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CyvoToActivity editor = Robolectric.buildActivity(CyvoToActivity.class).create().get();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        drag(editor, 5, 5, 15, 20);
        drag(editor, 20, 30, 30, 40);
        drag(editor, 35, 50, 35, 50);
        editor.saveButton.performClick();

        ArrayList<WallpaperItem> mine = EffectConfig.parseWallpapers(
                LikeStore.getPreferences(app).getString("pref_mine_wallpaper_data", ""));
        assertEquals(3, mine.get(0).getType());
        ArrayList<LiveEffectItem> items = EffectConfig.loadEffects(app, 3, mine.get(0).getName());
        assertTrue(items.get(0) instanceof CyvoToItem);

        EffectRenderer renderer = new EffectRenderer(app);
        renderer.setItems(items);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 400, 600);
        renderer.onDrawFrame(null);
        ArrayList<EffectHolder> holders = ReflectionHelpers.getField(renderer, "effects");
        Object effect = holders.get(0).getEffect();
        assertEquals(3, ((ArrayList<?>) ReflectionHelpers.getField(effect, "keyPoints")).size());
        float first = ReflectionHelpers.getField(effect, "progress");
        Thread.sleep(200);
        renderer.onDrawFrame(null);
        assertNotEquals(first, ReflectionHelpers.<Float>getField(effect, "progress"), 0f);
        renderer.release();
    }
}
