/*
 * Wraps one effect chosen by a numeric id. The constructor builds the effect and loads its item
 * into it, and every later lifecycle, sizing, drawing and touch call is forwarded to that effect.
 * Each forwarding method does nothing once the effect reference is null, which happens after
 * release or destroy, or when the constructor's id has no case. The sized flag records that
 * onSizeChanged has run at least once, so a renderer can size a new holder on its first frame. The
 * typed getters let callers reach effect-specific setters.
 */
package app.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.liveeffectlib.LiveEffectItem;
import com.liveeffectlib.firework.FireworkEffect;
import com.liveeffectlib.newtoncradle.NewtonCradleEffect;

import app.livewallpaper.VideoEffectPlayer;
import app.particle.LiveEffectRenderer;
import blank.NoneEffect;
import brarizo.BrariZoEffect;
import brarizo.RgbLightRingEffect;
import digits.ClockEffect;
import effects.FingerPaintEffect;
import effect.gif.GifStickerEffect;
import footprint.FootprintEffect;
import live.cyvoto.CyvoToEffect;
import livewallpaper.parallax.ParallaxRenderer;
import app.waterdrop.WaterDropRenderer;
import shimmer.ShimmerEffect;
import star.StarEffect;
import wave.render.WaveEffectRenderer;

public final class EffectHolder {
    private BaseEffect effect;
    private boolean sized;
    private int duration;

    /**
     * duration starts as the item's own value, and only id 8 replaces it. An id with no case, such
     * as 18 or -1, leaves effect null, so the holder draws and reacts to nothing.
     */
    public EffectHolder(Context context, int effectId, LiveEffectItem item) {
        sized = false;
        duration = item.getDuration();
        switch (effectId) {
            case 0:
                effect = new LiveEffectRenderer(context);
                break;
            case 1:
                effect = new WaveEffectRenderer(context);
                break;
            case 2:
                effect = new RgbLightRingEffect(context);
                break;
            case 3:
                effect = new BrariZoEffect(context);
                break;
            case 4:
                effect = new WaterDropRenderer(context);
                break;
            case 6:
                effect = new FootprintEffect(context);
                break;
            case 7:
                effect = new StarEffect(context);
                break;
            // Returns before the shared loadItem at the end, so the item given with id 5 is never
            // loaded into the effect.
            case 5:
                effect = new NoneEffect();
                return;
            case 8:
                effect = new GifStickerEffect(context);
                // The gif effect is loaded here, before its duration is fixed at 40. The id check
                // below skips id 8 so that loadItem is not called on it a second time.
                effect.loadItem(item);
                duration = 40;
                break;
            case 9:
                effect = new TiltBackgroundEffect(context);
                break;
            case 10:
                effect = new FingerPaintEffect(context);
                break;
            case 11:
                effect = new ParallaxRenderer(context);
                break;
            case 12:
                effect = new ShimmerEffect(context);
                break;
            case 13:
                effect = new CyvoToEffect(context);
                break;
            case 14:
                effect = new ClockEffect();
                break;
            case 15:
                effect = new NewtonCradleEffect(context);
                break;
            case 16:
                effect = new FireworkEffect(context);
                break;
            case 17:
                effect = new VideoEffectPlayer(context);
                break;
        }
        if (effect != null && effectId != 8) {
            effect.loadItem(item);
        }
    }

    /**
     * Becomes true on the first onSizeChanged and never goes back to false, even if the effect was
     * already null at that call.
     */
    public final boolean isSized() {
        return sized;
    }

    public final int getDuration() {
        return duration;
    }

    public final BaseEffect getEffect() {
        return effect;
    }

    /**
     * Writes straight into the protected blend field, which is reachable because the holder sits
     * in the same package as BaseEffect. EffectRenderer passes the seconds since the last frame
     * here before each draw.
     */
    public final void setBlend(float blend) {
        if (effect != null) {
            effect.blend = blend;
        }
    }

    /**
     * Calls the effect's release, whereas destroy calls freeResources. Both methods null the
     * reference, so after either one the other does nothing for this holder.
     */
    public final void release() {
        if (effect != null) {
            effect.release();
            effect = null;
        }
    }

    public final void destroy() {
        if (effect != null) {
            effect.freeResources();
            effect = null;
        }
    }

    public final void initGl() {
        if (effect != null) {
            effect.initGl();
        }
    }

    public final void onSurfaceDestroyed() {
        if (effect != null) {
            effect.onSurfaceDestroyed();
        }
    }

    public final void drawGl() {
        if (effect != null) {
            effect.drawGl();
        }
    }

    public final void drawCanvas(Canvas canvas) {
        if (effect != null) {
            effect.drawCanvas(canvas);
        }
    }

    public final void setSurfaceHolder(SurfaceHolder holder) {
        if (effect != null) {
            effect.setSurfaceHolder(holder);
        }
    }

    public final void onTouchEvent(MotionEvent event, int[] sizes) {
        if (effect != null) {
            effect.onTouchEvent(event, sizes);
        }
    }

    public final void onPause() {
        if (effect != null) {
            effect.onPause();
        }
    }

    public final void onResume() {
        if (effect != null) {
            effect.onResume();
        }
    }

    public final void onVisibilityChanged(int visibility) {
        if (effect != null) {
            effect.onVisibilityChanged(visibility);
        }
    }

    public final void onStart() {
        if (effect != null) {
            effect.onStart();
        }
    }

    public final void onStop() {
        if (effect != null) {
            effect.onStop();
        }
    }

    public final void onSizeChanged(int width, int height) {
        if (effect != null) {
            effect.onSizeChanged(width, height);
        }
        // Set after forwarding, whether or not an effect was present.
        sized = true;
    }

    /**
     * Returns null when the effect is another type or has already been released. Callers reaching
     * a setter through any of these getters must check for null unless they built the holder with
     * the matching id.
     */
    public final ParallaxRenderer getParallaxEffect() {
        if (effect instanceof ParallaxRenderer) {
            return (ParallaxRenderer) effect;
        }
        return null;
    }

    public final BrariZoEffect getParticleEffect() {
        if (effect instanceof BrariZoEffect) {
            return (BrariZoEffect) effect;
        }
        return null;
    }

    public final RgbLightRingEffect getWaveEffect() {
        if (effect instanceof RgbLightRingEffect) {
            return (RgbLightRingEffect) effect;
        }
        return null;
    }
}
