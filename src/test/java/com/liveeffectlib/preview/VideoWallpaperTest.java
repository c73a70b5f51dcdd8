package com.liveeffectlib.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.widget.ImageView;

import com.liveeffectlib.LiveEffectService;
import com.liveeffectlib.LiveHomePath;
import com.liveeffectlib.edit.LauncherEffectLayerTest;
import com.liveeffectlib.video.CustomVideoSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.effect.EffectHolder;
import app.prefs2.LikeStore;
import app.wallpaper.ui.LiveWallpaperHomeActivity;

/**
 * A video picked for a video wallpaper (from the live-wallpaper home's video tile) is copied into its effect directory; applied from its
 * preview, the live wallpaper plays it, muted and looping, while it is visible. The preview plays it
 * while it is shown. The home's mine page shows the wallpaper's cell with a frame of the video.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperTest {

    @Test
    public void pickedVideoPlaysAsTheLiveWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picked = new File(app.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        // The video's first frame is red.
        ShadowMediaMetadataRetriever.addFrame(app, Uri.fromFile(picked), 0, Bitmap.createBitmap(new int[]{Color.RED}, 1, 1, Bitmap.Config.ARGB_8888));
        LiveWallpaperHomeActivity home = LiveHomePath.open();
        Intent toSelector = LiveHomePath.tap(home, 16, CustomVideoSelectorActivity.class);
        ActivityController<CustomVideoSelectorActivity> selecting = Robolectric.buildActivity(CustomVideoSelectorActivity.class, toSelector).setup();
        Intent pick = shadowOf(selecting.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The screen turns while the video picker is open: no second picker opens behind it.
        selecting.recreate();
        CustomVideoSelectorActivity selector = selecting.get();
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(selector).getNextStartedActivityForResult()) != null) {
            assertFalse(Intent.ACTION_GET_CONTENT.equals(started.intent.getAction()));
        }
        shadowOf(selector).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent toPreview = LiveHomePath.next(selector, PreviewActivity.class);
        // The home's mine page shows the new wallpaper's cell with the video's frame.
        ImageView cell = LiveHomePath.mineCell(home);
        assertTrue(cell.getDrawable() instanceof BitmapDrawable);
        int thumb = ((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(0, 0);
        assertTrue(Color.red(thumb) > 240 && Color.green(thumb) < 16);
        String video = LikeStore.getWallpaperFileList(app, toPreview.getStringExtra(PreviewActivity.EXTRA_NAME));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ActivityController<PreviewActivity> shown = Robolectric.buildActivity(PreviewActivity.class, toPreview).setup();
        PreviewActivity preview = shown.get();

        // The preview plays the video; it pauses while the user is away from the screen and plays on return.
        LauncherEffectLayerTest.frame(preview.effectView);
        LiveHomePath.idle();
        ArrayList<EffectHolder> effects = ReflectionHelpers.getField(ReflectionHelpers.getField(preview.effectView, "canvasRenderer"), "effects");
        MediaPlayer playing = ReflectionHelpers.getField(effects.get(0).getEffect(), "mediaPlayer");
        assertTrue(playing.isPlaying());
        shown.pause().stop();
        assertFalse(playing.isPlaying());
        shown.restart().resume();
        assertTrue(playing.isPlaying());

        preview.applyButton.performClick();
        assertEquals(video, LikeStore.getWallpaperFileList(app, LikeStore.getLiveWallpaperName(app)));
        assertEquals(4, new File(video).length());
        WallpaperService.Engine engine = Robolectric.setupService(LiveEffectService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        shadowOf(Looper.getMainLooper()).idle();
        engine.onVisibilityChanged(true);
        MediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(engine, "videoPlayer"), "mediaPlayer");
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        engine.onVisibilityChanged(false);
        assertFalse(player.isPlaying());
        engine.onDestroy();
    }
}
