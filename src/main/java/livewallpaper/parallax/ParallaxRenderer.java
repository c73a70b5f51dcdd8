/*
 * Draws a stack of image layers that shift with device tilt. The sensor callback remaps
 * accelerometer values to screen axes for the display rotation and stores normalized offsets.
 * loadItem records image paths and optional per-layer scale flags from cfg.txt and sets
 * loadPending. The next drawGl rebuilds the layers, pairing each image with an optional "_mask"
 * depth image and assigning offset multipliers and scale animations. Each frame then smooths the
 * offset and draws every layer with its own view matrix over the projection set in onSizeChanged;
 * initGl must run first so the layer programs exist.
 */
package livewallpaper.parallax;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.view.WindowManager;

import app.misc.FileUtils;
import app.effect.BaseEffect;
import app.effect.EffectConfig;

import com.liveeffectlib.LiveEffectItem;
import com.liveeffectlib.parallax.ParallaxItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import sensor.EffectManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A parallax renderer that uses sensors for input, loads multiple
 * image layers, and displays them in parallax.
 * Supports two modes: mesh-based depth parallax when a mask is available,
 * and full-view parallax by default.
 */
public final class ParallaxRenderer extends BaseEffect implements EffectManager.EffectListener {
    private final float[] mvpMatrix = new float[16];
    private final float[] projectionMatrix = new float[16];
    private final float[] viewMatrix = new float[16];
    private final ArrayList<ParallaxLayer> layers = new ArrayList<>();
    /**
     * Exponential moving average of the tilt offset, kept across frames; targetOffset holds the
     * latest unsmoothed value.
     */
    private final float[] smoothOffset = new float[2];
    private final float[] targetOffset = new float[2];
    private final ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Multipliers applied to the sensor offset before smoothing.
     */
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    /**
     * Whether this renderer is registered with sensorSource; it keeps the listener from being
     * added or removed twice.
     */
    private boolean attached;
    /**
     * Set by loadItem and cleared by the next drawGl, which rebuilds the layers.
     */
    private boolean loadPending;
    private final WindowManager windowManager;
    /**
     * Display rotation read in onSizeChanged and used to remap sensor axes.
     */
    private int rotation;
    private boolean hasLayers = false;
    private float aspect;
    /**
     * After a reload, this is true only if some layer's mask was built. It selects once-per-frame
     * smoothing, the scale animations and the mask or rotation camera paths in drawGl.
     */
    private boolean smoothed = true;
    private Context context;
    private EffectManager sensorSource;
    private final float[] gravity;
    private float tiltX;
    private float offsetX;
    private float offsetY;
    /**
     * Per-layer scale flags from loadItem; they apply only when enableScale has exactly one entry
     * per loaded layer.
     */
    private boolean[] enableScale;
    private boolean[] scaleUp;

    public ParallaxRenderer(Context ctx) {
        context = ctx;
        windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        sensorSource = EffectManager.getInstance(ctx);
        gravity = new float[3];
    }

    /**
     * Stores the remapped values as they are; smoothing happens later, in drawGl.
     */
    private void filter(float x, float y, float z) {
        gravity[0] = x;
        gravity[1] = y;
        gravity[2] = z;
    }

    @Override
    public final void onSensorChanged(float[] values) {
        // Remaps accelerometer axes to screen axes for the current display rotation; rotation 0
        // passes values through unchanged, 2 negates x and y, while 1 and 3 swap x and y with one
        // sign flipped.
        switch (rotation) {
            case 0:
                filter(values[0], values[1], values[2]);
                break;
            case 1:
                filter(-values[1], values[0], values[2]);
                break;
            case 2:
                filter(-values[0], -values[1], values[2]);
                break;
            case 3:
                filter(values[1], -values[0], values[2]);
                break;
        }
        // Dividing by 9.8 makes full gravity along an axis read as 1, so 4.9 gives 0.5; the clamp
        // keeps jolts within -1..1.
        float normalizedX = gravity[0] / 9.8f;
        float normalizedY = gravity[1] / 9.8f;
        normalizedX = Math.max(Math.min(normalizedX, 1.0f), -1.0f);
        normalizedY = Math.max(Math.min(normalizedY, 1.0f), -1.0f);
        tiltX = normalizedX;
        offsetX = tiltX;
        offsetY = normalizedY;
    }

