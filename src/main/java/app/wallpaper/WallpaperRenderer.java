/*
 * Renders a wallpaper on a GL surface: one image file, picked at random from a list of paths, is
 * uploaded as a mipmapped texture and drawn as a quad with the image's aspect ratio, cropped to
 * fill the surface. onSurfaceCreated builds the shader program and resets texture state, and
 * onSurfaceChanged records the size. onDrawFrame reloads the image when needsReload is set by
 * invalidateTexture, by a touch when taps swap images, or by the saved interval running out.
 * release frees the GL objects.
 */
package app.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.support.v4.media.session.GlProgramHelper;
import android.util.Log;
import android.view.MotionEvent;

import app.prefs.PrefsManager;

import com.android.billingclient.api.z_2;

import gl.util.GlUtil;
import gl.util.ResourceReader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import common.NetworkUtils;

public final class WallpaperRenderer implements GLSurfaceView.Renderer {
    /**
     * Null when no texture is held; otherwise one id, which is 0 when the upload failed.
     */
    private int[] textureIds;
    private int imageWidth;
    private int imageHeight;
    /**
     * True only after a nonzero texture id received its image; onDrawFrame draws nothing while it
     * is false.
     */
    private boolean textureReady;
    private int surfaceWidth;
    private int surfaceHeight;
    private int programId;
    private int positionLocation;
    private int texCoordLocation;
    private int mvpMatrixLocation;
    private int alphaLocation;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    /**
     * Starts true so the first frame loads an image.
     */
    private boolean needsReload = true;
    /**
     * Nothing in this class clears it, so once set every touch down triggers a reload.
     */
    private boolean forceReload;
    /**
     * Vertex and fragment shader ids saved by createAndLinkProgram so release can delete them.
     */
    private int[] shaderIds = new int[2];
    private float[] projectionMatrix = new float[16];
    private float[] viewMatrix = new float[16];
    private float[] mvpMatrix = new float[16];

    /**
     * Triangle strip order; only the x values change, set to plus or minus the image aspect ratio
     * on each frame.
     */
    private float[] quadVertices = {
        -1.0f, 1.0f, 0.0f,  // top left
        -1.0f, -1.0f, 0.0f, // bottom left
        1.0f, 1.0f, 0.0f,   // top right
        1.0f, -1.0f, 0.0f   // bottom right
    };

    /**
     * Wall-clock time of the last load attempt, set even when the load fails.
     */
    private long lastLoadTime = -1;
    private Context context;

    public WallpaperRenderer(Context context) {
        this.context = context;

        ByteBuffer buffer =
                ByteBuffer.allocateDirect(8 * 4);
        buffer.order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = buffer.asFloatBuffer();
        // v 0 is the first row of the uploaded bitmap, so the image appears upright on the quad.
        floatBuffer.put(new float[] {
                0.0f, 0.0f, // top left
                0.0f, 1.0f, // bottom left
                1.0f, 0.0f, // top right
                1.0f, 1.0f  // bottom right
        });
        floatBuffer.position(0);
        this.texCoordBuffer = floatBuffer;
        this.texCoordBuffer.position(0);

        ByteBuffer vertexBytes = ByteBuffer.allocateDirect(this.quadVertices.length * 4);
        vertexBytes.order(ByteOrder.nativeOrder());
        FloatBuffer vertexFloats = vertexBytes.asFloatBuffer();
        vertexFloats.put(this.quadVertices);
        vertexFloats.position(0);
        this.vertexBuffer = vertexFloats;
    }


    @Override
    public final void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        // Vertex source first, fragment second, matching createAndLinkProgram's parameters; the
        // attribute and uniform names below must match these shaders or their lookups return -1.
        String vertexShader = ResourceReader.readRawResource(2131820554, this.context);
        String shaderProgram = ResourceReader.readRawResource(2131820553, this.context);
        this.programId = createAndLinkProgram(vertexShader, shaderProgram);

