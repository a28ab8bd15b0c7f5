/*
 * Immutable value wrapper for an EGLDisplay whose equality and hash depend only on the wrapped
 * display, so holders can serve as map keys or be compared by content.
 */
package unnamed;

import android.opengl.EGLDisplay;

import apkmanager.stringen.v1.StringDecoder;

public final class EglDisplayHolder {
    public final EGLDisplay display;

    public EglDisplayHolder(EGLDisplay display) {

        this.display = display;
    }

    public final EGLDisplay getDisplay() {
        return display;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (!(other instanceof EglDisplayHolder)) {
                return false;
            } else {
                EglDisplayHolder that = (EglDisplayHolder) other;
                if (!Equality.areEqual(display, that.display)) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    @Override
    public int hashCode() {
        EGLDisplay current = display;
        // A null display hashes to 0 instead of throwing.
        int hash = current == null ? 0 : current.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        // A null display is appended as the text null by string concatenation.
        return StringDecoder.decode("").intern() + display + "";
    }
}
