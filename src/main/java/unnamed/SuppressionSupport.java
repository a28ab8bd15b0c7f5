package unnamed;

import java.lang.reflect.Method;

// Adds a suppressed exception where the runtime offers Throwable.addSuppressed (looked up reflectively).
public class SuppressionSupport {
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Method method = Throwable.class.getMethod("addSuppressed", Throwable.class);
            method.invoke(cause, exception);
        } catch (ReflectiveOperationException ignored) {
        }
    }
}
