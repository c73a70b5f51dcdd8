/*
 * Renders an ordered list of effect items, either as a GLSurfaceView renderer on the GL thread or
 * through drawCanvas on a Canvas host. setItems only marks the list dirty. The next frame then
 * builds one EffectHolder per recognized item and moves the old holders into previousEffects,
 * which that same frame disposes of: release on the GL path, destroy on the Canvas path. Each
 * frame sizes any holder not yet sized, hands every holder the seconds since the last frame
 * through setBlend, and draws the holders in list order. Lifecycle, touch, visibility and
 * surface-holder calls reach only the current holders.
 */
package app.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.liveeffectlib.BackgroundItem;
import com.liveeffectlib.LiveEffectItem;
import com.liveeffectlib.bezierclock.BezierClockItem;
import com.liveeffectlib.blooba.WaterDropItem;
import com.liveeffectlib.finger.FingerItem;
import com.liveeffectlib.firework.FireworkItem;
import com.liveeffectlib.footprint.FootPrintItem;
import com.liveeffectlib.gif.GifItem;
import com.liveeffectlib.newtoncradle.NewtonCradleItem;
import com.liveeffectlib.rgbLight.BrariZoItem;
import com.liveeffectlib.rgbLight.RGBLightItem;
import com.liveeffectlib.parallax.ParallaxItem;
import com.liveeffectlib.particle.ParticleItem;
import com.liveeffectlib.particle.PictureParticleItem;
import com.liveeffectlib.cyvoto.CyvoToItem;
import com.liveeffectlib.video.VideoItem;
import com.liveeffectlib.wave.WaveItem;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import livewallpaper.parallax.ParallaxRenderer;

public final class EffectRenderer implements GLSurfaceView.Renderer {
    private ArrayList<LiveEffectItem> items;
    private ArrayList<EffectHolder> effects;
    /**
     * Holders replaced by a rebuild. They are disposed at the start of the next onDrawFrame or
     * drawCanvas rather than inside rebuildEffects, so setItemsNow never disposes of anything
     * itself.
     */
    private ArrayList<EffectHolder> previousEffects;
    private Context context;
    private long lastFrameTime;
    /**
     * The last scale passed to setParallaxX and setParallaxY. Each parallax effect created by a
     * later rebuild is given it, and both default to 1.
     */
    private float parallaxX = 1f;
    private float parallaxY = 1f;
    /**
     * Seconds between the two latest frames. It stays 0 until a second frame has been timed.
     */
    private float frameSeconds;
    /**
     * Volatile because setItems may write it from another thread while the render thread reads it.
     * It starts true so the first frame builds from whatever list is set; a null list yields no
     * effects.
     */
    private volatile boolean needsRebuild = true;
    private int surfaceWidth;
    private int surfaceHeight;
    private SurfaceHolder surfaceHolder;

    @Override
    public void onDrawFrame(GL10 gl) {
        // The frame is cleared to fully transparent black before any effect draws.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        if (needsRebuild) {
            // The flag is cleared before the rebuild. A setItems that arrives while the rebuild
            // runs therefore sets it again, and the next frame picks up the change.
            needsRebuild = false;
            rebuildEffects();
        }

        // Holders replaced by this frame's rebuild, or by an earlier setItemsNow, are released
        // here on the GL thread.
        if (previousEffects != null) {
            for (EffectHolder holder : previousEffects) {
                holder.release();
            }
            previousEffects.clear();
            previousEffects = null;
        }
        if (effects != null) {
            for (EffectHolder holder : effects) {
                // Holders built after onSurfaceCreated and onSurfaceChanged ran were never seen by
                // those callbacks. They get initGl and the current surface size here, once, before
                // their first draw.
                if (!holder.isSized()) {
                    int width = surfaceWidth;
                    int height = surfaceHeight;
                    holder.initGl();
                    holder.onSizeChanged(width, height);
                }
                // blend is the previous frame's length, for example about 0.016 when frames are
                // held to 16 ms.
                holder.setBlend(frameSeconds);
                holder.drawGl();
            }
        }

        // Worked case: if 10 ms have passed, the thread sleeps 6 ms and measures again, so
        // frameSeconds comes out near 0.016. A 40 ms gap skips the sleep and gives 0.04. On the
        // very first frame lastFrameTime is 0, so no wait happens and frameSeconds keeps its old
        // value.
        if (lastFrameTime != 0) {
            long elapsed = System.currentTimeMillis() - lastFrameTime;
            // Sleep so a frame takes at least 16 ms
            if (elapsed < 16) {
                try {
                    Thread.sleep(16 - elapsed);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                elapsed = System.currentTimeMillis() - lastFrameTime;
            }
            frameSeconds = elapsed / 1000f;
        }
        // Taken after any sleep, so the next frame's elapsed time counts from the end of this one.
        lastFrameTime = System.currentTimeMillis();
    }

