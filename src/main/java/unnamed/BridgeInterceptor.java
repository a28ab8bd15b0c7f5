/*
 * Rewrites each request on its way into the chain and the response on its way back. intercept
 * derives body headers from the RequestBody and fills in host, connection, accept-encoding, cookie
 * and user-agent values only where the caller left them unset, then hands the rebuilt request to
 * chain.proceed. Cookies are loaded from the CookieJar and written back to it, both keyed by the
 * caller's URL. The response is rebound to the caller's own request, and its body is replaced only
 * when this interceptor itself added the accept-encoding header.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.util.List;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.RealResponseBody;
import okio.Okio;

/**
 * Bridges from application code to network code. First it builds a network request from a user
 * request. Then it proceeds to call the network. Finally it builds a user response from the network
 * response.
 */
public final class BridgeInterceptor implements Interceptor2 {

    public final CookieJar cookieJar;

    public BridgeInterceptor(CookieJar cookieJar) {
        this.cookieJar = cookieJar;
    }

    @Override
    public Response2 intercept(Interceptor2.Chain chain) throws IOException {
        Request2 userRequest = chain.request();
        Request2.RequestBuilder requestBuilder = userRequest.newBuilder();

        RequestBody2 body = userRequest.body();

        // Declared outside the body check because the response branch also strips this header.
        String lengthHeader = StringDecoder._se_v1("").intern();

        if (body != null) {
            okhttp3.MediaType contentType = body.contentType();
            if (contentType != null) {
                requestBuilder.header(StringDecoder._se_v1("").intern(), contentType.toString());
            }
            long contentLength = body.contentLength();

            String encodingHeader = StringDecoder._se_v1("").intern();

            // A value of -1 marks an unknown length. A known length, say 42, sets lengthHeader to
            // "42" and drops encodingHeader; an unknown one sets encodingHeader and drops
            // lengthHeader, so the request never carries both.
            if (contentLength != -1) {
                requestBuilder.header(lengthHeader, Long.toString(contentLength));
                requestBuilder.removeHeader(encodingHeader);
            } else {
                requestBuilder.header(encodingHeader, StringDecoder._se_v1("").intern());
                requestBuilder.removeHeader(lengthHeader);
            }
        }

        String hostHeader = StringDecoder._se_v1("").intern();

        // The test is made against the caller's request, not the builder, so a value the caller
        // set always wins and a default is added only when none was given.
        if (userRequest.header(hostHeader) == null) {

            requestBuilder.header(hostHeader, HttpUtil.hostHeader(userRequest.url(), false));
        }

        String connectionHeader = StringDecoder._se_v1("").intern();

        if (userRequest.header(connectionHeader) == null) {
            requestBuilder.header(connectionHeader, StringDecoder._se_v1("").intern());
        }

        String acceptEncodingHeader = StringDecoder._se_v1("").intern();
        String acceptedEncoding = userRequest.header(acceptEncodingHeader);
        String compressedEncoding = StringDecoder._se_v1("").intern();

        boolean transparentGzip = false;

        // transparentGzip is set only when the caller supplied neither acceptEncodingHeader nor
        // the second header checked here. The response body is therefore rewritten only for an
        // encoding this interceptor requested on its own.
        if (acceptedEncoding == null && userRequest.header(StringDecoder._se_v1("").intern()) == null) {
            transparentGzip = true;
            requestBuilder.header(acceptEncodingHeader, compressedEncoding);
        }

        List<Cookie> cookies = cookieJar.loadForRequest(userRequest.url());

        // No cookie header is sent when the jar holds nothing for this URL, so buildCookieHeader
        // never produces an empty value here.
        if (!cookies.isEmpty()) {
            String cookieHeader = buildCookieHeader(cookies);
            requestBuilder.header(StringDecoder._se_v1("").intern(), cookieHeader);
        }

        String userAgentHeader = StringDecoder._se_v1("").intern();

        if (userRequest.header(userAgentHeader) == null) {

            requestBuilder.header(userAgentHeader, UserAgent.get());
        }

        Response2 networkResponse = chain.proceed(requestBuilder.build());

        // Response cookies go to the jar under the caller's URL, and this happens before any body
        // rewriting.
        HttpHeaders.receiveHeaders(cookieJar, userRequest.url(), networkResponse.headers().delegate);

        // Rebinding to userRequest means callers see their own request rather than the one
        // carrying the added headers.
        Response2.ResponseBuilder responseBuilder = networkResponse.newBuilder().request(userRequest);

        if (transparentGzip) {
            String contentEncodingHeader = StringDecoder._se_v1("").intern();

            // Both conditions must hold: the response's contentEncodingHeader equals
            // compressedEncoding ignoring case, where a missing header compares false, and
            // HttpHeaders.hasBody reports a body.
            if (compressedEncoding.equalsIgnoreCase(networkResponse.header(contentEncodingHeader)) && HttpHeaders.hasBody(networkResponse.delegate)) {
                Buffer2 responseBody = new Buffer2(networkResponse.body().source());
                // The encoding and length headers are removed and the new body is given length -1,
                // so nothing downstream relies on the network's length for the wrapped source.
                Headers2 strippedHeaders = networkResponse.headers().newBuilder()
                        .removeAll(contentEncodingHeader)
                        .removeAll(lengthHeader)
                        .build();

                responseBuilder.headers(strippedHeaders);
                String contentType = networkResponse.header(StringDecoder._se_v1("").intern());

                responseBuilder.body(new RealResponseBody(contentType, -1L, Okio.buffer(responseBody)));
            }
        }

        return responseBuilder.build();

    }

    /**
     * Returns a request header value with all cookies as name=value pairs.
     */
    public final String buildCookieHeader(List<Cookie> cookies) {
        // Joins cookies in list order and puts the separator before every cookie after the first.
        // For cookies a=1 and b=2 the result is a=1, then the separator, then b=2; an empty list
        // gives an empty string.
        StringBuilder cookieHeader = new StringBuilder();
        int i = 0;

        for (int size = cookies.size(); i < size; i++) {
            if (i > 0) {

                cookieHeader.append(StringDecoder._se_v1("").intern());
            }

            Cookie cookie = cookies.get(i);
            cookieHeader.append(cookie.name());
            cookieHeader.append('=');
            cookieHeader.append(cookie.value());
        }

        return cookieHeader.toString();
    }
}
