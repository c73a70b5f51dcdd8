/*
 * Layers effects over a screen. setItems splits the items into two groups. GL items (particles,
 * wave, parallax, photo motion and GL backgrounds) go to a second EffectRenderer in a translucent
 * GLSurfaceView child, created the first time one is needed. All other items go to canvasRenderer,
 * which draws in onDraw and reschedules every 16 ms while running and while Canvas items exist. A
 * VideoItem adds a full-size SurfaceView whose holder goes to canvasRenderer. Built with the attrs
 * constructor, the view follows pref_live_effect_name by itself. Built otherwise, its owner calls
 * setItems, onResume, onPause and release.
 */
package com.liveeffectlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.liveeffectlib.cyvoto.CyvoToItem;
import com.liveeffectlib.parallax.ParallaxItem;
import com.liveeffectlib.particle.ParticleItem;
import com.liveeffectlib.particle.PictureParticleItem;
import com.liveeffectlib.video.VideoItem;
import com.liveeffectlib.wave.WaveItem;

import java.util.ArrayList;

import app.effect.EffectConfig;
import app.effect.EffectRenderer;
import app.prefs2.LikeStore;

/**
 * The effect layer over a screen (the preview, or the launcher's home screen): the GL effects
 * run in a translucent GLSurfaceView child, the Canvas effects are drawn by this view itself,
 * one frame every 16 ms. Touches reach both through dispatchEffectTouch.
 */
