/*
 * Holds one quad spanning the whole of normalized device coordinates in a float buffer and draws
 * it with a single glDrawArrays call, with GL error checks on both sides.
 */
package unnamed;

import android.opengl.GLES20;

import apkmanager.stringen.v1.StringDecoder;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class FullScreenQuad extends GlDrawable {
    public static final Companion Companion;
    @Deprecated
    public static final float[] VERTICES;
    public FloatBuffer vertexBuffer;
    public FullScreenQuad() {
        float[] vertices = VERTICES;
        FloatBuffer buffer = BufferUtils.newFloatBuffer(vertices.length);
        // clear resets the position to zero after put, so GL reads from the first vertex instead
        // of from past the end.
        buffer.put(vertices);
        ((Buffer) buffer).clear();
        
        this.vertexBuffer = buffer;
    }
    @Override
    public FloatBuffer getVertexBuffer() {
        return this.vertexBuffer;
    }
    @Override
    public void draw() {
        // Checking before the draw as well reports an error left by earlier GL calls separately
        // from one caused by this draw.
        GlUtil.checkError(StringDecoder._se_v1("").intern());
        GLES20.glDrawArrays(GlConstants.drawMode(), 0, getVertexCount());
        GlUtil.checkError(StringDecoder._se_v1("").intern());
    }
    static {
        Companion = new Companion((ConstructorMarker) null);

        // Four 2D corners (-1,-1), (1,-1), (-1,1), (1,1), ordered so that each run of three
        // consecutive corners forms one of the square's two triangles.
        VERTICES = new float[]{-1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F};
    }
    public static final class Companion {
        public Companion() {
        }

        public Companion(ConstructorMarker constructorMarker) {
            this();
        }

    }
}