        mvpMatrixLocation = GLES20.glGetUniformLocation(programId, "uMVPMatrix");
        positionLocation = GLES20.glGetAttribLocation(programId, "a_Position");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "a_TexCoords");
        alphaLocation = GLES20.glGetUniformLocation(programId, "u_Alpha");

        // Texture ids from an earlier context are not valid in this one.
        textureIds = null;
        textureReady = false;
        // Makes the next frame rebuild the texture in the new context.
        needsReload = true;
    }

    /**
     * Returns 0 on failure: a vertex shader that does not compile, a fragment shader that does not
     * (the vertex shader is then deleted), or a failed link (logged, program deleted).
     */
    private int createAndLinkProgram(String vertexShaderCode, String fragmentShaderCode) {
        int[] storedShaders = shaderIds; // Use internal array
        int vertexShaderId = GlUtil.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        int result = 0;
        if (vertexShaderId != 0) {
            int fragmentShaderId = GlUtil.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);
            if (fragmentShaderId == 0) {
                GLES30.glDeleteShader(vertexShaderId);
                return 0;
            }
            if (storedShaders != null && storedShaders.length == 2) {
                storedShaders[0] = vertexShaderId;
                storedShaders[1] = fragmentShaderId;
            }
            int program = GLES30.glCreateProgram();
            GlUtil.checkGlError("glCreateProgram");
            if (program == 0) {
                Log.e("GlUtil", "Could not create program");
            }
            GLES30.glAttachShader(program, vertexShaderId);
            GlUtil.checkGlError("glAttachShader");
            GLES30.glAttachShader(program, fragmentShaderId);
            GlUtil.checkGlError("glAttachShader");
            GLES30.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GlProgramHelper.getLinkStatus(program, linkStatus);
            if (linkStatus[0] != GLES30.GL_TRUE) {
                Log.e("GlUtil", "Could not link program: ");
                Log.e("GlUtil", GLES30.glGetProgramInfoLog(program));
                GLES30.glDeleteProgram(program);
                program = 0;
            }
            result = program;
        }
        return result;
    }

    public final void invalidateTexture() {
        needsReload = true;
    }

    /**
     * Only ACTION_DOWN counts; with the interval preference at -1, images change on each tap
     * instead of by time.
     */
    public final void handleTouch(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && (forceReload
                || PrefsManager.getInstance(context).getLong("wallpaper_wall_prefs", 10 * 60 * 1000L, "interval_times") == -1L)) {
            needsReload = true;
        }
    }

    public final void markForceReload() {
        forceReload = true;
    }

    @Override
    public final void onSurfaceChanged(GL10 gl10, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public final void onDrawFrame(GL10 gl10) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(programId);

        GLES20.glEnable(GLES20.GL_BLEND);
        // Source colour is added unscaled and the destination kept by 1 minus source alpha, the
        // blend for premultiplied colour.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        if (!needsReload) {
            long intervalMs = PrefsManager.getInstance(context).getLong("wallpaper_wall_prefs", 10 * 60 * 1000L, "interval_times");
            // E.g. an interval of 600000 with the last load 600001 ms ago forces a reload; an
            // interval of -1 turns timed reloads off.
            if (intervalMs != -1 && System.currentTimeMillis() - lastLoadTime > intervalMs) {
                needsReload = true;
            }
        }
        if (needsReload) {
            textureReady = false;
            if (textureIds != null) {
                // The old texture is freed first, so a failed load leaves none behind.
                GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            }
            textureIds = null;

            // Stamped before loading, so a failed load still waits a full interval before the next
            // timed try.
            lastLoadTime = System.currentTimeMillis();
            ArrayList<String> files = NetworkUtils.getImagePaths(context);
            Bitmap imageBitmap = null;
            if (z_2.e(files)) {
                // nextInt needs a positive bound, so the list must be non-empty here.
                String imagePath = files.get(new Random().nextInt(files.size()));
                imageBitmap = BitmapFactory.decodeFile(imagePath);
            }

            // A null bitmap leaves textureIds null and textureReady false, yet needsReload is
            // still cleared below, so nothing is drawn until the next interval, tap or
            // invalidateTexture.
            if (imageBitmap != null) {
                // The upload uses a mutable ARGB_8888 copy, which is recycled once GL holds the
                // image.
                Bitmap copy = imageBitmap.copy(Bitmap.Config.ARGB_8888, true);
                textureIds = new int[1];
                int[] generatedIds = new int[1];
                GLES20.glGenTextures(1, generatedIds, 0);
                int textureId = generatedIds[0];
                if (textureId != 0 && copy != null) {
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                    // The mipmap minification filter needs the full mipmap chain, which
                    // glGenerateMipmap builds after the upload.
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, copy, 0);
                    GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
                    copy.recycle();
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                }
                else {
                    // Without a texture id or a copy, the slot holds 0 so textureReady stays
                    // false.
                    if (textureId != 0) {
                        GLES20.glDeleteTextures(1, generatedIds, 0);
                    }
                    textureId = 0;
                }
                textureIds[0] = textureId;
                
                // Sizes come from the decoded bitmap and drive both the quad and the projection.
                imageWidth = imageBitmap.getWidth();
                imageHeight = imageBitmap.getHeight();
                if (textureIds[0] != 0) {
                    textureReady = true;
                }
            }
            needsReload = false;
        }
        if (textureReady) {
            // E.g. a 1000 x 500 image gives ratio 2 and a quad spanning x -2..2, y -1..1.
            float imageRatio = (float) imageWidth / (float) imageHeight;

            quadVertices[0] = -imageRatio;
            quadVertices[1] = 1.0f;
            quadVertices[2] = 0.0f;

            quadVertices[3] = -imageRatio;
            quadVertices[4] = -1.0f;
            quadVertices[5] = 0.0f;

            quadVertices[6] = imageRatio;
            quadVertices[7] = 1.0f;
            quadVertices[8] = 0.0f;
            quadVertices[9] = imageRatio;
            quadVertices[10] = -1.0f;
            quadVertices[11] = 0.0f;
            // The whole buffer is rewritten and rewound so glVertexAttribPointer reads from the
            // first float.
            vertexBuffer.position(0);
            vertexBuffer.put(quadVertices);
            vertexBuffer.position(0);

            int imgW = imageWidth;
            int imgH = imageHeight;
            Matrix.setIdentityM(this.viewMatrix, 0);
            // Surface aspect ratio, width over height.
            float weight = (float) this.surfaceWidth / (float) this.surfaceHeight;
            float imgAspect = (float) imgW / (float) imgH;

            // The eye sits at z 1 and the quad at z 0, exactly on the near plane, so frustum
            // bounds equal visible quad units. A 2000 x 1000 surface (2) with a square image (1)
            // gets x ±1, the full quad width, and y ±0.5, its middle half. Otherwise y ±1 spans
            // the quad and x ±weight crops the sides: a 1080 x 1920 surface (0.5625) over a
            // ratio-2 image shows the middle 0.5625/2, about 28%, of its width.
            if (weight > imgAspect) {
                // Fill width
                float factor = imgAspect;
                Matrix.frustumM(this.projectionMatrix, 0, -factor, factor, -factor / weight, factor / weight, 1.0f, 2.0f);
            }
            else {
                // Fill height
                Matrix.frustumM(this.projectionMatrix, 0, -weight, weight, -1.0f, 1.0f, 1.0f, 2.0f);
            }

            Matrix.setLookAtM(this.viewMatrix, 0, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
                    0.0f, 0.0f, 1.0f, 0.0f);
            Matrix.multiplyMM(this.mvpMatrix, 0, this.projectionMatrix, 0, this.viewMatrix, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
            GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
            GLES20.glUniform1f(alphaLocation, 1.0f);
            GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 0,
                    vertexBuffer);
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0,
                    texCoordBuffer);
            // Four vertices, quadVertices.length / 3, drawn as two triangles.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0,
                    quadVertices.length / 3);
        }
        
        long endTime = System.currentTimeMillis();
    }

    public final void release() {
        // Needs the GL context current; afterwards the buffers and context are null, so the
        // renderer cannot draw or handle touches again.
        GLES20.glUseProgram(0);
        GLES20.glDeleteShader(shaderIds[0]);
        GLES20.glDeleteShader(shaderIds[1]);
        GLES20.glDeleteProgram(programId);
        if (textureIds != null) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            textureIds = null;
        }
        textureReady = false;
        
        context = null;
        vertexBuffer = null;
        texCoordBuffer = null;
    }
}
