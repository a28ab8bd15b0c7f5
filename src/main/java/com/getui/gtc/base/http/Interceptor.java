package com.getui.gtc.base.http;

import java.io.IOException;

/**
 * One step of the chain. It may change the request before calling proceed and may change the
 * response after it.
 */
public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
