/*
 * Renders a ripple effect over an image with OpenGL ES. initGl builds three programs from raw
 * resources. Each drawGl frame runs a simulation pass that reads the two latest 512x512 float
 * textures and writes the third. An output pass then draws that result together with the image
 * onto the screen. The image is loaded inside drawGl on the first frame after loadItem, trying the
 * item's URI, then its file path, then the system wallpaper. CropRegion objects fit the square
 * simulation texture and the image so both cover the view, cropped equally on each side.
 * onTouchEvent only stores coordinates and a flag, which the next frame reads. release deletes the
 * GL objects and then calls freeResources to drop references.
 */
package wave.render;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.liveeffectlib.LiveEffectItem;
import com.liveeffectlib.wave.WaveItem;

import java.io.File;

import app.misc.GlUtils;
import gl.util.ResourceReader;
import app.misc.TextureLoader;

import app.util2.PermissionHelper;
import app.util2.ActivityLauncher;

import app.effect.BaseEffect;

public final
class WaveEffectRenderer extends BaseEffect
{
    /**
     * Each pair holds the vertex and fragment shader handles for one program. The pair is passed
     * to GlUtils.createProgram and deleted together with its program in deleteShaders.
     */
    private final int[] waveShaders = new int[2];
    private final int[] imageShaders = new int[2];
    private final int[] outputShaders = new int[2];

    /**
     * While this is false, drawGl returns before any drawing.
     */
    private boolean textureReady = false;
    private int[] bitmapTexture;
    private int bitmapWidth;
    private int bitmapHeight;
    protected CropRegion fboRegion;
    protected CropRegion imageRegion;
    private FrameBuffers frameBuffers;

    private int programWave;
    private int programImage;
    private int programOutput;
    private QuadRenderer quad;
    /**
     * Starts as true so that the first drawGl loads the image.
     */
    private boolean needsReload = true;
    private boolean touching = false;
    private float phase = 0.0f;
    private long lastFrameTime = 0L;
    private LiveEffectItem item;
    private Context context;
    /**
     * Holds x and y in simulation-texture pixels, plus 1 for a touch being sent or 0 otherwise. It
     * is passed as the point uniform.
     */
    private float[] point = new float[3];
    private int viewWidth;
    private int viewHeight;
    private float touchX;
    private float touchY;

    public
	WaveEffectRenderer(Context context)
    {
        this.context = context;
    }

    private
    void deleteShaders()
    {
        GLES20.glUseProgram(0);
        GLES20.glDeleteShader(waveShaders[0]);
        GLES20.glDeleteShader(waveShaders[1]);
        GLES20.glDeleteProgram(programWave);
        GLES20.glDeleteShader(imageShaders[0]);
        GLES20.glDeleteShader(imageShaders[1]);
        GLES20.glDeleteProgram(programImage);
        GLES20.glDeleteShader(outputShaders[0]);
        GLES20.glDeleteShader(outputShaders[1]);
        GLES20.glDeleteProgram(programOutput);
    }

    private static
    CropRegion createRegion(int baseWidth, int baseHeight, float viewWidth, float viewHeight, boolean flipY)
    {
        // Uses the larger ratio so the scaled image covers the view, with the overflow cropped
        // equally from both sides. Example: a 512x512 base with a 1080x1920 view gives scale 3.75
        // and a 1920x1920 scaled size. The region is then x=420, y=0, w=1080, h=1920, and u runs
        // from 0.21875 to 0.78125.
        float scale = Math.max(viewWidth / baseWidth, viewHeight / baseHeight);
        int newWidth = Math.round(baseWidth * scale);
        int newHeight = Math.round(baseHeight * scale);
        CropRegion.Builder builder = new CropRegion.Builder();
        builder.setScale(scale);
        builder.setViewSize(newWidth, newHeight);
        builder.setFlipY(flipY);
        builder.setRegion((newWidth - viewWidth) / 2.0f, (newHeight - viewHeight) / 2.0f, viewWidth, viewHeight);
        return builder.build();
    }

