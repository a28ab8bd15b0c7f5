package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

/** An EGL window surface on an Android {@link Surface}, drawn with an {@link EglCore}'s context. */
public final class EglWindowSurface {
    public final EglCore core;
    public final Surface surface;
    public final boolean releaseSurface;
    public final EGLSurface eglSurface;

    public EglWindowSurface(EglCore core, Surface surface, boolean releaseSurface) {
        this.core = core;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        this.eglSurface = EGL14.eglCreateWindowSurface(core.display.getDisplay(), core.config, surface,
                new int[]{EGL14.EGL_NONE}, 0);
        if (eglSurface == null || eglSurface.equals(EGL14.EGL_NO_SURFACE)) {
            throw new RuntimeException("unable to create an EGL window surface");
        }
    }

    /** Makes this surface current for drawing and reading. */
    public void makeCurrent() {
        if (!EGL14.eglMakeCurrent(core.display.getDisplay(), eglSurface, eglSurface, core.context.component1())) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    /** Stamps the next frame with a presentation time in nanoseconds. */
    public void setPresentationTime(long nsecs) {
        EGLExt.eglPresentationTimeANDROID(core.display.getDisplay(), eglSurface, nsecs);
    }

    /** Hands the drawn frame to the surface's consumer. */
    public boolean swapBuffers() {
        return EGL14.eglSwapBuffers(core.display.getDisplay(), eglSurface);
    }

    /** Destroys the EGL surface, and the Android surface if this owns it. */
    public void release() {
        EGL14.eglDestroySurface(core.display.getDisplay(), eglSurface);
        if (releaseSurface) {
            surface.release();
        }
    }
}