    public EffectRenderer(Context context) {
        this.context = context;
    }

    /**
     * The current list is appended to previousEffects, or becomes it when nothing is pending.
     * Holders replaced twice before a frame are therefore all disposed of together. With items
     * null, effects stays null and nothing is drawn.
     */
    private void rebuildEffects() {
        if (previousEffects == null) {
            previousEffects = effects;
        } else if (effects != null) {
            previousEffects.addAll(effects);
        }
        effects = null;
        if (items != null) {
            effects = new ArrayList<>();

            for (LiveEffectItem item : items) {
                EffectHolder effectHolder;
                // Item types are tested in this order, so an item matching two branches gets the
                // first one. Items of no listed type that are also not named "none" are skipped.
                if ((item instanceof ParticleItem) || (item instanceof PictureParticleItem)) {
                    effectHolder = new EffectHolder(context, 0, item);
                } else if (item instanceof WaveItem) {
                    effectHolder = new EffectHolder(context, 1, item);
                } else if (item instanceof BackgroundItem) {
                    effectHolder = new EffectHolder(context, 9, item);
                } else if (item instanceof ParallaxItem) {
                    effectHolder = new EffectHolder(context, 11, item);
                    // A new parallax effect receives the stored scale at once, instead of waiting
                    // for the next setParallaxX or setParallaxY call.
                    effectHolder.getParallaxEffect().setScaleX(parallaxX);
                    effectHolder.getParallaxEffect().setScaleY(parallaxY);
                } else if (item instanceof CyvoToItem) {
                    effectHolder = new EffectHolder(context, 13, item);
                } else if (item instanceof RGBLightItem) {
                    effectHolder = new EffectHolder(context, 2, item);
                } else if (item instanceof BrariZoItem) {
                    effectHolder = new EffectHolder(context, 3, item);
                } else if (item instanceof WaterDropItem) {
                    effectHolder = new EffectHolder(context, 4, item);
                } else if (item instanceof FootPrintItem) {
                    effectHolder = new EffectHolder(context, 6, item);
                } else if (item instanceof GifItem) {
                    effectHolder = new EffectHolder(context, 8, item);
                } else if (item instanceof FingerItem) {
                    effectHolder = new EffectHolder(context, 10, item);
                } else if (item instanceof BezierClockItem) {
                    effectHolder = new EffectHolder(context, 14, item);
                } else if (item instanceof NewtonCradleItem) {
                    effectHolder = new EffectHolder(context, 15, item);
                } else if (item instanceof FireworkItem) {
                    effectHolder = new EffectHolder(context, 16, item);
                } else if (item instanceof VideoItem) {
                    // The video player, as the live wallpaper service plays it, into the host's surface.
                    effectHolder = new EffectHolder(context, 17, item);
                    // surfaceHolder is null until setSurfaceHolder runs. That method later passes
                    // the holder to this player too.
                    effectHolder.setSurfaceHolder(surfaceHolder);
                } else if ("none".equals(item.getName())) {
                    effectHolder = new EffectHolder(context, 5, item);
                } else {
                    continue;
                }

                effects.add(effectHolder);
            }
        }
    }

