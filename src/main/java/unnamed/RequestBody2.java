/*
 * Wraps an OkHttp RequestBody and passes its content type and length straight through.
 * contentLength gives -1 when the length is unknown and can throw IOException while the body
 * measures itself.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

// A request's body, handed on to OkHttp's RequestBody.
public final class RequestBody2 {
    public final RequestBody delegate;

    public RequestBody2(RequestBody delegate) {
        this.delegate = delegate;
    }

    public MediaType contentType() {
        return delegate.contentType();
    }

    public long contentLength() throws IOException {
        return delegate.contentLength();
    }
}
