package com.liveeffectlib.cyvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.liveeffectlib.LiveHomePath;
import com.liveeffectlib.preview.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.effect.EffectHolder;
import app.effect.EffectRenderer;
import app.wallpaper.ui.LiveWallpaperHomeActivity;

/**
 * From the live-wallpaper home's photo-motion tile the user picks a picture and drags three key
 * points (not on one line) over it; saving opens the new wallpaper's preview, whose effect cuts
 * the picture into a mesh along those points and animates it, at the pace the editor showed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PhotoMotionTest {

    /** A drag over the picture, in picture pixels. */
    private static void drag(CyvoToActivity editor, float fromX, float fromY, float toX, float toY) {
        float scale = editor.viewScale();
        long now = SystemClock.uptimeMillis();
        editor.pointView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX * scale, fromY * scale, 0));
        editor.pointView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX * scale, toY * scale, 0));
    }

    @Test
    public void draggedPointsAnimateTheSavedPicture() throws Exception {
        LiveWallpaperHomeActivity home = LiveHomePath.open();
        File picture = new File(home.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CyvoToActivity editor = Robolectric.buildActivity(CyvoToActivity.class, LiveHomePath.tap(home, 32, CyvoToActivity.class)).setup().get();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        drag(editor, 4, 54, 14, 44);
        drag(editor, 38, 2, 30, 12);
        drag(editor, 21, 29, 21, 29);
        editor.saveButton.performClick();

        // The preview runs the effect on its GL layer; its frames are driven here as the GL thread would.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, LiveHomePath.next(editor, PreviewActivity.class)).setup().get();
        EffectRenderer renderer = ReflectionHelpers.getField(ReflectionHelpers.getField(preview, "effectView"), "glRenderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 400, 600);
        renderer.onDrawFrame(null);
        ArrayList<EffectHolder> holders = ReflectionHelpers.getField(renderer, "effects");
        Object effect = holders.get(0).getEffect();
        assertEquals(1, (int) ReflectionHelpers.<Integer>getField(effect, "segmentCount"));
        float first = ReflectionHelpers.getField(effect, "progress");
        Thread.sleep(200);
        renderer.onDrawFrame(null);
        assertNotEquals(first, ReflectionHelpers.<Float>getField(effect, "progress"), 0f);
        // The picture flows in the editor at the pace the saved wallpaper then plays at.
        assertEquals(((live.cyvoto.CyvoToEffect) effect).getFadeDuration(), editor.renderer.getFadeDuration());
    }
}
