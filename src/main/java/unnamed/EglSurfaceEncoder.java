/*
 * Draws encoded frames onto a Surface through EGL. The constructor creates the EGL context, and
 * initialize wraps the provider's surface in a window surface and makes it current. After that,
 * each encode call stamps a presentation time and swaps buffers. Because eglSurface is set only in
 * initialize, initialize must run before encode or release.
 */
package unnamed;

import android.opengl.EGL14;
import android.view.Surface;

import apkmanager.stringen.v1.StringDecoder;
import kotlin.jvm.internal.Intrinsics;

public final class EglSurfaceEncoder
implements FrameEncoder<Long, EncoderState, OutputFrame, SurfaceProvider> {

    public final EncoderState.Companion state = EncoderState.Companion;

    public final unnamed.EglCore eglContext;
    public unnamed.EglWindowSurface eglSurface;

    public EglSurfaceEncoder() {
        eglContext = new EglCore(EGL14.EGL_NO_CONTEXT, 1);
    }

    @Override
    public EncoderState.Companion getState() {
        return state;
    }

    @Override
    public void initialize(SurfaceProvider surfaceProvider) {
        Intrinsics.checkNotNullParameter(surfaceProvider, StringDecoder.decode("").intern());
        FrameEncoder.DefaultImpls.initialize(this, surfaceProvider);

        Surface surface = surfaceProvider.getSurface();
        // The surface must be present; a null one stops initialization before any EGL surface is
        // created.
        Intrinsics.checkNotNull(surface);
        eglSurface = new EglWindowSurface(eglContext, surface, false);
        eglSurface.makeCurrent();
    }

    @Override
    public EncodeResult<OutputFrame> encode(EncodeResult.EncodeSuccess<Long> frame, boolean inputClosed) {
        Intrinsics.checkNotNullParameter(frame, StringDecoder.decode("").intern());
        if (frame instanceof EncodeResult.EncodeFailure) {
            return new EncodeResult.EncodeFailure<>(OutputFrame.Companion.empty());
        }

        // The frame value is scaled by 1000 before use, so a value of 33 becomes 33000.
        eglSurface.setPresentationTime(1000 * frame.getValue());
        eglSurface.swapBuffers();

        // The result carries an empty OutputFrame; the actual frame content lives on the surface.
        return new EncodeResult.EncodeSuccess<>(OutputFrame.Companion.empty());
    }

    @Override
    public void release() {
        // The window surface is released before the context it was created from.
        eglSurface.release();
        eglContext.release();
    }
}
