/*
 * Draws one background image that shifts with the device's tilt. It uses either a textured GL quad
 * or a Canvas drawn through an android.graphics.Camera transform, and the item's GL flag picks the
 * path. loadItem decodes the image from the item's Uri, its file path or the system wallpaper,
 * reads the tilt mode, and sets up the buffers or matrices its path needs; initGl builds the
 * shader program. Sensor readings arrive through onSensorChanged and are remapped to the display
 * rotation, and each draw eases the tilt toward them using blend, the frame time the renderer
 * sets. The listener is registered only for tilt modes 1 to 3.
 */
package app.effect;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLES20;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.liveeffectlib.BackgroundItem;
import com.liveeffectlib.LiveEffectItem;

import java.io.File;
import java.nio.FloatBuffer;

import app.misc.BitmapUtils;
import app.misc.GlUtils;
import app.misc.SphereCoords;
import app.misc.TextureLoader;

import app.util2.PermissionHelper;

import sensor.EffectManager;

public final class TiltBackgroundEffect extends BaseEffect implements EffectManager.EffectListener {
    private BackgroundItem backgroundItem;

    /**
     * Display rotation read in onSizeChanged and used to remap sensor axes. It stays 0 until the
     * first size change.
     */
    private int rotation;
    /**
     * Eased tilt per axis, kept within -1 to 1 because both its inputs are clamped to that range.
     */
    private float[] tiltSmoothed;
    /**
     * Latest reading per axis, divided by 9.8 and clamped to -1 to 1.
     */
    private float[] tiltInput;
    private int mvpLocation;
    private int positionLocation;
    private int texCoordLocation;
    /**
     * View width divided by height. It is set in onSizeChanged, and both the GL projection and the
     * quad fitting use it.
     */
    private float aspectRatio;
    private int program;
    private EffectManager sensorManager;
    private int[] textureIds;
    private int[] shaders;
    private float[] vertices;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private float[] projectionMatrix;
    private float[] viewMatrix;
    private float[] mvpMatrix;
    /**
     * Latest remapped sensor values. Only x and y feed the tilt.
     */
    private float[] gravity;
    private SphereCoords sway;
    private WindowManager windowManager;
    private Context context;
    private Bitmap bitmap;
    private int bitmapWidth;
    /**
     * Bitmap width divided by height. It stays 0 when no bitmap loaded, but both draw methods
     * return early in that case.
     */
    private float bitmapAspect;
    private int width, height;
    private Camera camera;
    private Matrix tiltMatrix;
    private Matrix bitmapMatrix;
    /**
     * Guards against adding the listener twice and lets every removal site skip an unregistered
     * listener.
     */
    private boolean sensorRegistered;
    private boolean useGl;
    private int tiltMode;
    /**
     * Degrees of roll accumulated in mode 3.
     */
    private float spinAngle;

    public TiltBackgroundEffect(Context context) {
        sway = new SphereCoords();
        spinAngle = 0f;
        tiltMode = 0;
        shaders = new int[2];
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        sensorManager = EffectManager.getInstance(context);
        gravity = new float[3];
        tiltInput = new float[2];
        tiltSmoothed = new float[2];
    }

    /**
     * Does nothing if the listener is already registered or the mode is 0 or any value outside 1
     * to 3. loadItem, onStart and a visibility change to 1 all call it.
     */
    private void registerSensor() {
        if (sensorRegistered) return;
        if (tiltMode == 1 || tiltMode == 2 || tiltMode == 3) {
            sensorManager.addListener(this);
            sensorRegistered = true;
        }
    }

    /**
     * Readings of 9.8 or more in either direction map to a full tilt of 1. The new value then
     * eases in with weight blend. Example: x reading 4.9, previous tilt 0, blend 0.016 gives an
     * input of 0.5 and a smoothed value of 0.008, while a blend of 1 jumps straight to the input.
     */
    private void updateTilt() {
        tiltInput[0] = Math.max(Math.min(gravity[0] / 9.8f, 1f), -1f);
        tiltInput[1] = Math.max(Math.min(gravity[1] / 9.8f, 1f), -1f);
        tiltSmoothed[0] = tiltSmoothed[0] * (1f - blend) + tiltInput[0] * blend;
        tiltSmoothed[1] = tiltSmoothed[1] * (1f - blend) + tiltInput[1] * blend;
    }

    /**
     * Same computation as updateTilt. Mode 1 calls this one.
     */
    private void updateTiltCamera() {
        tiltInput[0] = Math.max(Math.min(gravity[0] / 9.8f, 1f), -1f);
        tiltInput[1] = Math.max(Math.min(gravity[1] / 9.8f, 1f), -1f);
        tiltSmoothed[0] = tiltSmoothed[0] * (1f - blend) + tiltInput[0] * blend;
        tiltSmoothed[1] = tiltSmoothed[1] * (1f - blend) + tiltInput[1] * blend;
    }

