/*
 * Runs the applied live wallpaper. loadAppliedItems reads the saved name and type and loads the
 * items through EffectConfig. In onCreate each EffectEngine takes one of three paths: a
 * VideoEffectPlayer when the list holds a VideoItem, an EffectRenderer drawn by a GLSurfaceView
 * redirected onto the wallpaper surface when any item needs GL, or the same renderer drawn on the
 * Canvas by a main-thread Handler loop every 16 ms. Visibility changes start and stop whichever
 * path is active, and onDestroy releases all of them.
 */
package com.liveeffectlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.liveeffectlib.cyvoto.CyvoToItem;
import com.liveeffectlib.parallax.ParallaxItem;
import com.liveeffectlib.particle.ParticleItem;
import com.liveeffectlib.particle.PictureParticleItem;
import com.liveeffectlib.video.VideoItem;
import com.liveeffectlib.wave.WaveItem;

import java.util.ArrayList;

import app.effect.EffectConfig;
import app.effect.EffectRenderer;
import app.livewallpaper.VideoEffectPlayer;
import app.prefs2.LikeStore;

/**
 * The live wallpaper: it runs the effects of the wallpaper last applied from the preview
 * (pref_live_wallpaper_name / pref_live_wallpaper_type) through an EffectRenderer. GL effects
 * draw through a GLSurfaceView bound to the wallpaper surface, the Canvas effects in a 60 fps
 * loop, and a video wallpaper plays straight into the surface.
 */
