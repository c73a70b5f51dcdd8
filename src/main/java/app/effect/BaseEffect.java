package app.effect;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.liveeffectlib.LiveEffectItem;

/**
 * Base for all effects. blend is written by the holder every frame before drawGl.
 */
public abstract class BaseEffect {
    protected float blend;

    public abstract void freeResources();

    public abstract void initGl();

    public abstract void loadItem(LiveEffectItem item);

    /**
     * Renders the effect on the GL thread.
     * Default implementation does nothing.
     */
    public void drawGl() {
    }

    /**
     * Renders the effect using Canvas API (non-GL mode).
     * Default implementation does nothing.
     *
     * @param canvas the Canvas to draw on
     */
    public void drawCanvas(Canvas canvas) {
    }

    /**
     * Default implementation does nothing.
     */
    public void onSurfaceDestroyed() {
    }

    /**
     * Releases the resources used by this effect.
     * Default implementation does nothing.
     */
    public void release() {
    }

    /**
     * Called when the surface size changes.
     *
     * @param width the new width
     * @param height the new height
     */
    public abstract void onSizeChanged(int width, int height);

    /**
     * Callback for touch events.
     * Default implementation does nothing.
     */
    public void onTouchEvent(MotionEvent event, int[] effects) {
    }

    /**
     * Called when the effect is paused.
     */
    public void onPause() {
    }

    /**
     * Called when the effect is resumed.
     */
    public void onResume() {
    }

    /**
     * Passes the SurfaceHolder to the effect.
     *
     * @param holder the SurfaceHolder
     */
    public void setSurfaceHolder(SurfaceHolder holder) {
    }

    /**
     * Called when the effect is started.
     */
    public void onStart() {
    }

    /**
     * Called when the effect is stopped.
     */
    public void onStop() {
    }

    /**
     * Called when the visibility changes.
     */
    public void onVisibilityChanged(int visibility) {
    }
}
