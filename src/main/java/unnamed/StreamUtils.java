/*
 * Closes input and output streams through one shared path. It skips null and turns an IOException
 * into a warning log line carrying the exception's message.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Closes streams that may be null, logging a failure instead of throwing.
public final class StreamUtils {
    private StreamUtils() {
    }

    public static void closeInput(InputStream in) {
        close(in);
    }

    public static void closeOutput(OutputStream out) {
        close(out);
    }

    private static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // Only IOException is caught; a runtime exception from close still propagates to the
            // caller.
            LogHelper.warn("StreamUtils", "close failed: " + e.getMessage());
        }
    }
}
