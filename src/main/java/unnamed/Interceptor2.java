package unnamed;

import java.io.IOException;

// Observes and changes a call's request and response: proceed() hands the request on down the chain.
public interface Interceptor2 {
    Response2 intercept(Chain chain) throws IOException;

    interface Chain {
        Request2 request();

        Response2 proceed(Request2 request) throws IOException;
    }
}
