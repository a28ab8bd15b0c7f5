/*
 * GL helpers: checkError throws if the last GL calls set an error flag, and log writes under the
 * GlUtil tag.
 */
package unnamed;

import android.opengl.GLES20;
import android.util.Log;

/** GL error checks and logging. */
public final class GlUtil {
    private GlUtil() {
    }

    public static void checkError(String operation) {
        int error = GLES20.glGetError();
        // The message reads like "draw: glError 0x" followed by the error code in hex.
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(operation + ": glError 0x" + Integer.toHexString(error));
        }
    }

    public static void log(String message) {
        Log.i("GlUtil", message);
    }
}
