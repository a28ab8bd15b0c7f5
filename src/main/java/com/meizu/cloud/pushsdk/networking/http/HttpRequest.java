/*
 * Holds either a result or a ResponseError from one request. The constructor is private, so the
 * two factories are the only way to build one, and a success always has a null error. isSuccess
 * checks only the error, so success(null) still counts as a success.
 */
package com.meizu.cloud.pushsdk.networking.http;

import com.meizu.cloud.pushsdk.network.error.ResponseError;

/** The outcome of one request: the response body, or the error. */
public class HttpRequest<T> {
    private final T result;
    private final ResponseError error;

    private HttpRequest(T result, ResponseError error) {
        this.result = result;
        this.error = error;
    }

    public static <T> HttpRequest<T> success(T result) {
        return new HttpRequest<>(result, null);
    }

    public static <T> HttpRequest<T> failure(ResponseError error) {
        return new HttpRequest<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public T getResult() {
        return result;
    }

    public ResponseError getError() {
        return error;
    }
}
