/*
 * Wraps a source so that reads return its gunzipped bytes, with Okio's GzipSource doing the
 * decoding and the trailer checks.
 */
package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.GzipSource;
import okio.Source;
import okio.Timeout;

// The gunzipped bytes of a source, handed on to Okio's GzipSource.
public final class Buffer2 implements Source {
    private final GzipSource gzip;

    public Buffer2(Source source) {
        this.gzip = new GzipSource(source);
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        // Returns the number of inflated bytes added to sink, or -1 at the end of the stream;
        // malformed gzip data throws IOException.
        return gzip.read(sink, byteCount);
    }

    @Override
    public Timeout timeout() {
        return gzip.timeout();
    }

    @Override
    public void close() throws IOException {
        // Closing also closes the wrapped source.
        gzip.close();
    }
}
