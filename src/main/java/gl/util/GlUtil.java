package gl.util;

import android.opengl.GLES30;
import android.opengl.Matrix;
import android.support.v4.media.session.GlShaderHelper;
import android.support.v4.media.DateHelper;
import android.util.Log;

/**
 * Some OpenGL utility functions.
 */
public final
class GlUtil
{
    public static final int     ZERO = 0;

    static
    {
        Matrix.setIdentityM(new float[16], ZERO);
    }

    /**
     * Checks for an OpenGL error.  If one has been detected, logs a message.
     */
    public static
    void checkGlError(String op)
    {
        int error = GLES30.glGetError();
        if (error != GLES30.GL_NO_ERROR)
        {
            // The error is only logged, never thrown, so callers continue after a failed call.
            Log.e("GlUtil", DateHelper.newBuilderWith(op, ": glError 0x").append(Integer.toHexString(error)).toString());
        }
    }

    /**
     * Loads a shader.
     *
     * @param type Shader type (e.g. GLES30.GL_VERTEX_SHADER).
     * @param code Shader source code.
     * @return A shader handle, or 0 if compilation failed.
     */
    public static
    int loadShader(int type, String code)
    {
        // Runs on the thread that holds the current GL context; glCreateShader returns 0 if none
        // is current.
        int shader = GLES30.glCreateShader(type);
        GlUtil.checkGlError("glCreateShader type=" + type);
        GLES30.glShaderSource(shader, code);
        GLES30.glCompileShader(shader);
        int[] compiled = new int[1];
        // compiled[0] receives the compile status
        GlShaderHelper.getCompileStatus(shader, compiled);
        // A status of 0 means compilation failed; the shader is deleted so the handle does not
        // leak.
        if (compiled[0] == 0)
        {
            Log.e("GlUtil", "Could not compile shader " + type + ":");
            Log.e("GlUtil", " " + GLES30.glGetShaderInfoLog(shader));
            GLES30.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }
}
