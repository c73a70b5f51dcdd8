package com.midelor.wallpaperwall.service;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.wallpaper.WallpaperRenderer;

/**
 * The wallpaper wall as a live wallpaper: the renderer of the preview screen drawing the wall's
 * images on the wallpaper surface, changing image at the chosen interval or on a tap.
 */
public class WallpaperWallServices extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new WallEngine();
    }

    final class WallEngine extends Engine {
        WallSurfaceView surfaceView;
        WallpaperRenderer renderer;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            surfaceView = new WallSurfaceView(WallpaperWallServices.this);
            surfaceView.setEGLContextClientVersion(2);
            renderer = new WallpaperRenderer(WallpaperWallServices.this);
            surfaceView.setRenderer(renderer);
            setTouchEventsEnabled(true);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                surfaceView.onResume();
            } else {
                surfaceView.onPause();
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            renderer.handleTouch(event);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            surfaceView.onDestroy();
        }

        /** A GL view drawing into the wallpaper's surface instead of its own. */
        final class WallSurfaceView extends GLSurfaceView {
            WallSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            void onDestroy() {
                super.onDetachedFromWindow();
            }
        }
    }
}
