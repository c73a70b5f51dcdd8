/*
 * A GLSurfaceView that only passes its two constructors through, so the preview can be made in
 * code or inflated from a layout.
 */
package com.liveeffectlib.cyvoto;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/** The GL preview of the photo-motion editor. */
public class TestGLSurfaceView extends GLSurfaceView {
    public TestGLSurfaceView(Context context) {
        super(context);
    }

    public TestGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
