/*
 * Builds and runs HTTP requests over HttpURLConnection on the calling thread. get, post and upload
 * each return a Builder that collects form params and files, and execute sends them and wraps the
 * outcome in an HttpRequest. Params go into the query string for GET, a URL-encoded body for POST,
 * and multipart parts for UPLOAD. A bad URL, an I/O error and a non-2xx status all come back as a
 * failed HttpRequest instead of a thrown exception, and the connection is disconnected in every
 * case.
 */
package com.meizu.cloud.pushsdk.networking;

import com.meizu.cloud.pushsdk.network.error.ResponseError;
import com.meizu.cloud.pushsdk.networking.http.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's HTTP client (HttpURLConnection). A path without a scheme is taken relative to the
 * server that the system property {@value #SERVER_PROPERTY} names; without one the request ends in an error.
 */
public class NetworkClient {
    public static final String SERVER_PROPERTY = "meizu.push.server";
    /**
     * Applied to both connecting and reading, 30000 ms each.
     */
    private static final int TIMEOUT = 30 * 1000;

    /** HttpURLConnection needs no shared client; the server setting is read for each request. */
    public static void initialize() {
    }

    public static Builder get(String url) {
        return new Builder("GET", url);
    }

    public static Builder post(String url) {
        return new Builder("POST", url);
    }

    public static Builder upload(String url) {
        return new Builder("UPLOAD", url);
    }

    public static class Builder {
        private final String method;
        private final String url;
        /**
         * LinkedHashMap keeps params in the order they were added, so the encoded query and the
         * multipart parts follow that order. A repeated key replaces the earlier value.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, File> files = new LinkedHashMap<>();

        Builder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        /**
         * A null map is ignored. Entries are copied in, so later changes to the caller's map do
         * not reach the request.
         */
        public Builder addParams(Map<String, String> values) {
            if (values != null) {
                params.putAll(values);
            }
            return this;
        }

        /**
         * The file is read only when execute runs, so it must still exist then. A repeated name
         * replaces the earlier file.
         */
        public Builder addFile(String name, File file) {
            files.put(name, file);
            return this;
        }

        /**
         * Returns the same builder; nothing is checked or frozen here.
         */
        public Builder build() {
            return this;
        }

        public HttpRequest<String> execute() {
            HttpURLConnection connection = null;
            try {
                String query = encode(params);
                URL target = resolve(url);
                // Only GET puts params on the URL. When the URL already has a query they follow an
                // &, so /a?x=1 plus y=2 gives /a?x=1&y=2.
                if ("GET".equals(method) && !query.isEmpty()) {
                    target = new URL(target + (target.getQuery() == null ? "?" : "&") + query);
                }
                connection = (HttpURLConnection) target.openConnection();
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                // For POST the encoded params are the form body, and an empty map sends an empty
                // body.
                if ("POST".equals(method)) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(query.getBytes("UTF-8"));
                    }
                } else if ("UPLOAD".equals(method)) {
                    // UPLOAD is not an HTTP method; writeMultipart sends it as a POST with a
                    // multipart body.
                    writeMultipart(connection);
                }
                int code = connection.getResponseCode();
                // Below 400 the body comes from the input stream, otherwise from the error stream,
                // which can be null and then leaves the body null.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                String body = in == null ? null : read(in);
                // Only 2xx counts as success; any other status that reaches here becomes a failure
                // carrying that status, its message and the body.
                if (code >= 200 && code < 300) {
                    return HttpRequest.success(body);
                }
                return HttpRequest.failure(new ResponseError(code, connection.getResponseMessage(), body));
            } catch (Exception e) {
                // Any exception becomes error code -1 with the exception text and no body.
                // Examples are a relative path with no server set, a timeout, or an unreadable
                // file.
                return HttpRequest.failure(new ResponseError(-1, e.toString(), null));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void writeMultipart(HttpURLConnection connection) throws Exception {
            // The boundary changes with the clock time. Each part opens with -- and the boundary,
            // and the body closes with the boundary followed by --.
            String boundary = "----push" + System.currentTimeMillis();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // Each param is one part with only a Content-Disposition header. Its value is
                    // sent as UTF-8 text, and a null value as the text null.
                    out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n");
                    out.write(String.valueOf(param.getValue()).getBytes("UTF-8"));
                    out.writeBytes("\r\n");
                }
                for (Map.Entry<String, File> file : files.entrySet()) {
                    out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                            + "\"; filename=\"" + file.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    // The whole file is read into memory before it is written out.
                    out.write(Files.readAllBytes(file.getValue().toPath()));
                    out.writeBytes("\r\n");
                }
                // The closing boundary with its trailing -- marks the end of the last part;
                // without it the server cannot tell where the body stops.
                out.writeBytes("--" + boundary + "--\r\n");
            }
        }
    }

    private static URL resolve(String url) throws Exception {
        // The property is read on every call, so a change takes effect with the next request.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null) {
            // Without the property the url must be absolute, because a bare path throws here and
            // execute turns that into a -1 failure.
            return new URL(url);
        }
        return new URL(new URL(server), url);
    }

    /**
     * Joins key=value pairs with &, URL-encoding both sides as UTF-8, so "a b" becomes a+b and a
     * null value becomes null. An empty map gives an empty string.
     */
    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        return builder.toString();
    }

    /**
     * Reads to the end in 4096-byte chunks, then decodes all the bytes at once as UTF-8 so a
     * character split across chunks stays whole.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