    private void setSensorValues(float x, float y, float z) {
        gravity[0] = x;
        gravity[1] = y;
        gravity[2] = z;
    }

    // Remaps the sensor axes to the current display rotation
    @Override
    public void onSensorChanged(float[] values) {
        // Example: at rotation 1 the reading (a, b, c) is stored as (-b, a, c). A rotation value
        // outside 0 to 3 drops the reading.
        float x;
        float y;
        float z;
        switch (rotation) {
            case 0:
                x = values[0];
                y = values[1];
                z = values[2];
                break;
            case 2:
                x = -values[0];
                y = -values[1];
                z = values[2];
                break;
            case 1:
                x = -values[1];
                y = values[0];
                z = values[2];
                break;
            case 3:
                x = values[1];
                y = -values[0];
                z = values[2];
                break;
            default:
                return;
        }
        setSensorValues(x, y, z);
    }

    @Override
    public void drawGl() {
        // Both checks make the GL path a no-op when the Canvas path was chosen or no image could
        // be loaded.
        if (!useGl) return;
        if (bitmap == null) return;

        // The texture is made once, on the first GL draw, and kept until release deletes it.
        if (textureIds == null) {
            textureIds = new int[1];
            Bitmap textureBitmap = Bitmap.createBitmap(bitmap);
            textureIds[0] = TextureLoader.loadTexture(textureBitmap, null);
        }

        GLES20.glUseProgram(program);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Blends with a source factor of one, the usual setup for premultiplied alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);

        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        switch (tiltMode) {
            // Modes 2 and 3 use a perspective camera. The smoothed tilt, times 13, becomes the
            // first two arguments to setFromAngles with 2 as the third, and sway's x, y and z
            // become the eye, which looks at the origin. Example: a y tilt of 0.5 gives a first
            // angle of 6.5.
            case 2:
            case 3:
                android.opengl.Matrix.frustumM(projectionMatrix, 0, -aspectRatio / 2f, aspectRatio / 2f, -0.5f, 0.5f, 1f, 10f);
                updateTilt();
                sway.setFromAngles((tiltSmoothed[1] * 10f * 1.3f),
                        -(tiltSmoothed[0] * 10f * 1.3f), 2f);
                android.opengl.Matrix.setLookAtM(viewMatrix, 0, sway.x, sway.y, sway.z, 0f, 0f, 0f, 0f, 1f, 0f);
                if (tiltMode == 3) {
                    // blend is in seconds and rotateM takes degrees, so the view rolls about one
                    // degree per second. The angle resets to 0 before the float grows large.
                    spinAngle += blend;
                    if (spinAngle >= 3.6E06f) spinAngle = 0f;
                    android.opengl.Matrix.rotateM(viewMatrix, 0, spinAngle, 0f, 0f, 1f);
                }
                android.opengl.Matrix.scaleM(viewMatrix, 0, 1.2f, 1.2f, 1.0f);
                break;
            case 1:
                android.opengl.Matrix.orthoM(projectionMatrix, 0, -aspectRatio, aspectRatio, -1f, 1f, 1f, 10f);
                updateTiltCamera();
                // Mode 1 pans instead of rotating. The eye and its target move together by up to
                // 0.2 units, and the view is zoomed by 1.4.
                float px = tiltSmoothed[0] * 0.2f;
                float py = tiltSmoothed[1] * 0.2f;
                android.opengl.Matrix.setLookAtM(viewMatrix, 0, px, py, 2f, px, py, 0f, 0f, 1f, 0f);
                android.opengl.Matrix.scaleM(viewMatrix, 0, 1.4f, 1.4f, 1.0f);
                break;
            default:
                android.opengl.Matrix.orthoM(projectionMatrix, 0, -aspectRatio, aspectRatio, -1f, 1f, 1f, 10f);
                android.opengl.Matrix.setLookAtM(viewMatrix, 0, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f);
                break;
        }