    /**
     * Frees each layer's textures, then drops the context and sensor listener through
     * freeResources.
     */
    @Override
    public final void release() {
        for (ParallaxLayer layer : layers) {
            layer.release();
        }
        freeResources();
    }

    @Override
    public final void onStart() {
        if (!attached) {
            sensorSource.addListener(this);
            attached = true;
        }
    }

    @Override
    public final void onStop() {
        if (attached) {
            sensorSource.removeListener(this);
            attached = false;
        }
    }

    /**
     * A height of 0 is raised to 1 to avoid dividing by zero. With the near plane at 1 and the
     * camera later placed at z 2 looking at z 0, the layer plane shows x from -aspect to aspect
     * and y from -1 to 1. A quad of half-height 1+zoom therefore has zoom units of vertical slack.
     * Rotation is read only here.
     */
    @Override
    public final void onSizeChanged(int width, int height) {
        if (height == 0) height = 1;
        aspect = (float) width / height;
        GLES20.glViewport(0, 0, width, height);
        float halfW = aspect / 2.0f;
        float halfH = 0.5f;
        Matrix.frustumM(projectionMatrix, 0, -halfW, halfW, -halfH, halfH, 1.0f, 10.0f);
        if (windowManager != null) {
            rotation = windowManager.getDefaultDisplay().getRotation();
        }
    }

