/*
 * Sets up EGL for GL rendering. The constructor initializes the default display, picks one
 * RGBA8888 config that supports OpenGL ES 2, and creates an ES 2 context on it that shares objects
 * with sharedContext. Window surfaces are built from the display, config and context it exposes,
 * and release tears the context and display down.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;

/** An EGL display with an OpenGL ES 2 context; flag 1 asks for a config that can feed a video encoder. */
public final class EglCore {
    public final EglDisplayHolder display;
    public final EGLConfig config;
    public final EglContextHolder context;

    public EglCore(EGLContext sharedContext, int flags) {
        EGLDisplay eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The major and minor EGL versions land in version[0] and version[1].
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw new RuntimeException("unable to initialize EGL14");
        }
        // Indices 10 and 11 are reserved. Without the flag, the EGL_NONE at index 10 ends the
        // list. With the flag, those two slots become the recordable pair, and the EGL_NONE at
        // index 12 ends the list.
        int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE, 0, EGL14.EGL_NONE};
        if ((flags & 1) != 0) {
            attributes[10] = EGLExt.EGL_RECORDABLE_ANDROID;
            attributes[11] = 1;
        }
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Asks for at most one config; a count[0] of 0 means no config matched.
        if (!EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new RuntimeException("unable to find an EGL config");
        }
        // Client version 2 matches the ES 2 renderable bit requested in the attributes.
        EGLContext eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], sharedContext,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        if (eglContext == null || eglContext == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("unable to create an EGL context");
        }
        this.display = new EglDisplayHolder(eglDisplay);
        this.config = configs[0];
        this.context = new EglContextHolder(eglContext);
    }

    /** Releases the context and the display. */
    public void release() {
        EGLDisplay eglDisplay = display.getDisplay();
        // Unbinds any current surface and context first, because a context that is still current
        // is not freed at once.
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroyContext(eglDisplay, context.component1());
        EGL14.eglReleaseThread();
        // Terminate comes last, after the context has been destroyed.
        EGL14.eglTerminate(eglDisplay);
    }
}
