/*
 * Hosts a WallpaperRenderer in an OpenGL ES 2.0 surface with 8-bit RGBA colour and a 16-bit depth
 * buffer, keeps the EGL context across pauses, and hands every touch event to the renderer.
 */
package com.midelor.wallpaperwall.views;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.wallpaper.WallpaperRenderer;

public class WallGLSurfaceView extends GLSurfaceView {
    private WallpaperRenderer renderer;

    public WallGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new WallpaperRenderer(context);
        renderer.markForceReload();
        // The EGL settings have to come before setRenderer, because GLSurfaceView refuses
        // configuration changes once its render thread exists.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.RGBA_8888);
        setPreserveEGLContextOnPause(true);
        setRenderer(renderer);
    }

    public final WallpaperRenderer getRenderer() {
        return renderer;
    }

    @Override
    public final void onPause() {
        super.onPause();
        renderer.getClass();
    }

    @Override
    public final void onResume() {
        super.onResume();
        renderer.getClass();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        renderer.handleTouch(motionEvent);
        // Returning true consumes the whole gesture, so the view keeps receiving the later move
        // and up events.
        return true;
    }
}