public class LiveEffectService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        // Each engine loads the applied items for itself in its own onCreate.
        return new EffectEngine();
    }

    /** The items of the applied wallpaper, read from its effect directory. */
    public static ArrayList<LiveEffectItem> loadAppliedItems(Context context) {
        String name = LikeStore.getLiveWallpaperName(context);
        // A type that was never saved reads as 0.
        int type = LikeStore.getPreferences(context).getInt("pref_live_wallpaper_type", 0);
        // With no saved name, the result is an empty list rather than null, so callers can still
        // loop over it.
        if (name == null || name.length() == 0) {
            return new ArrayList<>();
        }
        return EffectConfig.loadEffects(context, type, name);
    }

    /** True when one of the items draws with GL; a background item then draws with GL too. */
    public static boolean needsGl(ArrayList<LiveEffectItem> items) {
        // Returns at the first GL item; an empty list gives false.
        for (LiveEffectItem item : items) {
            if (item instanceof ParticleItem || item instanceof PictureParticleItem || item instanceof WaveItem
                    || item instanceof ParallaxItem || item instanceof CyvoToItem) {
                return true;
            }
        }
        return false;
    }

    class EffectEngine extends Engine {
        /**
         * Bound to the main looper, so the Canvas loop and every drawFrame run on the main thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private EffectRenderer renderer;
        private VideoEffectPlayer videoPlayer;
        private WallpaperGLSurfaceView glView;
        private boolean visible;
        private int width;
        private int height;
        /**
         * drawCanvasFrame posts this again every 16 ms while the wallpaper is visible. Removing it
         * from the handler ends the loop.
         */
        private final Runnable drawFrame = new Runnable() {
            @Override
            public void run() {
                drawCanvasFrame();
            }
        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Touch events must be enabled for onTouchEvent to reach the renderer.
            setTouchEventsEnabled(true);
            ArrayList<LiveEffectItem> items = loadAppliedItems(LiveEffectService.this);
            VideoItem videoItem = null;
            // The loop keeps overwriting videoItem, so if several VideoItems are present the last
            // one is played.
            for (LiveEffectItem item : items) {
                if (item instanceof VideoItem) {
                    videoItem = (VideoItem) item;
                }
            }
            // A video wallpaper uses only the player. renderer and glView stay null, which is why
            // the later callbacks check videoPlayer first or skip work when renderer is null.
            if (videoItem != null) {
                videoPlayer = new VideoEffectPlayer(LiveEffectService.this);
                videoPlayer.setSurfaceHolder(surfaceHolder);
                videoPlayer.loadItem(videoItem);
                return;
            }
            renderer = new EffectRenderer(LiveEffectService.this);
            // With any GL item, the GLSurfaceView drives the renderer in an OpenGL ES 2 context on
            // the wallpaper surface. Otherwise the renderer gets its items at once and draws only
            // when drawCanvasFrame calls it.
            if (needsGl(items)) {
                glView = new WallpaperGLSurfaceView(LiveEffectService.this);
                glView.setEGLContextClientVersion(2);
                glView.setRenderer(renderer);
                renderer.setItems(items);
            } else {
                renderer.setItemsNow(items);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Stored for drawCanvasFrame, which passes them to the renderer. They stay 0 until the
            // first surface change.
            this.width = width;
            this.height = height;
            if (videoPlayer != null) {
                videoPlayer.setSurfaceHolder(holder);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // drawCanvasFrame reads this to decide whether to schedule the next frame.
            this.visible = visible;
            if (videoPlayer != null) {
                if (visible) {
                    videoPlayer.onStart();
                } else {
                    videoPlayer.onStop();
                }
                return;
            }
            if (renderer == null) {
                return;
            }
            // The renderer is told 1 for visible and 0 for hidden.
            renderer.onVisibilityChanged(visible ? 1 : 0);
            if (visible) {
                renderer.onResume();
                if (glView != null) {
                    glView.onResume();
                } else {
                    // Starts the Canvas loop; from here drawCanvasFrame keeps it going.
                    handler.post(drawFrame);
                }
            } else {
                renderer.onPause();
                if (glView != null) {
                    glView.onPause();
                }
                // Drops any queued Canvas frame, so no frame is drawn while the wallpaper is
                // hidden.
                handler.removeCallbacks(drawFrame);
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            if (videoPlayer != null) {
                videoPlayer.setSurfaceHolder(holder);
                // The player sets up its GL state only once a surface exists.
                videoPlayer.initGl();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            if (videoPlayer != null) {
                // The player lets go of the surface before the base class finishes destroying it.
                videoPlayer.onSurfaceDestroyed();
            }
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // Video wallpapers get no touch handling, because renderer is null on that path.
            if (renderer != null) {
                // The wallpaper fills the screen, so its origin is the screen origin.
                renderer.onTouchEvent(event, new int[]{0, 0});
            }
        }

        /** One frame of the Canvas effects; it repeats every 16 ms while visible. */
        void drawCanvasFrame() {
            // Clears any frame still queued, so a frame started from onVisibilityChanged and one
            // already pending do not both reschedule and run two loops.
            handler.removeCallbacks(drawFrame);
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                // lockCanvas can return null, for example when the surface is not ready. That
                // frame is skipped, but the loop still reschedules.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    // The surface keeps the last frame, so each frame starts from black.
                    canvas.drawColor(Color.BLACK);
                    renderer.drawCanvas(canvas, width, height);
                }
            } finally {
                // Unlocking in finally keeps the surface from staying locked if drawing throws.
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            // Once hidden, the loop ends here, and onVisibilityChanged restarts it.
            if (visible) {
                handler.postDelayed(drawFrame, 16);
            }
        }

        @Override
        public void onDestroy() {
            // The loop stops before the renderer is released, so no queued frame draws with a
            // released renderer.
            handler.removeCallbacks(drawFrame);
            if (glView != null) {
                // The view is never added to a window here, so its detach hook is called directly
                // to end the GL thread.
                glView.onDetached();
            }
            if (renderer != null) {
                renderer.release();
            }
            if (videoPlayer != null) {
                videoPlayer.freeResources();
            }
            super.onDestroy();
        }

        /** A GLSurfaceView that draws into the wallpaper's surface instead of a window. */
        class WallpaperGLSurfaceView extends GLSurfaceView {
            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                // GLSurfaceView builds its EGL surface from getHolder, so returning the engine's
                // holder makes it draw onto the wallpaper.
                return getSurfaceHolder();
            }

            void onDetached() {
                super.onDetachedFromWindow();
            }
        }
    }
}
