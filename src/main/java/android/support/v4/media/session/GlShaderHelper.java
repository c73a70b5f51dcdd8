package android.support.v4.media.session;

import android.opengl.GLES30;

/**
 * The project's outlined GL call: reads the shader's compile status into status[0].
 */
public final class GlShaderHelper {
    public static void getCompileStatus(int shader, int[] status) {
        GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, status, 0);
    }
}
