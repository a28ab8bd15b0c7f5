/*
 * A value holder for one EGLContext, with equality, hashing and a text form all based only on that
 * context.
 */
package unnamed;

import android.opengl.EGLContext;

import apkmanager.stringen.v1.StringDecoder;
import kotlin.jvm.internal.Intrinsics;

public final class EglContextHolder {
    public final EGLContext eglContext;

    public EglContextHolder(EGLContext eglContext) {
        this.eglContext = eglContext;
    }

    public final EGLContext component1() {
        return this.eglContext;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof EglContextHolder) {
                EglContextHolder that = (EglContextHolder)other;
                // Intrinsics.areEqual treats two null contexts as equal, so holders of null
                // compare equal.
                if (Intrinsics.areEqual(this.eglContext, that.eglContext)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        EGLContext context = this.eglContext;
        // A null context hashes to 0, which keeps hashCode consistent with equals for null
        // holders.
        return context != null ? context.hashCode() : 0;
    }

    @Override
    public String toString() {
        // A fixed StringDecoder prefix followed by the context's own string form.
        return StringDecoder._se_v1("").intern() + this.eglContext + "";
    }
}
