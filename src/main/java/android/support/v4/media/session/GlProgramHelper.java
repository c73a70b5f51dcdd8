package android.support.v4.media.session;

import android.opengl.GLES20;

/**
 * The project's outlined GL call: reads the program's link status into status[0].
 */
public final class GlProgramHelper {
    public static void getLinkStatus(int program, int[] status) {
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
    }
}