public class LiveEffectView extends FrameLayout implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Always present, and draws every item that is not GL on this view's own canvas.
     */
    private final EffectRenderer canvasRenderer;
    // Set only for the launcher's layer, which shows the effect last chosen (pref_live_effect_name).
    private SharedPreferences chosenPrefs;
    /**
     * Created together with glView the first time setItems sees a GL item; null until then.
     */
    private EffectRenderer glRenderer;
    private GLSurfaceView glView;
    private SurfaceView videoView;
    /**
     * Starts true, so Canvas frames run before any onResume. onPause and release clear it, which
     * ends the redraw loop.
     */
    private boolean running = true;
    /**
     * Lets onDraw stop rescheduling when only GL items, or none, are shown.
     */
    private boolean hasCanvasItems;

    public LiveEffectView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default; this turns it on so canvasRenderer can draw.
        setWillNotDraw(false);
        canvasRenderer = new EffectRenderer(context);
    }

    /** The launcher's layer (launcher.xml): it runs the effects saved under the chosen name. */
    public LiveEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        canvasRenderer = new EffectRenderer(context);
        chosenPrefs = LikeStore.getPreferences(context);
    }

    void showChosenEffect() {
        // An empty name clears all effects instead of loading any.
        String name = chosenPrefs.getString("pref_live_effect_name", "");
        setItems(name.length() == 0 ? new ArrayList<LiveEffectItem>() : EffectConfig.loadEffects(getContext(), 0, name));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Changes to other keys in the same preferences are ignored.
        if ("pref_live_effect_name".equals(key)) {
            showChosenEffect();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (chosenPrefs != null) {
            chosenPrefs.registerOnSharedPreferenceChangeListener(this);
            // Loads the current choice on attach, since the listener only reports later changes.
            showChosenEffect();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (chosenPrefs != null) {
            chosenPrefs.unregisterOnSharedPreferenceChangeListener(this);
            // Only the launcher layer releases itself on detach. A view built with the plain
            // constructor leaves release to its owner.
            release();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (chosenPrefs != null) {
            // The launcher layer pauses whenever its window is hidden and resumes when the window
            // shows again.
            if (visibility == VISIBLE) {
                onResume();
            } else {
                onPause();
            }
        }
    }

    static boolean isGlItem(LiveEffectItem item) {
        // A background counts as GL only when it was built with glEnabled; otherwise it is drawn
        // on the Canvas.
        if (item instanceof BackgroundItem) {
            return ((BackgroundItem) item).isGlEnabled();
        }
        return item instanceof ParticleItem || item instanceof PictureParticleItem || item instanceof WaveItem
                || item instanceof ParallaxItem || item instanceof CyvoToItem;
    }

    /** Shows these effects instead of the current ones. */
    public void setItems(ArrayList<LiveEffectItem> items) {
        ArrayList<LiveEffectItem> glItems = new ArrayList<>();
        ArrayList<LiveEffectItem> canvasItems = new ArrayList<>();
        for (LiveEffectItem item : items) {
            if (isGlItem(item)) {
                glItems.add(item);
            } else {
                canvasItems.add(item);
            }
            // The video surface is made once, and later calls keep the same surface.
            if (item instanceof VideoItem && videoView == null) {
                // A video plays into a surface of its own, as in the live wallpaper service.
                videoView = new SurfaceView(getContext());
                videoView.getHolder().addCallback(new VideoSurfaceCallback());
                // -1 is MATCH_PARENT, so the surface fills the view; it is inserted as the first
                // child.
                addView(videoView, 0, new LayoutParams(-1, -1));
            }
        }
        // This list may be empty, which clears any earlier Canvas effects.
        canvasRenderer.setItems(canvasItems);
        hasCanvasItems = !canvasItems.isEmpty();
        if (!glItems.isEmpty()) {
            if (glView == null) {
                glRenderer = new EffectRenderer(getContext());
                glView = new GLSurfaceView(getContext());
                glView.setEGLContextClientVersion(2);
                // Red, green, blue and alpha use 8 bits each, with a 16-bit depth buffer and no
                // stencil. The alpha channel together with the TRANSLUCENT format lets the screen
                // show through wherever the GL effects draw nothing.
                glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
                glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
                // Media-overlay order lets this surface sit above a plain SurfaceView, such as the
                // video one.
                glView.setZOrderMediaOverlay(true);
                glView.setRenderer(glRenderer);
                addView(glView, 0, new LayoutParams(-1, -1));
            }
            glRenderer.setItems(glItems);
        } else if (glRenderer != null) {
            // With no GL items now, the empty list clears the GL effects; glView itself stays.
            glRenderer.setItems(glItems);
        }
        // Triggers onDraw, which restarts the Canvas loop if it had stopped.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvasRenderer.drawCanvas(canvas, getWidth(), getHeight());
        // With no Canvas items, or while paused, one frame is drawn and the loop stops until
        // invalidate is called again.
        if (running && hasCanvasItems) {
            postInvalidateDelayed(16);
        }
    }

    final class VideoSurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The VideoItem went into canvasItems in setItems, so the renderer that holds it also
            // gets the video surface.
            canvasRenderer.setSurfaceHolder(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }

    /** Hands a touch anywhere on the screen to the effects, with this view's screen origin. */
    public void dispatchEffectTouch(MotionEvent event) {
        // Filled with this view's x and y on screen, which both renderers receive as the touch
        // origin.
        int[] size = new int[2];
        getLocationOnScreen(size);
        canvasRenderer.onTouchEvent(event, size);
        if (glRenderer != null) {
            glRenderer.onTouchEvent(event, size);
        }
    }

    public void onResume() {
        running = true;
        canvasRenderer.onResume();
        canvasRenderer.onVisibilityChanged(1);
        if (glView != null) {
            // glRenderer is never null here, because it is created together with glView.
            glRenderer.onResume();
            glRenderer.onVisibilityChanged(1);
            glView.onResume();
        }
        // Restarts the onDraw loop that onPause stopped by clearing running.
        invalidate();
    }

    public void onPause() {
        running = false;
        canvasRenderer.onPause();
        canvasRenderer.onVisibilityChanged(0);
        if (glView != null) {
            glRenderer.onPause();
            glRenderer.onVisibilityChanged(0);
            glView.onPause();
        }
    }

    public void release() {
        running = false;
        canvasRenderer.release();
        if (glRenderer != null) {
            glRenderer.release();
        }
    }
}