    /**
     * The Canvas pass for hosts without GL: the same deferred rebuild and first sizing as
     * onDrawFrame, then every effect's drawCanvas. Old holders are destroyed, as they hold no GL
     * objects here.
     */
    public final void drawCanvas(Canvas canvas, int width, int height) {
        if (needsRebuild) {
            // Unlike onDrawFrame, the flag is cleared only after the rebuild finishes.
            rebuildEffects();
            needsRebuild = false;
        }
        if (previousEffects != null) {
            for (EffectHolder holder : previousEffects) {
                holder.destroy();
            }
            previousEffects.clear();
            previousEffects = null;
        }
        // Canvas hosts get no onSurfaceChanged, so a size change is detected from the arguments.
        // Each holder is resized, which also marks it sized.
        if (width != surfaceWidth || height != surfaceHeight) {
            surfaceWidth = width;
            surfaceHeight = height;
            if (effects != null) {
                for (EffectHolder holder : effects) {
                    holder.onSizeChanged(width, height);
                }
            }
        }
        // No 16 ms floor applies here. frameSeconds is simply the wall-clock gap between calls,
        // and the first call leaves it unchanged.
        long now = System.currentTimeMillis();
        if (lastFrameTime != 0) {
            frameSeconds = (now - lastFrameTime) / 1000f;
        }
        lastFrameTime = now;
        if (effects != null) {
            for (EffectHolder holder : effects) {
                // Only holders created since the last size change still need sizing here.
                if (!holder.isSized()) {
                    holder.onSizeChanged(surfaceWidth, surfaceHeight);
                }
                holder.setBlend(frameSeconds);
                holder.drawCanvas(canvas);
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs each time the EGL context is created. Holders built before that point rebuild their
        // GL objects here, while later holders are initialized in onDrawFrame.
        if (effects != null) {
            for (EffectHolder holder : effects) {
                holder.initGl();
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        if (effects != null) {
            for (EffectHolder holder : effects) {
                holder.onSizeChanged(width, height);
            }
        }
    }

    /**
     * Current and pending holders are destroyed through freeResources rather than released. items
     * is cleared, so a rebuild that is still pending would produce no effects.
     */
    public final void release() {
        context = null;
        if (items != null) {
            items.clear();
            items = null;
        }

        if (effects != null) {
            for (EffectHolder holder : effects) {
                holder.destroy();
            }
            effects.clear();
            effects = null;
        }

        if (previousEffects != null) {
            for (EffectHolder holder : previousEffects) {
                holder.destroy();
            }
            previousEffects.clear();
            previousEffects = null;
        }
    }

    // Forward touch events to all active effects
    public final void onTouchEvent(MotionEvent event, int[] sizes) {
        if (effects != null) {
            for (EffectHolder holder : effects) {
                holder.onTouchEvent(event, sizes);
            }
        }
    }

    public final void onPause() {
        if (effects != null) {
            for (EffectHolder holder : effects) {
                holder.onPause();
            }
        }
    }

    public final void onResume() {
        // Restarts the frame clock, so the first frame after a pause does not report the whole
        // pause as frameSeconds.
        lastFrameTime = System.currentTimeMillis();
        if (effects != null) {
            for (EffectHolder holder : effects) {
                holder.onResume();
            }
        }
    }

    /**
     * Forwards a visibility change to every active effect.
     */
    public final void onVisibilityChanged(int visibility) {
        if (effects != null) {
            for (EffectHolder holder : effects) {
                holder.onVisibilityChanged(visibility);
            }
        }
    }

    public final void onStart() {
        if (effects != null) {
            for (EffectHolder holder : effects) {
                holder.onStart();
            }
        }
    }

    public final void onStop() {
        if (effects != null) {
            for (EffectHolder holder : effects) {
                holder.onStop();
            }
        }
    }

    /** The surface a video plays into; a video's player gets it now and on every rebuild. */
    public final void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (effects != null) {
            for (EffectHolder effect : effects) {
                effect.setSurfaceHolder(holder);
            }
        }
    }

    /**
     * The list is kept by reference, so later changes to it are seen by the rebuild on the next
     * frame.
     */
    public final void setItems(ArrayList<LiveEffectItem> items) {
        this.items = items;
        needsRebuild = true;
    }

    /**
     * Rebuilds at once on the calling thread and leaves needsRebuild untouched, so an already
     * pending flag causes another rebuild on the next frame. The replaced holders still wait for
     * the next frame to be disposed of.
     */
    public final void setItemsNow(ArrayList<LiveEffectItem> items) {
        this.items = items;
        rebuildEffects();
    }

    // Passes the X/Y scale on to the first parallax effect
    public final void setParallaxX(float scaleX) {
        // Stored first, so parallax effects built by later rebuilds also get this value even when
        // none exists now. Only the first parallax holder in the list is updated.
        parallaxX = scaleX;
        ParallaxRenderer renderer = null;
        if (effects != null) {
            for (EffectHolder effect : effects) {
                renderer = effect.getParallaxEffect();
                if (renderer != null) break;
            }
        }
        if (renderer != null) {
            renderer.setScaleX(scaleX);
        }
    }

    public final void setParallaxY(float scaleY) {
        parallaxY = scaleY;
        ParallaxRenderer renderer = null;
        if (effects != null) {
            for (EffectHolder effect : effects) {
                renderer = effect.getParallaxEffect();
                if (renderer != null) break;
            }
        }
        if (renderer != null) {
            renderer.setScaleY(scaleY);
        }
    }
}
