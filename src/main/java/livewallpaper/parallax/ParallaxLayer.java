/*
 * Holds one image as a GL texture and draws it as either a flat four-vertex quad or, after
 * buildMask, a grid mesh whose z values come from a greyscale depth mask. initPrograms links the
 * two static programs shared by all layers, and draw picks one according to whether a mask was
 * built. The renderer sets per-layer offset multipliers, a shader offset and a scale animation.
 * updateProgress advances a 3-second back-and-forth clock that getScale turns into an eased scale
 * between fromScale and toScale. release frees the textures.
 */
package livewallpaper.parallax;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.misc.GlUtils;
import gl.util.ResourceReader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Represents a single parallax layer with optional mesh and mask support.
 */
public final class ParallaxLayer {
    /**
     * Program ids shared by every layer; they stay zero until initPrograms links them.
     */
    private static int plainProgram;
    private static int maskProgram;
    private static final float[] QUAD_VERTICES = {0, 0, 0, 1, 1, 0, 1, 1};
    /**
     * Static, so the toggle in swapScale is shared by all layers: successive calls alternate
     * between growing from 1.0 to 1.1 and shrinking from 1.1 to 1.0.
     */
    private static float lowScale = 1.0f;
    private static float highScale = 1.1f;

    private int[] textureIds;
    private int[] maskTextureIds;
    /**
     * Four x,y,z corners in triangle-strip order (top-left, bottom-left, top-right, bottom-right),
     * matched one to one with the texture coordinates in QUAD_VERTICES.
     */
    private final float[] quadVertices = new float[12];
    private boolean loaded = false;

    // mesh data for mask-based layers
    private boolean hasMask;
    private FloatBuffer meshVertices;
    private FloatBuffer meshTexCoords;
    private ShortBuffer meshIndices;

    private int width = 0;
    private int height = 0;
    private float aspect;
    /**
     * Extra size beyond the unit half-height; the renderer also uses it as the vertical slack in
     * its camera shift. buildMask lowers it to 0.1.
     */
    private float zoom = 0.3f;
    /**
     * Per-layer multipliers the renderer applies to the camera shift; both start at full strength.
     */
    private float offsetX = 1.0f;
    private float offsetY = 1.0f;

    /**
     * Shader offset for the mask program, sent as uOffset only when hasMask is set.
     */
    private float[] offset = new float[2];

    /**
     * Endpoints for getScale; equal values mean no animation.
     */
    private float fromScale = 1.0f;
    private float toScale = 1.0f;

    /**
     * Zero means the animation clock has not started; updateProgress sets it on its next call.
     */
    private long startTime;
    private float progress;
    private boolean reversed;
    private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    // mesh resolution
    private int meshRows = 5;
    /**
     * With 5 by 5 cells the mesh has 36 vertices and 150 indices.
     */
    private int meshCols = 5;

    private FloatBuffer quadTexCoordBuffer;
    private FloatBuffer quadVertexBuffer;

    private String label;

