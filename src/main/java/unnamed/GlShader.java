/*
 * Wraps an OpenGL ES 2.0 shader object as its type plus a GL handle. The constructor that takes
 * source text compiles through the companion, which creates the shader, uploads and compiles the
 * source and checks the compile status. delete releases the handle. Every GLES20 call here needs a
 * current GL context on the calling thread.
 */
package unnamed;

import android.opengl.GLES20;

import apkmanager.stringen.v1.StringDecoder;
import kotlin.jvm.internal.Intrinsics;

public final class GlShader {
    public static final Companion Companion = new Companion(null);
    public final int type;
    public final int handle;

    public GlShader(int type, int handle) {
        this.type = type;
        this.handle = handle;
    }

    public final int getHandle() {
        return this.handle;
    }

    /**
     * A call to this(...) must be the first statement, so the null check runs inside the argument
     * expression through a static helper.
     */
    public GlShader(int type, String source) {
        this(type, Companion.compileShader(type, checkSource(source)));
    }

    // Runs the null check on the source before the shader is compiled.
    private static String checkSource(String source) {
        Intrinsics.checkNotNullParameter(source, StringDecoder.decode("").intern());
        return source;
    }

    public final void delete() {
        GLES20.glDeleteShader(GlEnums.convert(this.handle));
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(ConstructorMarker $constructor_marker) {
            this();
        }

        public final int compileShader(int type, String source) {
            int handle = GlEnums.convert(GLES20.glCreateShader(GlEnums.convert(type)));
            Integer num = type;
            GlUtil.log(Intrinsics.stringPlus(StringDecoder.decode("").intern(), num));
            GLES20.glShaderSource(handle, source);
            GLES20.glCompileShader(handle);
            // glGetShaderiv writes the status into element 0, and 0 means compilation failed.
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(handle, GlConstants.compileStatus(), compiled, 0);
            if (compiled[0] == 0) {
                // The message joins the type, the info log and the full source; the log has to be
                // read before glDeleteShader, and deleting before throwing leaves no failed shader
                // object behind.
                String strError = StringDecoder.decode("").intern() + type + StringDecoder.decode("").intern() + GLES20.glGetShaderInfoLog(handle) + StringDecoder.decode("").intern() + source;
                GLES20.glDeleteShader(handle);
                throw new RuntimeException(strError);
            }
            return handle;
        }
    }
}
