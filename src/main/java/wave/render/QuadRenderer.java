/*
 * Draws one textured rectangle with OpenGL ES 2.0. It uses an interleaved array of four vertices,
 * each holding a position and two texture-coordinate pairs, drawn as an indexed triangle strip. A
 * caller sets the program and calls useProgram, then sets the projection with setOrtho and the
 * coordinates with setRegionUv, binds textures, and calls drawRect, which uploads the array and
 * issues the draw. disableAttributes follows the draw. drawRect, useProgram, bindTexture and
 * disableAttributes make GL calls, so they need a current GL context on the calling thread.
 */
package wave.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import app.misc.GlUtils;

public final
class QuadRenderer
{
    private int    program;
    private int    positionLoc;
    private int    texCoord0Loc;
    private int    texCoord1Loc;

    // Each vertex: position (2), texCoord0 (2), texCoord1 (2)
    private float[] vertices      = new float[] {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                                                 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f,
                                                 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
                                                 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f};
    /**
     * The order 0,1,3,2 visits (0,0), (0,1), (1,0), (1,1), so the strip's two triangles (0,1,3)
     * and (1,3,2) together cover the rectangle.
     */
    private short[] indices       = new short[] {0, 1, 3, 2};
    private float[] projection    = new float[16];
    private FloatBuffer vertexBuffer;
    private ShortBuffer indexBuffer;

    public
	void drawRect(float width, float height)
    {
        // Only the positions change here. The corners become (0,0), (0,height), (width,height) and
        // (width,0), in the units of the current projection; for example 512 gives a 512x512
        // square.
        vertices[0] = 0.0f;
        vertices[1] = 0.0f;
        vertices[6] = vertices[0];
        vertices[7] = vertices[1] + height;
        vertices[12] = vertices[6] + width;
        vertices[13] = vertices[7];
        vertices[18] = vertices[12];
        vertices[19] = vertices[0];
        vertexBuffer.position(0);
        // The whole array is copied on every call, so texture coordinates set by setRegionUv since
        // the last draw take effect here.
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
        vertexBuffer.position(0);
        positionLoc = GLES20.glGetAttribLocation(program, "a_position");
        GLES20.glEnableVertexAttribArray(positionLoc);
        // The stride is 24 bytes, six floats of 4 bytes each. A client-side pointer starts at the
        // buffer's current position, which is why position(2) and position(4) are set before the
        // texCoord pointers, making them start at the third and fifth float of each vertex.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 24, vertexBuffer);
        vertexBuffer.position(0);
        vertexBuffer.position(2);
        texCoord0Loc = GLES20.glGetAttribLocation(program, "a_texCoord0");
        GLES20.glEnableVertexAttribArray(texCoord0Loc);
        GLES20.glVertexAttribPointer(texCoord0Loc, 2, GLES20.GL_FLOAT, false, 24, vertexBuffer);
        vertexBuffer.position(0);
        vertexBuffer.position(4);
        texCoord1Loc = GLES20.glGetAttribLocation(program, "a_texCoord1");
        GLES20.glEnableVertexAttribArray(texCoord1Loc);
        GLES20.glVertexAttribPointer(texCoord1Loc, 2, GLES20.GL_FLOAT, false, 24, vertexBuffer);
        vertexBuffer.position(0);
        // The projection is filled by setOrtho. Before the first setOrtho call it is all zeros.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "u_projTrans"), 1, false, projection, 0);
        indexBuffer.position(0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, indices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }

    public
    void useProgram()
    {
        GLES20.glUseProgram(program);
    }

    public
    void bindTexture(int unit, int texId)
    {
        // The texture unit is chosen by unit, and that unit is also the sampler value.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        // The sampler uniform name is "texture_" followed by the unit; for example, unit 1 sets
        // texture_1 to 1. If the program has no such uniform, the location is -1 and OpenGL
        // ignores the call.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "texture_" + unit), unit);
    }

    public
    void release()
    {
        // After this the instance cannot draw again, because drawRect needs the arrays and buffers
        // set to null here.
        vertices = null;
        indices = null;
        vertexBuffer.clear();
        vertexBuffer = null;
        indexBuffer.clear();
        indexBuffer = null;
    }

    public
    void disableAttributes()
    {
        // Uses the locations stored by the most recent drawRect, so it belongs after a draw.
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoord0Loc);
        GLES20.glDisableVertexAttribArray(texCoord1Loc);
        GLES20.glUseProgram(0);
    }

    public
    void setOrtho(int width, int height)
    {
        // Maps x from 0 to width and y from 0 to height onto clip space, with the origin at the
        // bottom-left and y increasing upward.
        Matrix.orthoM(projection, 0, 0.0f, 0.0f + width, 0.0f, 0.0f + height, 0.0f, 1.0f);
    }

    public
    void setRegionUv(int index, CropRegion region)
    {
        // index 0 writes texCoord0, index 1 writes texCoord1 of each vertex
        int offset = index * 2;
        if (region != null)
        {
            float[] uv = region.getUv();
            vertices[offset + 2] = uv[0];
            vertices[offset + 3] = uv[1];
            vertices[offset + 8] = uv[0];
            vertices[offset + 9] = uv[3];
            vertices[offset + 14] = uv[2];
            vertices[offset + 15] = uv[3];
            vertices[offset + 20] = uv[2];
            vertices[offset + 21] = uv[1];
        }
        else
        {
            vertices[offset + 2] = 0.0f;
            vertices[offset + 3] = 0.0f;
            vertices[offset + 8] = 0.0f;
            vertices[offset + 9] = 1.0f;
            vertices[offset + 14] = 1.0f;
            vertices[offset + 15] = 1.0f;
            vertices[offset + 20] = 1.0f;
            vertices[offset + 21] = 0.0f;
        }
    }

    public
	void setProgram(int program)
    {
        this.program = program;
    }

    QuadRenderer()
    {
        // Both buffers are built once from the initial arrays. The index buffer is direct and in
        // native byte order, at 2 bytes per short.
        vertexBuffer = GlUtils.createFloatBuffer(vertices);
        vertexBuffer.position(0);
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(indices.length * 2);
        byteBuffer.order(ByteOrder.nativeOrder());
        ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
        shortBuffer.put(indices);
        shortBuffer.position(0);
        indexBuffer = shortBuffer;
        indexBuffer.position(0);
    }
}