    /**
     * Rebuilds both regions from the current view size. The simulation texture is not flipped,
     * while the image is flipped vertically.
     */
    private void updateRegions(int width, int height)
    {
        fboRegion = createRegion(512, 512, (float) width, (float) height, false);
        imageRegion = createRegion(bitmapWidth, bitmapHeight, (float) width, (float) height, true);
        // Computes rect with both size factors set to 1, which leaves unscaled units in the shared
        // rect array. The scale factors are then restored; the array keeps these values until the
        // next toRect call.
        fboRegion.saveSize();
        fboRegion.setSize(1.0f, 1.0f);
        fboRegion.toRect();
        fboRegion.restoreSize();
    }

    @Override
    public
    void drawGl()
    {
        System.currentTimeMillis();
        if (quad == null)
        {
            quad = new QuadRenderer();
        }
        if (frameBuffers == null)
        {
            frameBuffers = new FrameBuffers();
        }
        // The old image texture is deleted before the new load. If loading fails, textureReady
        // stays false and every later frame returns early until loadItem is called again.
        if (needsReload)
        {
            int[] dimensions = new int[2];
            textureReady = false;
            if (bitmapTexture != null)
            {
                GLES20.glDeleteTextures(bitmapTexture.length, bitmapTexture, 0);
                bitmapTexture = null;
            }
            // 加载纹理
            if (item instanceof WaveItem) {
                WaveItem waveItem = (WaveItem) item;
                String path = waveItem.getImagePath();
                // An empty or null path counts as no file.
                File file = !TextUtils.isEmpty(path) ? new File(path) : null;
                Uri uri = waveItem.getImageUri();
                Bitmap image = null;
                if (uri != null)
                {
                    try {
                        // Any exception while decoding the URI falls through to the file and
                        // wallpaper options.
                        image = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                    } catch (Exception e) {
                        image = null;
                    }
                }
                if (image == null)
                {
                    if (file != null && file.exists()) {
                        image = BitmapFactory.decodeFile(path);
                    } else {
                        // Fall back to the system wallpaper
                        WallpaperManager wm = WallpaperManager.getInstance(context);
                        wm.getWallpaperInfo();
                        // The built-in wallpaper is used when
                        // ActivityLauncher.supportsBuiltInWallpaper is set. Otherwise the current
                        // wallpaper is used only if PermissionHelper.hasLegacyPermission allows
                        // it. The cast below expects a BitmapDrawable, and copy makes a mutable
                        // ARGB_8888 bitmap.
                        Drawable drawable = ActivityLauncher.supportsBuiltInWallpaper ? (wm.getBuiltInDrawable()) : ((PermissionHelper.hasLegacyPermission(context) ? (wm.getDrawable()) : (wm.getBuiltInDrawable())));
                        if (drawable != null)
                        {
                            image = ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        }
                    }
                }
                if (image != null)
                {
                    bitmapTexture = new int[1];
                    bitmapTexture[0] = TextureLoader.loadTexture(image, dimensions);
                    // The width and height used for cropping are read back from the dimensions
                    // array after loadTexture returns.
                    bitmapWidth = dimensions[0];
                    bitmapHeight = dimensions[1];
                    textureReady = true;
                }
            }
            if (textureReady)
            {
                // onSizeChanged skips recomputing while frameBuffers is null, so this call applies
                // any view size that was set before the first frame.
                updateRegions(viewWidth, viewHeight);
            }
            needsReload = false;
        }
        if (!textureReady) return;

        // After swap, previous, current and back are the slots index-1, index and index+1, taken
        // mod 3. Example: index goes from 0 to 1, so the pass reads textures[0] and textures[1]
        // and writes textures[2]. On the next frame textures[2] has become current.
        frameBuffers.swap();
        int pingTexture = frameBuffers.previousTexture();
        int pongTexture = frameBuffers.currentTexture();
        int finalTexture = frameBuffers.backTexture();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, pingTexture);
        // The simulation inputs use nearest filtering so that exact texel values are sampled. The
        // output texture uses linear filtering because it is stretched to the view.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, (float) GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, (float) GLES20.GL_NEAREST);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, pongTexture);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, (float) GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, (float) GLES20.GL_NEAREST);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, finalTexture);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, (float) GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, (float) GLES20.GL_LINEAR);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // Simulation pass into the offscreen 512x512 framebuffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers.backFramebuffer());
        GLES20.glViewport(0, 0, 512, 512);
        quad.setOrtho(512, 512);
        quad.setProgram(programImage);
        quad.useProgram();
        // With no regions, both coordinate sets span the whole 0..1 range over the 512x512 quad.
        quad.setRegionUv(0, null);
        quad.setRegionUv(1, null);
        quad.bindTexture(0, pingTexture);
        quad.bindTexture(1, pongTexture);
        int loc = GLES20.glGetUniformLocation(programImage, "size");
        GLES20.glUniform2f(loc, 512.0f, 512.0f);
        // A touch point is passed on at most every 500 ms
        if (lastFrameTime == 0L) lastFrameTime = System.currentTimeMillis();
        long elapsedTime = System.currentTimeMillis() - lastFrameTime;
        // A held touch sends point[2]=1 only on frames where 500 ms have passed since the last
        // send. Every other frame sends zeros, and lastFrameTime is first set on the first frame.
        if (touching && elapsedTime >= 500L) {
            lastFrameTime = System.currentTimeMillis();
            float size = fboRegion.getSize()[0];
            int[] rect = fboRegion.toRect();
            float p = 0.0f;
            // Converts view pixels to texture pixels. The crop offset from toRect, in scaled
            // pixels, is added, y is flipped because GL's y axis points up, and the result is
            // divided by the scale. Example: touch (540, 960) on a 1080x1920 view with rect x 420
            // and scale 3.75 gives (256, 256), the centre of the texture.
            point[0] = ((touchX + rect[0]) - p) / size;
            point[1] = ((viewHeight - touchY + rect[1]) - p) / size;
            point[2] = 1.0f;
        } else {
            point[0] = 0.0f;
            point[1] = 0.0f;
            point[2] = 0.0f;
        }
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programImage, "time"), 0.0f);
        GLES20.glUniform3f(GLES20.glGetUniformLocation(programImage, "point"), point[0], point[1], point[2]);
        quad.drawRect(512.0f, 512.0f);
        quad.disableAttributes();

        // Output pass to the screen
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(16640);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        quad.setOrtho(viewWidth, viewHeight);
        quad.setProgram(programOutput);
        quad.useProgram();
        loc = GLES20.glGetUniformLocation(programOutput, "size");
        // The output program also receives the simulation size, not the view size.
        GLES20.glUniform2f(loc, 512.0f, 512.0f);
        // fboRegion crops the simulation result, and imageRegion crops the image with v flipped,
        // so both line up over the same quad.
        quad.setRegionUv(0, fboRegion);
        quad.setRegionUv(1, imageRegion);
        quad.bindTexture(0, finalTexture);
        quad.bindTexture(1, bitmapTexture[0]);
        // In the example this gives round(288*3.75)=1080 by round(512*3.75)=1920, which is the
        // full view under the ortho projection set above.
        quad.drawRect(fboRegion.getWidth(), fboRegion.getHeight());
        quad.disableAttributes();

        System.currentTimeMillis();
        phase += 0.2f;
        if (phase > 1000f) {
            phase = 0f;
        }

    }

    @Override
    public
    void release()
    {
        // The GL objects are deleted here, before freeResources clears the references. This
        // requires the GL context to be current.
        FrameBuffers frameBuffers = this.frameBuffers;
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(frameBuffers.getFramebuffers().length, this.frameBuffers.getFramebuffers(), 0);
            GLES20.glDeleteTextures(this.frameBuffers.getTextures().length, this.frameBuffers.getTextures(), 0);
            this.frameBuffers = null;
        }
        if (bitmapTexture != null) {
            GLES20.glDeleteTextures(bitmapTexture.length, bitmapTexture, 0);
            this.bitmapTexture = null;
        }

        deleteShaders();
        freeResources();
    }

    @Override
    public
    void onTouchEvent(MotionEvent motionEvent, int[] iArr)
    {
        // Pointer events for extra fingers carry index bits in the value returned by getAction, so
        // they land in the unchanged case.
        int action = motionEvent.getAction();
        // 0 is down, 1 is up, 2 is move and 3 is cancel, which ends the touch like up; any other
        // action leaves the state as it is.
        // Coordinates are made relative using the given view origin offset.
        if (action == 0) {
            touching = true;
            touchX = motionEvent.getRawX() - iArr[0];
            touchY = motionEvent.getRawY() - iArr[1];
        } else if (action != 1 && action != 3) {
            if (action == 2) {
                this.touchX = motionEvent.getRawX() - iArr[0];
                this.touchY = motionEvent.getRawY() - iArr[1];
            }
        } else {
            touching = false;
        }
    }

    @Override
    public
    void onSizeChanged(int width, int height)
    {
        // A call with the same size does nothing. Before the first frame only the size is stored,
        // and drawGl later builds the regions from it.
        if (viewWidth != width || viewHeight != height) {
            viewWidth = width;
            viewHeight = height;
            if (frameBuffers == null) return;
            if (textureReady) {
                updateRegions(width, height);
            }
        }
    }

    @Override
    public final void initGl()
    {
        // Clears any earlier programs before building new ones. Handles that are still 0 are
        // ignored by the GL delete calls.
        deleteShaders();
        // All three programs share this vertex shader source and differ only in their fragment
        // shader.
        String vertex =
                ResourceReader.readRawResource(2131820557, context);
        String fragment = ResourceReader.readRawResource(2131820550, context);
        programWave = GlUtils.createProgram(vertex, fragment, waveShaders);
        String imageFragment = ResourceReader.readRawResource(2131820556, context);
        programImage = GlUtils.createProgram(vertex, imageFragment, imageShaders);
        String outputFragment = ResourceReader.readRawResource(2131820555, context);
        programOutput = GlUtils.createProgram(vertex, outputFragment, outputShaders);
    }

    @Override
    public
    void freeResources()
    {
        // Besides the quad, this drops the context and the item. release deletes the GL objects
        // before calling this.
        context = null;
        if (quad != null) quad.release();
        quad = null;
        imageRegion = null;
        fboRegion = null;
        item = null;
    }

    @Override
    public
    void loadItem(LiveEffectItem liveEffectItem)
    {
        // Only stores the item and raises the flag; the actual decode and upload happen in the
        // next drawGl.
        item = liveEffectItem;
        needsReload = true;
    }

    /**
     * Owns three 512x512 RGBA16F textures, each attached to its own framebuffer and cleared to
     * green at creation. A single index, advanced by swap, assigns the roles of previous, current
     * and back among the three.
     */
    final
    class FrameBuffers
    {
        private int index = 0;
        private int[] framebuffers = new int[3];
        private int[] textures = new int[3];

        final int currentTexture() { return textures[index]; }

        FrameBuffers()
        {
            int size = 512, size2 = 512;

            final int[] framebuffer = new int[1];
            final int[] texture = new int[1];
            for (int i = 0; i < 3; i++) {
                GLES20.glGenFramebuffers(1, framebuffer, 0);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
                GLES20.glGenTextures(1, texture, 0);// 生成纹理
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);// 绑定纹理
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES30.GL_RGBA16F, size, size2, 0, GLES20.GL_RGBA, GLES20.GL_FLOAT, null);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, (float) GLES20.GL_NEAREST);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, (float) GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, (float) GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, (float) GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture[0], 0);// 附加纹理到FBO
                // An incomplete framebuffer is only logged, and construction carries on with it.
                if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) != GLES20.GL_FRAMEBUFFER_COMPLETE) {
                    Log.e("test", "glFramebufferTexture2D error");
                }
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                this.framebuffers[i] = framebuffer[0];
                this.textures[i] = texture[0];
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[i]);
                GLES20.glClearColor(0.0f, 1.0f, 0.0f, 1.0f);
                GLES20.glClear(16384);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
        }

        final int backFramebuffer()
        {
            return framebuffers[(index + 1) % 3];
        }

        final int backTexture()     { return textures[(index + 1) % 3]; }

        /**
         * Adding 3 before subtracting keeps the value non-negative; for example, index 0 gives
         * slot 2.
         */
        final int previousTexture() { return textures[((index + 3) - 1) % 3]; }

        final int[] getFramebuffers() { return framebuffers; }

        final int[] getTextures()     { return textures; }

        final void swap()             { index = (index + 1) % 3; }
    }
}