        android.opengl.Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);

        // The quad is fitted so it covers the view while keeping the image's shape. Example: a
        // view aspect of 0.5 with a bitmap aspect of 0.75 gives x of ±0.75 and y of ±1. A view
        // aspect of 1.0 with a bitmap aspect of 0.5 gives x of ±1 and y of ±2.
        if (bitmapAspect >= aspectRatio) {
            vertices[0] = vertices[3] = -bitmapAspect;
            vertices[6] = vertices[9] = bitmapAspect;
            vertices[1] = vertices[7] = 1f;
            vertices[4] = vertices[10] = -1f;
        } else {
            vertices[0] = vertices[3] = -aspectRatio;
            vertices[6] = vertices[9] = aspectRatio;
            vertices[1] = vertices[7] = 1f * aspectRatio / bitmapAspect;
            vertices[4] = vertices[10] = -1f * aspectRatio / bitmapAspect;
        }

        vertexBuffer.position(0);
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        // Twelve floats hold three coordinates per vertex, so four vertices form the two strip
        // triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertices.length / 3);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void drawCanvas(Canvas canvas) {
        if (useGl) return;
        if (bitmap == null) return;

        canvas.save();

        // The Camera rotates 3 degrees about X per unit of y tilt and 10 degrees about Y per unit
        // of x tilt. The pre and post translations move the pivot to the view centre, and the view
        // is zoomed by 1.2 about that centre. Modes 0 and 3 take neither branch and draw the image
        // flat.
        if(tiltMode == 2) {
            tiltMatrix.reset();
            camera.save();
            updateTilt();
            camera.rotateX(tiltSmoothed[1] * 0.3f * 10f);
            camera.rotateY(tiltSmoothed[0] * 10f);
            camera.getMatrix(tiltMatrix);
            camera.restore();
            tiltMatrix.preTranslate(-width / 2f, -height / 2f);
            tiltMatrix.postTranslate(width / 2f, height / 2f);
            tiltMatrix.postScale(1.2f, 1.2f, width / 2f, height / 2f);
            canvas.concat(tiltMatrix);
        }else if(tiltMode == 1){
            tiltMatrix.reset();
            camera.save();
            updateTiltCamera();
            // The Camera shifts by up to 20% of the view's width and height.
            camera.translate(tiltSmoothed[0] * width * 0.2f, tiltSmoothed[1] * height * 0.2f, 0);
            camera.getMatrix(tiltMatrix);
            camera.restore();
            tiltMatrix.preTranslate(-width / 2f, -height / 2f);
            tiltMatrix.postTranslate(width / 2f, height / 2f);
            tiltMatrix.postScale(1.4f, 1.4f, width / 2f, height / 2f);
            canvas.concat(tiltMatrix);
        }
        // Scale the bitmap to fill the view and center it
        if (bitmap != null) {
            bitmapMatrix.reset();
            int bmpWidth = bitmap.getWidth();
            int bmpHeight = bitmap.getHeight();
            // Portrait fits the bitmap to the view height and centres it horizontally; otherwise
            // it fits the width and centres vertically. Example: a 1080x1920 view with a 2000x1000
            // bitmap gives a scale of 1.92, a drawn width of 3840 and a dx of -1380.
            if (width < height) {
                float scale = (float) height / bmpHeight;
                bitmapMatrix.setScale(scale, scale);
                int dx = (width - (int) (bmpWidth * scale)) / 2;
                bitmapMatrix.postTranslate(dx, 0f);
            } else {
                float scale = (float) width / bmpWidth;
                bitmapMatrix.setScale(scale, scale);
                int dy = (height - (int) (bmpHeight * scale)) / 2;
                bitmapMatrix.postTranslate(0f, dy);
            }
        }
        // bitmap cannot be null here because of the early return above.
        canvas.drawBitmap(bitmap, bitmapMatrix, null);
        canvas.restore();
    }

    @Override
    public void onStart() {
        registerSensor();
    }

    @Override
    public void onStop() {
        if (sensorRegistered) {
            sensorManager.removeListener(this);
            sensorRegistered = false;
        }
    }

    @Override
    public void initGl() {
        String vertexShader = "uniform mat4 uMVPMatrix;\n" +
                "attribute vec4 a_Position;\n" +
                "attribute vec2 a_TexCoords;\n" +
                "varying vec2 v_TexCoords;\n" +
                "\n" +
                "void main(){\n" +
                "    gl_Position = uMVPMatrix * a_Position;\n" +
                "    v_TexCoords = a_TexCoords;\n" +
                "}";
        String fragmentShader = "precision mediump float;\n" +
                "uniform sampler2D u_TextureUnit;\n" +
                "varying vec2 v_TexCoords;\n" +
                "void main(){\n" +
                "    gl_FragColor = texture2D(u_TextureUnit, v_TexCoords);\n" +
                "}";
        // release later deletes shaders[0] and shaders[1] together with the program.
        program = GlUtils.createProgram(vertexShader, fragmentShader, shaders);
        mvpLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        positionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        texCoordLocation = GLES20.glGetAttribLocation(program, "a_TexCoords");
    }

    @Override
    public void release() {
        // The Canvas path owns no GL objects. Canvas instances also skip freeResources here, so
        // only the sensor listener is removed and the context is left in place.
        if (!useGl) {
            if (sensorRegistered) {
                sensorManager.removeListener(this);
                sensorRegistered = false;
            }
            return;
        }

        // These GL deletions need the context to be current. That holds when EffectRenderer calls
        // release from onDrawFrame.
        if (textureIds != null && textureIds.length > 0) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            textureIds = null;
        }
        GLES20.glUseProgram(0);
        GLES20.glDeleteShader(shaders[0]);
        GLES20.glDeleteShader(shaders[1]);
        GLES20.glDeleteProgram(program);
        // freeResources also drops the buffers, the context and the sensor listener.
        freeResources();
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // An unchanged size returns early, so the display rotation is re-read only when the size
        // changes.
        if (this.height == height && this.width == width) return;

        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            rotation = display.getRotation();
        }

        this.width = width;
        this.height = height;
        // Integer width and height are turned into a float ratio, for example 1080 by 1920 gives
        // 0.5625.
        aspectRatio = 1f * width / height;
    }

    @Override
    public void freeResources() {
        context = null;
        if (texCoordBuffer != null) {
            texCoordBuffer.clear();
            texCoordBuffer = null;
        }
        if (vertexBuffer != null) {
            vertexBuffer.clear();
            vertexBuffer = null;
        }
        if (sensorManager != null) {
            if (sensorRegistered) {
                sensorManager.removeListener(this);
                sensorRegistered = false;
            }
            // Clearing sensorManager ends sensor use for this instance, because registerSensor and
            // the removal sites call it without a null check.
            sensorManager = null;
        }
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // Value 0 removes the listener and value 1 registers it again, subject to the tilt mode.
        // Any other value changes nothing.
        if (visibility == 0) {
            if (sensorRegistered) {
                sensorManager.removeListener(this);
                sensorRegistered = false;
            }
        } else if (visibility == 1) {
            registerSensor();
        }
    }

    @Override
    public void loadItem(LiveEffectItem item) {
        // The item must be a BackgroundItem, or the cast throws ClassCastException.
        backgroundItem = (BackgroundItem) item;
        useGl = backgroundItem.isGlEnabled();

        String bitmapPath = backgroundItem.getImagePath();
        Uri bitmapUri = backgroundItem.getImageUri();
        // Any failure loading from the Uri is swallowed, and loading falls through to the path or
        // the wallpaper.
        if (bitmapUri != null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), bitmapUri);
            } catch (Exception ignore) {
            }
        }
        if (bitmap == null) {
            // Fall back to the image file, then to the system wallpaper
            Context ctx = context;
            Bitmap loaded = null;
            File file;
            if (!TextUtils.isEmpty(bitmapPath)) {
                file = new File(bitmapPath);
            } else {
                file = null;
            }
            if (file != null && file.exists()) {
                WindowManager manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                Point point = new Point();
                manager.getDefaultDisplay().getRealSize(point);
                // The file is decoded with sampling sized to the display's full real size.
                loaded = BitmapUtils.decodeSampled(point.x, point.y, bitmapPath);
            } else if (PermissionHelper.hasLegacyPermission(ctx)) {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(ctx);
                Drawable drawable = null;
                try {
                    drawable = wallpaperManager.getDrawable();
                } catch (Exception ignore) {
                }
                if (drawable != null) {
                    // The wallpaper must be a BitmapDrawable. A mutable ARGB_8888 copy is kept
                    // rather than the wallpaper's own bitmap.
                    loaded = ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                }
            }
            // When the file is missing and the permission check fails, bitmap stays null and both
            // draw methods draw nothing.
            bitmap = loaded;
        }

        // The mode is read before registerSensor, which decides from it whether to listen.
        tiltMode = backgroundItem.getTiltMode();
        registerSensor();

        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            bitmapAspect = bitmapWidth * 1.0f / bitmapHeight;
        }
        // Each path allocates only what its own draw method uses, and the useGl checks keep the
        // other draw method from touching the missing objects.
        if (useGl) {
            vertices = new float[12];
            // A starting quad from -1 to 1 at z of 0. drawGl rewrites its x and y on every frame.
            vertices[0] = vertices[3] = -1f;
            vertices[6] = vertices[9] = 1f;
            vertices[1] = vertices[7] = 1f;
            vertices[4] = vertices[10] = -1f;
            vertices[2] = vertices[5] = vertices[8] = vertices[11] = 0f;
            projectionMatrix = new float[16];
            viewMatrix = new float[16];
            mvpMatrix = new float[16];
            // The strip runs top-left, bottom-left, top-right, bottom-right, so texture coordinate
            // (0, 0) lands on the quad's top-left corner.
            float[] textureCoords = new float[] {
                    0f, 0f,
                    0f, 1f,
                    1f, 0f,
                    1f, 1f
            };
            texCoordBuffer = GlUtils.toFloatBuffer(textureCoords);
            vertexBuffer = GlUtils.toFloatBuffer(vertices);
        } else {
            camera = new Camera();
            tiltMatrix = new Matrix();
            bitmapMatrix = new Matrix();
        }
    }
}
