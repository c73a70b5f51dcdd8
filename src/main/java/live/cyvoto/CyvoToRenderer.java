/*
 * Connects GLSurfaceView callbacks to one CyvoToEffect: surface creation compiles its programs,
 * size changes set up its framebuffers, and each frame clears the screen before the effect draws.
 */
package live.cyvoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView renderer passing lifecycle and settings calls to one CyvoToEffect.
 */
public final class CyvoToRenderer
        implements GLSurfaceView.Renderer
{
    private CyvoToEffect renderer;

    public CyvoToRenderer(Context context)
    {
        // Only the effect object is built here; its GL setup waits for onSurfaceCreated, which
        // runs on the GL thread.
        renderer = new CyvoToEffect(context);
    }

    public final int getRemainingTime()
    {
        return renderer.getRemainingTime();
    }

    public final int getFadeDuration()
    {
        return renderer.getFadeDuration();
    }

    public final void setBitmap(Bitmap bitmap)
    {
        renderer.setBitmap(bitmap);
    }

    public final void setKeyPoints(ArrayList<KeyPoint> keyPoints)
    {
        renderer.setKeyPoints(keyPoints);
    }

    public final void setDuration(int durationMs)
    {
        renderer.setDuration(durationMs);
    }

    @Override
    public final void onDrawFrame(GL10 gl)
    {
        // Each frame starts from a screen cleared to zero alpha, unlike the opaque black used for
        // the framebuffers.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16384);
        renderer.drawGl();
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height)
    {
        renderer.onSizeChanged(width, height);
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        renderer.initGl();
    }
}
