package unnamed;

import java.io.IOException;

import okhttp3.Call;

// One call of the HTTP client, handed on to OkHttp's Call.
public final class Call2 {
    public final Call delegate;

    public Call2(Call delegate) {
        this.delegate = delegate;
    }

    public Request2 request() {
        return new Request2(delegate.request());
    }

    public Response2 execute() throws IOException {
        return new Response2(delegate.execute());
    }

    public void cancel() {
        delegate.cancel();
    }
}