    /**
     * A null bitmap leaves loaded false, so draw does nothing for this layer. The bitmap is
     * recycled after upload, so the caller must not use it afterwards.
     */
    public ParallaxLayer(Bitmap bitmap) {
        if (bitmap == null) return;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // Image aspect as width over height, e.g. 1500x1000 gives 1.5; it sizes both the quad and
        // the mesh.
        aspect = (float) width / height;
        loaded = true;

        // build texture coordinates for a quad
        FloatBuffer fb = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.position(0);
        fb.put(QUAD_VERTICES);
        fb.position(0);
        quadTexCoordBuffer = fb;
        // build vertex buffer for quad
        FloatBuffer vb = ByteBuffer.allocateDirect(12 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vb.position(0);
        quadVertexBuffer = vb;
        // With zoom 0.3 and aspect 1.5 the quad spans y from -1.3 to 1.3 and x from -1.95 to 1.95,
        // which leaves a margin for camera shifts.
        float size = 1.0f + zoom;
        float scaledAspect = aspect * size;
        // top-left
        quadVertices[0] = -scaledAspect;
        quadVertices[1] = size;
        quadVertices[2] = 0;
        // bottom-left
        quadVertices[3] = -scaledAspect;
        quadVertices[4] = -size;
        quadVertices[5] = 0;
        // top-right
        quadVertices[6] = scaledAspect;
        quadVertices[7] = size;
        quadVertices[8] = 0;
        // bottom-right
        quadVertices[9] = scaledAspect;
        quadVertices[10] = -size;
        quadVertices[11] = 0;
        quadVertexBuffer.put(quadVertices);
        quadVertexBuffer.position(0);
        // load texture
        textureIds = new int[1];
        // This id is the texture that draw binds to unit 0.
        textureIds[0] = GlUtils.loadTexture(bitmap);
        bitmap.recycle();
    }

    /**
     * Returns how far the quad's half-width (1+zoom)*aspect exceeds the argument, floored at 0.
     * The renderer passes the screen aspect, which its projection makes the visible half-width at
     * the layer plane, so the result is the horizontal slack. For example, zoom 0.3, layer aspect
     * 1.5 and screen aspect 0.5625 give 1.95 - 0.5625 = 1.3875.
     */
    public final float computeDepth(float tiltX) {
        return Math.max(0.0f, (1.0f + zoom) * aspect - tiltX);
    }

    /**
     * Turns the layer into a depth mesh. zoom drops to 0.1, the mask becomes a second texture, and
     * a grid of (meshRows+1) x (meshCols+1) vertices takes its z from the mask. It relies on
     * width, height and aspect set by the constructor, and it recycles the mask at the end.
     */
    public final void buildMask(Bitmap mask) {
        zoom = 0.1f;
        hasMask = true;
        maskTextureIds = new int[1];
        maskTextureIds[0] = GlUtils.loadTexture(mask);
        // prepare mesh arrays
        int vertexCount = (meshRows + 1) * (meshCols + 1);
        // Vertices are stored column by column, so vertex (x, y) sits at index x*(meshRows+1)+y;
        // the index loop below relies on this.
        texCoords = new float[vertexCount * 2];
        vertices = new float[vertexCount * 3];
        indices = new short[meshRows * meshCols * 6];
        // Integer cell size in image pixels. With width 1000 and 5 columns each step is 200, so x
        // = 5 samples column 1000; the min below clamps that to the mask's last column, which also
        // covers a mask smaller than the image.
        int cellW = width / meshCols;
        int cellH = height / meshRows;
        int ti = 0, vi = 0;
        for (int x = 0; x <= meshCols; x++) {
            for (int y = 0; y <= meshRows; y++) {
                float tx = (float) x * 1.0f / meshCols;
                float ty = (float) y * 1.0f / meshRows;
                texCoords[ti++] = tx;
                texCoords[ti++] = ty;
                // Maps tx from 0..1 to -1..1 and scales it like the quad, so zoom 0.1 and aspect
                // 1.5 give a span of -1.65 to 1.65; y runs from the top (ty 0) to the bottom.
                float scaledW = (1.0f + zoom) * aspect * (tx * 2f - 1.0f);
                vertices[vi++] = scaledW;
                vertices[vi++] = (1.0f + zoom) * (1.0f - ty * 2.0f);
                // sample depth from mask
                int pixel = mask.getPixel(Math.min(x * cellW, mask.getWidth() - 1), Math.min(y * cellH, mask.getHeight() - 1));
                // Mean of the RGB channels scaled to 0..1; for example, (255, 128, 0) gives
                // 383/255/3 ≈ 0.50. Alpha is ignored, and brighter pixels get a larger z.
                float depth = (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 255.0f / 3.0f;
                vertices[vi++] = depth;
            }
        }
        // build indices
        int idx = 0;
        // Each cell yields two triangles, (i0,i1,i2) and (i2,i1,i3), sharing the i1-i2 diagonal.
        // Indices are shorts drawn as unsigned, so the vertex count must stay below 65536 if the
        // resolution is raised.
        for (int x = 0; x < meshCols; x++) {
            for (int y = 0; y < meshRows; y++) {
                short i0 = (short) (x * (meshRows + 1) + y);
                short i1 = (short) (x * (meshRows + 1) + y + 1);
                short i2 = (short) ((x + 1) * (meshRows + 1) + y);
                short i3 = (short) ((x + 1) * (meshRows + 1) + y + 1);
                indices[idx++] = i0;
                indices[idx++] = i1;
                indices[idx++] = i2;
                indices[idx++] = i2;
                indices[idx++] = i1;
                indices[idx++] = i3;
            }
        }
        // upload mesh data
        FloatBuffer meshVert = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Direct buffers in native byte order, rewound to 0, because the GL pointer and draw calls
        // read from the buffer's current position.
        meshVert.position(0);
        meshVert.put(vertices);
        meshVert.position(0);
        meshVertices = meshVert;
        FloatBuffer meshTex = ByteBuffer.allocateDirect(texCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        meshTex.position(0);
        meshTex.put(texCoords);
        meshTex.position(0);
        meshTexCoords = meshTex;
        ShortBuffer sb = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        sb.position(0);
        sb.put(indices);
        sb.position(0);
        meshIndices = sb;
        mask.recycle();
    }

    /**
     * Links the programs shared by all layers and must run with a GL context current, before any
     * draw. The plain pair is written inline; the masked pair is read from raw resources, and draw
     * looks up uMVPMatrix, aPosition, aTexCoords, uTexture, uMask and uOffset in it by name.
     */
    public static void initPrograms(Context ctx) {
        // plain shader program
        String vertexPlain = "uniform mat4 uMVPMatrix;" +
                "attribute vec4 aPosition;" +
                "attribute vec2 aTexCoords;" +
                "varying vec2 vTexCoords;" +
                "void main(){" +
                "  vTexCoords = aTexCoords;" +
                "  gl_Position = uMVPMatrix * aPosition;" +
                "}";
        String fragPlain = "precision mediump float;" +
                "uniform sampler2D uTexture;" +
                "varying vec2 vTexCoords;" +
                "void main(){" +
                "  gl_FragColor = texture2D(uTexture, vTexCoords);" +
                "}";
        plainProgram = GlUtils.linkProgram(
                GlUtils.compileShader(35633, vertexPlain),
                GlUtils.compileShader(35632, fragPlain)
        );
        // mask shader program
        String vertexMask = ResourceReader.readRawResource(2131820551, ctx);
        String fragMask = ResourceReader.readRawResource(2131820544, ctx);
        maskProgram = GlUtils.linkProgram(
                GlUtils.compileShader(35633, vertexMask),
                GlUtils.compileShader(35632, fragMask)
        );
    }

    /**
     * Linear blend: t = 0 gives a, t = 1 gives b, and t = 0.5 between 1.0 and 1.1 gives 1.05.
     */
    public static float lerp(float a, float b, float t) {
        return a * (1.0f - t) + b * t;
    }

    // mesh arrays
    private short[] indices;
    /**
     * Filled by buildMask; indices.length is the element count passed to glDrawElements.
     */
    private float[] vertices;
    private float[] texCoords;

    /**
     * Deletes the GL textures and nulls the arrays, so a second call deletes nothing; the mesh
     * buffers stay as they are.
     */
    public final void release() {
        if (textureIds != null) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            textureIds = null;
        }
        if (maskTextureIds != null) {
            GLES20.glDeleteTextures(maskTextureIds.length, maskTextureIds, 0);
            maskTextureIds = null;
        }
    }

    /**
     * Uses hasMask to choose the program, buffers and textures, then draws with the given matrix.
     * Attribute arrays are enabled and then disabled within the call. Plain layers draw the
     * four-vertex strip; masked layers bind the mask to texture unit 1, send uOffset and draw the
     * indexed mesh.
     */
    public final void draw(float[] mvpMatrix) {
        if (!loaded) return;
        int prog = hasMask ? maskProgram : plainProgram;
        GLES20.glUseProgram(prog);

        int uMVP = GLES20.glGetUniformLocation(prog, "uMVPMatrix");
        GLES20.glUniformMatrix4fv(uMVP, 1, false, mvpMatrix, 0);

        int aPos = GLES20.glGetAttribLocation(prog, "aPosition");
        GLES20.glEnableVertexAttribArray(aPos);
        FloatBuffer vertexBuf = hasMask ? meshVertices : quadVertexBuffer;
        GLES20.glVertexAttribPointer(aPos, 3, GLES20.GL_FLOAT, false, 0, vertexBuf);

        int aTex = GLES20.glGetAttribLocation(prog, "aTexCoords");
        GLES20.glEnableVertexAttribArray(aTex);
        FloatBuffer texBuf = hasMask ? meshTexCoords : quadTexCoordBuffer;
        GLES20.glVertexAttribPointer(aTex, 2, GLES20.GL_FLOAT, false, 0, texBuf);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        int uTex = GLES20.glGetUniformLocation(prog, "uTexture");
        GLES20.glUniform1i(uTex, 0);

        if (hasMask) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextureIds[0]);
            int uMask = GLES20.glGetUniformLocation(prog, "uMask");
            GLES20.glUniform1i(uMask, 1);
            int uOff = GLES20.glGetUniformLocation(prog, "uOffset");
            GLES20.glUniform2f(uOff, offset[0], offset[1]);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, meshIndices);
        } else {
            // quadVertices holds 12 floats, so this draws 4 vertices as two triangles.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, quadVertices.length / 3);
        }
        GLES20.glDisableVertexAttribArray(aPos);
        GLES20.glDisableVertexAttribArray(aTex);
    }

    public final float getZoom() {
        return zoom;
    }

    public final float getOffsetX() {
        return offsetX;
    }

    public final float getOffsetY() {
        return offsetY;
    }

    /**
     * Eases progress with accelerate-decelerate and lerps from fromScale to toScale; on reversed
     * cycles progress is inverted so the scale swings back. For example, progress 0.5 eases to 0.5
     * and gives 1.05 between 1.0 and 1.1.
     */
    public final float getScale() {
        if (fromScale == toScale) return fromScale;
        float interp = interpolator.getInterpolation(reversed ? 1.0f - progress : progress);
        return lerp(fromScale, toScale, interp);
    }

    public final String getLabel() {
        return label;
    }

    /**
     * Turns the animation off at the neutral size.
     */
    public final void resetScale() {
        fromScale = 1.0f;
        toScale = 1.0f;
    }

    /**
     * Starts this layer from the shared static pair, then swaps the pair so the next layer to call
     * this gets the opposite direction.
     */
    public final void swapScale() {
        fromScale = lowScale;
        toScale = highScale;
        float temp = lowScale;
        lowScale = highScale;
        highScale = temp;
    }

    /**
     * up grows the layer from 1.0 to 1.1; otherwise it shrinks from 1.1 to 1.0.
     */
    public final void setEmphasis(boolean up) {
        if (up) {
            fromScale = 1.0f;
            toScale = 1.1f;
        } else {
            fromScale = 1.1f;
            toScale = 1.0f;
        }
    }

    public final boolean hasMask() {
        return hasMask;
    }

    public final void setOffset(float x, float y) {
        offset[0] = x;
        offset[1] = y;
    }

    public final void setOffsetX(float value) {
        offsetX = value;
    }

    public final void setOffsetY(float value) {
        offsetY = value;
    }

    public final void setLabel(String lbl) {
        label = lbl;
    }

    /**
     * Advances a 3000 ms clock, so at 1500 ms progress is 0.5. Once progress passes 1.0 it returns
     * to 0, the clock restarts on the next call and reversed flips, so getScale runs forward and
     * back on alternate cycles. It must be called every frame for the animation to move.
     */
    public final void updateProgress() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        long duration = System.currentTimeMillis() - startTime;
        progress = duration / 3000f;
        if (progress > 1.0f) {
            progress = 0.0f;
            startTime = 0L;
            reversed = !reversed;
        }
    }
}
