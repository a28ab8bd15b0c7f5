package com.getui.gtc.base.http;

import java.io.IOException;

/**
 * One request that runs either on the calling thread through execute, or in the background through
 * enqueue, which reports the result to a Callback.
 */
public interface Call {
    Response execute() throws IOException;

    void enqueue(Callback callback);

    Request request();

    interface Callback {
        void onFailure(Call call, Exception exception);

        void onResponse(Call call, Response response);
    }
}
