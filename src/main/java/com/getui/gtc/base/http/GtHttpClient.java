/*
 * Sends a Request through a chain of interceptors that ends in one HttpURLConnection exchange. The
 * client's interceptors run in the order added, and the request's own crypt interceptor runs last.
 * Each RealChain holds an index, and proceed gives the next interceptor a chain one step further
 * on; past the end, the request is sent. execute returns error statuses as they are, while enqueue
 * runs on a cached thread pool and reports a status of 400 or more as a failure.
 */
package com.getui.gtc.base.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** HTTP over HttpURLConnection: the client's interceptors, then the request's crypt interceptor, then the network. */
public final class GtHttpClient {
    /**
     * This is the Builder's list itself, so interceptors added to that Builder after build() also
     * take part.
     */
    private final List<Interceptor> interceptors;
    /**
     * Each client has its own cached pool, which creates threads as needed and reuses idle ones.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private GtHttpClient(List<Interceptor> interceptors) {
        this.interceptors = interceptors;
    }

    public Call newCall(final Request request) {
        return new Call() {
            @Override
            public Response execute() throws IOException {
                // A fresh list is made for each call, so adding the request's crypt interceptor
                // never changes the client's list. Being last, that interceptor sees the request
                // after all client interceptors and sees the raw response before them.
                List<Interceptor> chain = new ArrayList<>(interceptors);
                if (request.cryptInterceptor != null) {
                    chain.add(request.cryptInterceptor);
                }
                // The first interceptor receives a chain at index 1, so its proceed call reaches
                // the second interceptor, or the network if it is the only one.
                return new RealChain(chain, 0, request).proceed(request);
            }

            @Override
            public void enqueue(final Callback callback) {
                final Call call = this;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Response response;
                        try {
                            response = execute();
                            // execute throws only for I/O or interceptor errors. Here an HTTP
                            // status of 400 or more is also sent to onFailure, so onResponse only
                            // sees codes below 400.
                            if (response.code >= 400) {
                                throw new IOException("HTTP " + response.code);
                            }
                        } catch (Exception e) {
                            callback.onFailure(call, e);
                            return;
                        }
                        // This call is outside the try, so an exception thrown by onResponse
                        // itself is not also reported to onFailure.
                        callback.onResponse(call, response);
                    }
                });
            }

            @Override
            public Request request() {
                return request;
            }
        };
    }

    private static final class RealChain implements Interceptor.Chain {
        private final List<Interceptor> interceptors;
        private final int index;
        private final Request request;

        RealChain(List<Interceptor> interceptors, int index, Request request) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request request) throws IOException {
            // With two interceptors, index 0 and index 1 call interceptors and index 2 reaches
            // send. An interceptor that never calls proceed ends the chain with its own response.
            if (index < interceptors.size()) {
                return interceptors.get(index).intercept(new RealChain(interceptors, index + 1, request));
            }
            return send(request);
        }
    }

    static Response send(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url()).openConnection();
        try {
            // Allows 10 s to connect and 20 s for each read. Going past either limit throws
            // SocketTimeoutException out of execute.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod(request.method);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.body != null) {
                connection.setDoOutput(true);
                // Content-Type is set after the request's headers, so it overrides a Content-Type
                // header given there. An empty type leaves that header alone.
                if (request.body.contentType != null && !request.body.contentType.value.isEmpty()) {
                    connection.setRequestProperty("Content-Type", request.body.contentType.value);
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body.content);
                }
            }
            int code = connection.getResponseCode();
            // For a status of 400 or more the error stream is used, and it can be null. In that
            // case the body is empty bytes, not null.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            return new Response(code, bytes.toByteArray());
        } finally {
            // disconnect runs on every path, including exceptions, so each exchange releases its
            // connection.
            connection.disconnect();
        }
    }

    public static final class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public GtHttpClient build() {
            return new GtHttpClient(interceptors);
        }
    }
}
