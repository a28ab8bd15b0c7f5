/*
 * Wraps a Throwable and exposes its class name, message, frames, suppressed throwables and cause
 * as wrapper types. New wrappers are built on every call, so a reader can walk the whole tree.
 */
package unnamed;

// A throwable as StackTraceFormatter reads it: class name, message, frames, suppressed throwables and cause.
public final class ThrowableInfo {
    private final Throwable throwable;

    public ThrowableInfo(Throwable throwable) {
        this.throwable = throwable;
    }

    public String getClassName() {
        return throwable.getClass().getName();
    }

    public String getMessage() {
        return throwable.getMessage();
    }

    public StackFrame[] getStackTrace() {
        StackTraceElement[] elements = throwable.getStackTrace();
        StackFrame[] frames = new StackFrame[elements.length];
        for (int i = 0; i < elements.length; i++) {
            frames[i] = new StackFrame(elements[i]);
        }
        return frames;
    }

    public ThrowableInfo[] getSuppressed() {
        // An empty array when nothing was suppressed, which gives an empty result array.
        Throwable[] suppressed = throwable.getSuppressed();
        ThrowableInfo[] infos = new ThrowableInfo[suppressed.length];
        for (int i = 0; i < suppressed.length; i++) {
            infos[i] = new ThrowableInfo(suppressed[i]);
        }
        return infos;
    }

    /**
     * Null ends the cause chain; a reader goes deeper by calling getCause on each result in turn.
     */
    public ThrowableInfo getCause() {
        Throwable cause = throwable.getCause();
        return cause == null ? null : new ThrowableInfo(cause);
    }
}
