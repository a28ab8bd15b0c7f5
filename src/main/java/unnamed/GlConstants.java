package unnamed;

import android.opengl.GLES20;

/** The GL constants the drawables and shaders use. */
public final class GlConstants {
    private GlConstants() {
    }

    public static int drawMode() {
        return GLES20.GL_TRIANGLE_STRIP;
    }

    public static int compileStatus() {
        return GLES20.GL_COMPILE_STATUS;
    }
}