    @Override
    public final void drawGl() {
        // Layers are built here rather than in loadItem, so ParallaxLayer creates its textures on
        // the same path as the drawing GL calls. Old layers are released before the list is
        // cleared.
        if (loadPending) {
            hasLayers = false;
            smoothed = false;
            for (ParallaxLayer layer : layers) {
                layer.release();
            }
            layers.clear();
            try {
                for (int i = 0; i < imagePaths.size(); i++) {
                    String path = imagePaths.get(i);
                    // Mask images never become layers themselves; they are picked up by name
                    // below.
                    if (path.endsWith("_mask.png")) continue;
                    File file = new File(path);
                    if (file.exists() && (file.getName().endsWith(".png") || file.getName().endsWith(".jpg") || file.getName().endsWith(".jpeg"))) {
                        String name = file.getName();
                        // extract label
                        String label = "";
                        String[] parts = path.split(File.separator);
                        if (parts.length > 0) {
                            String last = parts[parts.length - 1].trim();
                            // The label is the file name without its extension; for example,
                            // ".../bg_1_a_0.5_-0.2.png" gives "bg_1_a_0.5_-0.2".
                            label = last.substring(0, last.lastIndexOf("."));
                        }
                        String[] nameParts = imagePaths.get(i).split("_");
                        try {
                            String layerIndex = nameParts[1];
                        } catch (Exception e) {
                            // ignore
                        }
                        ParallaxLayer layer = new ParallaxLayer(BitmapFactory.decodeFile(imagePaths.get(i)));
                        // For "/d/bg.png" this looks for "/d/bg_mask.png". If building the mask
                        // throws, the exception is printed.
                        String maskPath = path.substring(0, path.lastIndexOf(".")) + "_mask.png";
                        if (new File(maskPath).exists()) {
                            try {
                                layer.buildMask(BitmapFactory.decodeFile(maskPath));
                                smoothed = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        layer.setLabel(label);
                        layers.add(layer);
                    }
                }
                // Configure layer offsets and scales
                for (int j = 0; j < layers.size(); j++) {
                    ParallaxLayer layer = layers.get(j);
                    if (smoothed) {
                        // Per-layer flags are used only when enableScale has one entry per layer;
                        // otherwise swapScale alternates grow and shrink across layers. With no
                        // mask loaded, no scale animation is set.
                        if (enableScale != null && scaleUp != null && enableScale.length == layers.size()) {
                            if (enableScale[j]) {
                                layer.setEmphasis(scaleUp[j]);
                            } else {
                                layer.resetScale();
                            }
                        } else {
                            layer.swapScale();
                        }
                    }
                    String label = layer.getLabel();
                    boolean parsed = false;
                    float parsedX = 0.0f;
                    float parsedY = 0.0f;
                    if (!TextUtils.isEmpty(label)) {
                        String[] parts = label.split("_");
                        // A label with exactly five underscore parts carries its own multipliers
                        // in parts 3 and 4. They are used only if both parse and lie in -1..1; for
                        // example, "bg_1_a_0.5_-0.2" gives 0.5 and -0.2.
                        if (parts.length == 5) {
                            try {
                                parsedX = Float.parseFloat(parts[3].trim());
                                parsedY = Float.parseFloat(parts[4].trim());
                                if (parsedX <= 1.0 && parsedY <= 1.0 && parsedX >= -1.0f && parsedY >= -1.0f) {
                                    parsed = true;
                                }
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                    }
                    if (parsed) {
                        layer.setOffsetX(Math.min(1.0f, Math.max(-1.0f, parsedX)));
                        layer.setOffsetY(Math.min(1.0f, Math.max(-1.0f, parsedY)));
                    } else {
                        // Default multipliers fall with the index: for three layers they are 1,
                        // 0.667 and 0.333, so the earlier layers, which are drawn first, move the
                        // most.
                        layer.setOffsetX((layers.size() - j) * 1.0f / layers.size());
                        layer.setOffsetY((layers.size() - j) * 1.0f / layers.size());
                    }
                }
            } catch (Exception e) {
                // Any failure ends loading; the layers added so far are kept, and hasLayers
                // reflects them.
                e.printStackTrace();
            }
            hasLayers = layers.size() > 0;
            System.gc();
            loadPending = false;
        }

        if (!hasLayers) return;

        // Blending stays on for the whole pass, so later layers composite over earlier ones in
        // list order; it is turned off at the end.
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(16640);
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(1, 771);

        // with masks, compute target and smoothed offsets once per frame
        float targetX;
        float targetY;
        // Each step moves the average 8% of the way to the target, so from 0 toward 1 it reads
        // 0.08, then 0.1536.
        if (smoothed) {
            targetX = offsetX * scaleX;
            targetY = offsetY * scaleY;
            targetOffset[0] = targetX;
            targetOffset[1] = targetY;
            float blend = smoothed ? 0.08f : this.blend;
            smoothOffset[0] = blend * targetX + smoothOffset[0] * (1.0f - blend);
            smoothOffset[1] = blend * targetY + smoothOffset[1] * (1.0f - blend);
        }
        for (ParallaxLayer layer : layers) {
            // Without masks the average is updated inside the loop at the inherited blend rate. It
            // therefore advances once per layer each frame, and each layer sees a slightly later
            // value.
            if (!smoothed) {
                targetX = offsetX * scaleX;
                targetY = offsetY * scaleY;
                targetOffset[0] = targetX;
                targetOffset[1] = targetY;
                float blend = smoothed ? 0.08f : this.blend;
                smoothOffset[0] = blend * targetX + smoothOffset[0] * (1.0f - blend);
                smoothOffset[1] = blend * targetY + smoothOffset[1] * (1.0f - blend);
            }
            // The camera shift scales with the layer's slack: computeDepth horizontally and zoom
            // vertically. For example, a smoothed offset of 0.5, slack of 1.3875 and multiplier of
            // 1 move the camera 0.69 to the side.
            float offX = smoothOffset[0] * layer.computeDepth(aspect) * layer.getOffsetX();
            float offY = smoothOffset[1] * layer.getZoom() * layer.getOffsetY();
            float camX;
            float camY;
            if (smoothed) {
                if (layer.hasMask()) {
                    // mesh depth parallax mode
                    float ox = smoothOffset[0];
                    // The mask shader receives a small offset scaled by 0.15 with y negated; the
                    // camera is then shifted as in the plain case.
                    camX = 0.15f * ox;
                    camY = -smoothOffset[1] * 0.15f;
                    layer.setOffset(camX, camY);
                    camX = smoothOffset[0] * layer.computeDepth(aspect) * layer.getOffsetX();
                    camY = smoothOffset[1] * layer.getZoom() * layer.getOffsetY();
                    Matrix.setLookAtM(viewMatrix, 0, camX, camY, 2.0f, camX, camY, 0.0f, 0.0f, 1.0f, 0.0f);
                } else {
                    // full-view parallax mode
                    Matrix.setLookAtM(viewMatrix, 0, offX, offY, 2.0f, offX, offY, 0.0f, 0.0f, 1.0f, 0.0f);
                    // Tilt also turns the view by -20 degrees about y and 15 degrees about x per
                    // unit of smoothed offset.
                    Matrix.rotateM(viewMatrix, 0, -smoothOffset[0] * 20.0f, 0.0f, 1.0f, 0.0f);
                    float rotY = smoothOffset[1] * 15.0f;
                    Matrix.rotateM(viewMatrix, 0, rotY, 1.0f, 0.0f, 0.0f);
                }
                // Advances the layer's scale clock and applies its current scale uniformly to the
                // view.
                layer.updateProgress();
                camX = layer.getScale();
                Matrix.scaleM(viewMatrix, 0, camX, camX, camX);
            } else {
                Matrix.setLookAtM(viewMatrix, 0, offX, offY, 2.0f, offX, offY, 0.0f, 0.0f, 1.0f, 0.0f);
            }
            // The view is rebuilt for each layer, so every layer is drawn with its own shift.
            Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
            layer.draw(mvpMatrix);
        }
        GLES20.glDisable(3042);
    }


    @Override
    public final void onVisibilityChanged(int visibility) {
        // Visibility 0 stops sensor listening and 1 starts it; other values change nothing.
        if (visibility == 0) {
            onStop();
        } else if (visibility == 1) {
            onStart();
        }
    }

    @Override
    public final void freeResources() {
        // onStop runs before sensorSource is dropped, so the listener is removed while the
        // reference still exists.
        context = null;
        if (sensorSource != null) {
            onStop();
            sensorSource = null;
        }
    }

    @Override
    public final void initGl() {
        // Links the shared layer programs; it reads context, so it must run before freeResources
        // clears it.
        ParallaxLayer.initPrograms(context);
    }

    /**
     * Reads an optional cfg.txt JSON with "enableScale" and "scaleUp" arrays into the item; both
     * arrays are sized by enableScale. If scaleUp is shorter, getBoolean throws; the exception is
     * printed and the entries already read stay. Without a config, the item's own flags are used.
     */
    @Override
    public final void loadItem(LiveEffectItem item) {
        if (item instanceof ParallaxItem) {
            ParallaxItem parallaxItem = (ParallaxItem) item;
            String cfgPath = EffectConfig.getEffectDir(context, parallaxItem.getName()) + File.separator + "cfg.txt";
            String cfgText = null;
            if (new File(cfgPath).exists()) {
                cfgText = FileUtils.readFile(cfgPath);
            }
            if (!TextUtils.isEmpty(cfgText)) {
                try {
                    JSONObject json = new JSONObject(cfgText);
                    JSONArray scaleArray = json.optJSONArray("enableScale");
                    JSONArray scaleUpArray = json.optJSONArray("scaleUp");
                    if (scaleArray != null && scaleArray.length() > 0
                            && scaleUpArray != null && scaleUpArray.length() > 0) {
                        parallaxItem.enableScale = new boolean[scaleArray.length()];
                        parallaxItem.scaleUp = new boolean[scaleArray.length()];
                        for (int i = 0; i < scaleArray.length(); i++) {
                            parallaxItem.enableScale[i] = scaleArray.getBoolean(i);
                            parallaxItem.scaleUp[i] = scaleUpArray.getBoolean(i);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            enableScale = parallaxItem.enableScale;
            scaleUp = parallaxItem.scaleUp;
            // Null image paths leave the current layers as they are; otherwise the listener is
            // attached and the next drawGl rebuilds the layers.
            if (item.getImagePaths() != null) {
                // The new item's paths replace those of any item loaded before.
                imagePaths.clear();
                imagePaths.addAll(Arrays.asList(item.getImagePaths()));
                FileUtils.saveList(imagePaths);
                if (!attached) {
                    sensorSource.addListener(this);
                    attached = true;
                }
                loadPending = true;
            }
        }
    }

    /**
     * Multiplies the horizontal sensor offset before smoothing.
     */
    public final void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public final void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }
}
