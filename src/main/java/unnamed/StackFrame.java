/*
 * Wraps one StackTraceElement and gives it back unchanged, so frames can travel as StackFrame.
 */
package unnamed;

// One frame of a ThrowableInfo.
public final class StackFrame {
    private final StackTraceElement element;

    public StackFrame(StackTraceElement element) {
        this.element = element;
    }

    public StackTraceElement toStackTraceElement() {
        return element;
    }
}
