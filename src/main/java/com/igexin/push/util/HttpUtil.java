/*
 * Builds and sends HTTP requests over HttpURLConnection (query-string requests, form-encoded
 * bodies, raw byte bodies and multipart uploads) and returns the response body as bytes. Each
 * request path goes through openConnection for the method, default headers and a Host value, then
 * replaces its 30-second timeouts with the caller's values. Requests with a body write it fully
 * before readResponse is called. readResponse turns a present error stream into an IOException
 * that carries the server's text. Most header names, methods, separators and content types come
 * from StringDecoder at call time, and only postBytes is public, rethrowing IOException unchecked
 * through sneakyThrow.
 */
package com.igexin.push.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

/**
 * HTTP工具类
 */
public class HttpUtil {
    public static final String FIELD_SEPARATOR = "";
    public static final String EMPTY_CHARSET = "";

    // HTTP请求方式
    private static final String METHOD_GET = "GET";

    // 请求超时时间30秒
    private static final int DEFAULT_TIMEOUT_MS = 30000;

    private static final String EMPTY_VALUE = "";
    private static final String EMPTY_PREFIX = "";

    /**
     * 发送表单请求（使用默认编码）
     *
     * @param url        请求地址
     * @param formData   表单数据（键值对）
     * @param connectMs  连接超时（毫秒）
     * @param readMs     读取超时（毫秒）
     * @return 响应字节数组
     * @throws IOException IO异常
     */
    private static byte[] postForm(final String url, final Map<String, String> formData,
                                   final int connectMs, final int readMs) throws IOException {
        // Delegates with a decoded default charset, so one charset string both encodes the form
        // values and is appended to the content type.
        return postFormWithCharset(url, formData, StringDecoder._se_v1("").intern(), connectMs, readMs);
    }

    /**
     * 发送请求，参数拼接到URL（使用默认编码）
     *
     * @param url       请求地址
     * @param query     查询参数（键值对）
     * @param connectMs 连接超时（毫秒）
     * @param readMs    读取超时（毫秒）
     * @return 响应字节数组
     */
    private static byte[] getDirect(final String url, final Map<String, String> query,
                                    final int connectMs, final int readMs) throws IOException {
        HttpURLConnection conn = null;
        try {
            // Same flow as the charset-taking get overload but with the decoded default charset;
            // the connection is released in finally whether the read succeeds or throws.
            conn = openGetConnection(url, query, connectMs, readMs, StringDecoder._se_v1("").intern());
            return readResponse(conn);
        } catch (Exception e) {
            // Rethrowing the caught Exception compiles without widening the throws clause because
            // only IOException can escape the try block.
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect(); // 关闭连接
            }
        }
    }

    /**
     * 发送请求，参数拼接到URL（使用默认编码）
     *
     * @param url       请求地址
     * @param query     查询参数（键值对）
     * @param connectMs 连接超时（毫秒）
     * @param readMs    读取超时（毫秒）
     * @return 响应字节数组
     */
    private static byte[] get(final String url, final Map<String, String> query,
                              final int connectMs, final int readMs) throws IOException {
        // Uses a decoded default charset both for URL-encoding the values and for the content
        // type.
        return get(url, query, connectMs, readMs, StringDecoder._se_v1("").intern());
    }

    /**
     * 发送请求，参数拼接到URL（支持自定义编码）
     *
     * @param url       请求地址
     * @param query     查询参数（键值对）
     * @param connectMs 连接超时（毫秒）
     * @param readMs    读取超时（毫秒）
     * @param charset   字符编码（如UTF-8）
     * @return 响应字节数组
     */
    private static byte[] get(final String url, final Map<String, String> query,
                              final int connectMs, final int readMs, final String charset) throws IOException {
        HttpURLConnection conn = null;
        try {
            conn = openGetConnection(url, query, connectMs, readMs, charset);
            return readResponse(conn);
        } catch (Exception e) {
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 打开参数拼接到URL的请求连接并设置参数
     */
    private static HttpURLConnection openGetConnection(final String url, final Map<String, String> query,
                                                       final int connectMs, final int readMs, final String charset)
            throws IOException {
        // String.valueOf turns a null charset into the text null rather than throwing, so a
        // content type is always built.
        String contentType = StringDecoder._se_v1("").intern() + String.valueOf(charset);
        // buildQueryString returns null for a null or empty map, and buildUrl then returns the
        // parsed URL unchanged; only values are URL-encoded, keys are appended as given.
        URL requestUrl = buildUrl(url, buildQueryString(query, charset));
        HttpURLConnection conn = openConnection(requestUrl, StringDecoder._se_v1("").intern(), contentType);
        // These replace the 30-second defaults set inside openConnection, so connectMs and readMs
        // are the values that actually apply.
        conn.setConnectTimeout(connectMs);
        conn.setReadTimeout(readMs);
        return conn;
    }

    /**
     * 发送字节数据（默认超时10秒）
     */
    public static byte[] postBytes(final String url, final byte[] body) {
        try {
            // Both timeouts are fixed at 10000 ms, and the content type is a decoded constant
            // rather than derived from a charset.
            return sendRequest(url, StringDecoder._se_v1("").intern(), body, 10000, 10000);
        } catch (IOException e) {
            // sneakyThrow never returns, and writing throw keeps the compiler satisfied; the
            // original IOException reaches the caller unchanged even though postBytes declares no
            // checked exception.
            throw sneakyThrow(e);
        }
    }

    /**
     * 发送Multipart请求（支持文件上传）
     *
     * @param url        请求地址
     * @param formData   表单数据
     * @param fileData   文件数据
     * @param connectMs  连接超时
     * @param readMs     读取超时
     * @return 响应字节数组
     * @throws IOException IO异常
     */
    private static byte[] postMultipart(final String url, final Map<String, String> formData,
                                        final Map<String, FileData> fileData,
                                        final int connectMs, final int readMs) throws IOException {
        // Only a non-null, non-empty file map takes the multipart path; for example, an empty file
        // map with two form fields is sent as an ordinary form body.
        if (fileData != null && !fileData.isEmpty()) {
            return writeMultipart(url, formData, fileData, StringDecoder._se_v1("").intern(), connectMs, readMs);
        }
        // 无文件时，退化为普通表单请求
        return postFormWithCharset(url, formData, StringDecoder._se_v1("").intern(), connectMs, readMs);
    }

    /**
     * 读取错误信息
     */
    private static String readErrorResponse(HttpURLConnection conn) throws IOException {
        // The charset used to decode the error body comes from the response content type through
        // parseHeaderValue, which falls back to a decoded default when it finds no value.
        String contentType = parseHeaderValue(conn.getContentType());
        InputStream errorStream = conn.getErrorStream();
        String errorMsg = readText(errorStream, contentType);

        // An empty error body still fails: the IOException then holds the status code and the
        // response message joined by a decoded separator.
        if (TextUtils.isEmpty(errorMsg)) {
            throw new IOException(conn.getResponseCode() + StringDecoder._se_v1("").intern()
                    + conn.getResponseMessage());
        }
        return errorMsg;
    }

    /**
     * 读取响应内容
     */
    private static byte[] readResponse(HttpURLConnection conn) throws IOException {
        // A non-null error stream alone decides failure, apart from the status code; its text
        // becomes the IOException message, so callers never receive an error body as normal bytes.
        if (conn.getErrorStream() != null) {
            String errorText = readErrorResponse(conn);
            throw new IOException(errorText);
        } else {
            InputStream is = conn.getInputStream();
            // readBytes swallows read failures and returns null, so callers of readResponse can
            // get null instead of an exception.
            return readBytes(is);
        }
    }

    /**
     * 从流中读取文本
     */
    private static String readText(InputStream is, String contentType) throws IOException {
        try {
            // Decoding uses the charset name taken from the response; an unknown name makes the
            // InputStreamReader constructor throw UnsupportedEncodingException, and the finally
            // block still closes the stream.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, contentType));
            StringWriter sw = new StringWriter();
            char[] buffer = new char[256];
            int len;
            // Reading stops at end of stream, where read returns -1, and copies characters in
            // chunks of up to 256.
            while ((len = reader.read(buffer)) > 0) {
                sw.write(buffer, 0, len);
            }
            return sw.toString();
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * 从流中读取字节数组，读取失败返回null
     */
    private static byte[] readBytes(InputStream is) {
        // Any exception during reading, not only IOException, results in null rather than a
        // partial array.
        byte[] data = null;
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(is);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            data = bos.toByteArray();
        } catch (Exception e) {
            data = null;
        } finally {
            try {
                // Closing the buffered wrapper also closes the underlying stream, and a failure on
                // close is ignored so it cannot replace the result already computed.
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                // 忽略关闭异常
            }
        }
        return data;
    }

    /**
     * 构建查询字符串
     */
    private static String buildQueryString(final Map<String, String> params, String charset)
            throws UnsupportedEncodingException {
        // Null, not an empty string, signals that there were no parameters; a map whose entries
        // are all skipped instead yields an empty string.
        if (params == null || params.isEmpty()) {
            return null;
        }

        // A null or empty charset falls back to a decoded default before URLEncoder is used.
        if (TextUtils.isEmpty(charset)) {
            charset = StringDecoder._se_v1("").intern();
        }

        StringBuilder query = new StringBuilder();
        Set<Map.Entry<String, String>> entries = params.entrySet();
        boolean hasParam = false;

        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();

            // Entries with an empty or null key or value are dropped, in the map's iteration
            // order; for example, {a=1, b=empty, c=x y} yields a, separator, 1, the pair
            // separator, then c, separator, x+y.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                // hasParam puts the pair separator only between pairs, never before the first one.
                if (hasParam) {
                    query.append(StringDecoder._se_v1("").intern());
                } else {
                    hasParam = true;
                }

                query.append(key)
                        .append(StringDecoder._se_v1("").intern())
                        .append(URLEncoder.encode(value, charset)); // 编码参数值
            }
        }

        return query.toString();
    }

    /**
     * 打开HttpURLConnection并设置基础参数
     */
    private static HttpURLConnection openConnection(URL url, String method, String contentType) throws IOException {
        // openConnection configures the connection without opening it; callers set timeouts and
        // write any body afterwards.
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod(method);
        conn.setDoInput(true);
        // Output is enabled for every connection, including the ones built by openGetConnection,
        // which never writes a body.
        conn.setDoOutput(true);
        // These 30-second values are only defaults; every caller shown replaces them with its own
        // timeouts.
        conn.setConnectTimeout(DEFAULT_TIMEOUT_MS);
        conn.setReadTimeout(DEFAULT_TIMEOUT_MS);

        // 设置默认头信息
        conn.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        conn.setRequestProperty(StringDecoder._se_v1("").intern(), contentType);
        // 添加主机与端口头信息
        String host = url.getHost() + StringDecoder._se_v1("").intern() + (url.getPort() == -1 ? url.getDefaultPort() : url.getPort());
        conn.setRequestProperty(StringDecoder._se_v1("").intern(), host);

        return conn;
    }

    /**
     * 拼接URL和查询字符串
     */
    private static URL buildUrl(final String url, final String query) throws IOException {
        // Because the URL is parsed first, a malformed url fails with MalformedURLException even
        // when there is no query to append.
        URL targetUrl = new URL(url);
        if (TextUtils.isEmpty(query)) {
            return targetUrl;
        }

        // 原URL是否已带查询部分决定使用的连接符
        String separator;
        // The joining string depends on whether the URL already has a query part, so parameters
        // extend an existing query instead of starting a second one.
        if (TextUtils.isEmpty(targetUrl.getQuery())) {
            separator = StringDecoder._se_v1("").intern();
        } else {
            separator = StringDecoder._se_v1("").intern();
        }

        String baseUrl;
        // If the URL already ends with the chosen separator, the separator is not added a second
        // time and the query is appended directly.
        if (!url.endsWith(separator)) {
            baseUrl = url + separator + query;
        } else {
            baseUrl = url + query;
        }
        return new URL(baseUrl);
    }

    /**
     * 将参数编码后拼接到URL
     */
    private static URL buildUrlWithParams(final String url, final Map<String, String> params, final String charset)
            throws IOException {
        // Same result as calling buildQueryString and then buildUrl; a null or empty map returns
        // the URL unchanged.
        return buildUrl(url, buildQueryString(params, charset));
    }

    /**
     * 构建表单数据（编码键值对）
     */
    private static byte[] encodeString(final String key, final String value, String charset)
            throws UnsupportedEncodingException {
        // Joins a decoded prefix, the raw key, a decoded separator and the raw value, then encodes
        // the result in charset; neither key nor value is URL-encoded.
        String formStr = StringDecoder._se_v1("").intern()
                + key
                + StringDecoder._se_v1("").intern()
                + value;
        return formStr.getBytes(charset);
    }

    /**
     * 发送请求核心逻辑
     */
    private static byte[] sendRequest(String requestUrl, String contentType, byte[] body,
                                      int connectMs, int readMs) throws IOException {
        HttpURLConnection conn = null;
        OutputStream os = null;
        try {
            URL url = new URL(requestUrl);
            // The steps run in order: configure, apply the caller's timeouts, write the whole
            // body, then read the response, which is only read after the body has been written.
            conn = openConnection(url, StringDecoder._se_v1("").intern(), contentType);
            conn.setConnectTimeout(connectMs);
            conn.setReadTimeout(readMs);
            os = conn.getOutputStream();
            os.write(body);
            return readResponse(conn);
        } catch (IOException e) {
            throw e;
        } finally {
            // The output stream is closed before disconnecting, and both steps run whether writing
            // or reading fails.
            if (os != null) {
                os.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 构建Multipart请求头
     */
    private static byte[] buildMultipartHeader(String name, String fileName, String charset)
            throws UnsupportedEncodingException {
        // A null or empty name is replaced by a decoded default; fileName is inserted as given, so
        // a null fileName becomes the text null.
        String header = StringDecoder._se_v1("").intern()
                + StringDecoder._se_v1("").intern()
                + StringDecoder._se_v1("").intern()
                + (TextUtils.isEmpty(name) ? StringDecoder._se_v1("").intern() : name)
                + StringDecoder._se_v1("").intern()
                + fileName
                + StringDecoder._se_v1("").intern();
        return header.getBytes(charset);
    }

    /**
     * 从头信息中解析值
     */
    private static String parseHeaderValue(final String str) {
        if (!TextUtils.isEmpty(str)) {
            // The header value is split into parts, and only the first trimmed part that starts
            // with the decoded prefix is examined.
            String[] parts = str.split(StringDecoder._se_v1("").intern());
            for (String part : parts) {
                String trimmed = part.trim();
                if (trimmed.startsWith(StringDecoder._se_v1("").intern())) {
                    // The limit of 2 splits only at the first separator, so a value that itself
                    // contains the separator stays whole.
                    String[] keyValue = trimmed.split(StringDecoder._se_v1("").intern(), 2);
                    if (keyValue.length == 2 && !TextUtils.isEmpty(keyValue[1])) {
                        return keyValue[1].trim();
                    }
                    // If the first matching part has no usable value, the search stops instead of
                    // checking later parts, and the decoded fallback is returned.
                    break;
                }
            }
        }
        return StringDecoder._se_v1("").intern();
    }

    /**
     * 表单编码的请求（指定编码）
     */
    private static byte[] postFormWithCharset(final String url, final Map<String, String> formData,
                                              final String charset, final int connectMs, final int readMs)
            throws IOException {
        // The content type carries the same charset that encodes the body below.
        String contentType = StringDecoder._se_v1("").intern() + String.valueOf(charset);
        String queryString = buildQueryString(formData, charset);
        // A null or empty map gives a zero-length body and the request is still sent; a map whose
        // entries were all skipped gives zero bytes too, through the empty string.
        byte[] body = queryString == null ? new byte[0] : queryString.getBytes(charset);
        return sendRequest(url, contentType, body, connectMs, readMs);
    }

    /**
     * 写入Multipart请求数据
     */
    private static byte[] writeMultipart(final String url, final Map<String, String> formData,
                                         final Map<String, FileData> fileData, final String charset,
                                         final int connectMs, final int readMs) throws IOException {
        String BOUNDARY = StringDecoder._se_v1("").intern();
        // The boundary is the current time in milliseconds as decimal text, so two requests
        // started in the same millisecond share a boundary; the decoded BOUNDARY prefix is placed
        // before it wherever it is written.
        String boundary = "" + System.currentTimeMillis();
        HttpURLConnection conn = null;
        OutputStream os = null;
        try {
            // The boundary in the content type must match the one written into the body, which is
            // why both come from the same boundary variable.
            String contentType = new StringBuilder(StringDecoder._se_v1("").intern())
                    .append(charset)
                    .append(StringDecoder._se_v1("").intern())
                    .append(boundary)
                    .toString();

            URL requestUrl = new URL(url);
            conn = openConnection(requestUrl, StringDecoder._se_v1("").intern(), contentType);
            conn.setConnectTimeout(connectMs);
            conn.setReadTimeout(readMs);

            os = conn.getOutputStream();

            // 每个部分之前写入的分隔行
            byte[] boundaryBytes = new StringBuilder(BOUNDARY)
                    .append(boundary)
                    .append(StringDecoder._se_v1("").intern())
                    .toString()
                    .getBytes(charset);
            String partPrefix = StringDecoder._se_v1("").intern();

            // 1. 写入普通表单字段
            for (Map.Entry<String, String> entry : formData.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                byte[] entity = (partPrefix + key + StringDecoder._se_v1("").intern() + value).getBytes(charset);
                os.write(boundaryBytes);
                os.write(entity);
            }

            // 2. 写入文件数据
            for (Map.Entry<String, FileData> entry : fileData.entrySet()) {
                FileData fd = entry.getValue();
                String key = entry.getKey();

                // 补充文件名
                if (fd.name == null && fd.file != null && fd.file.exists()) {
                    fd.name = fd.file.getName();
                }
                String fileName = fd.name;

                // 自动识别MIME类型（图片）
                if (fd.mimeType == null) {
                    byte[] raw = fd.readFileBytes();
                    String fileMimeType = null;
                    final String bmpType = StringDecoder._se_v1("").intern();
                    final String pngType = StringDecoder._se_v1("").intern();
                    final String gifType = StringDecoder._se_v1("").intern();
                    final String jpegType = StringDecoder._se_v1("").intern();

                    // 通过文件头判断文件类型
                    if (raw != null && raw.length >= 10) {
                        if (raw[0] == 71 && raw[1] == 73 && raw[2] == 70) { // GIF
                            fileMimeType = gifType;
                        } else if (raw[1] == 80 && raw[2] == 78 && raw[3] == 71) { // PNG
                            fileMimeType = pngType;
                        } else if (raw[6] == 74 && raw[7] == 70 && raw[8] == 73 && raw[9] == 70) { // JPEG
                            fileMimeType = jpegType;
                        } else if (raw[0] == 66 && raw[1] == 77) { // BMP
                            fileMimeType = bmpType;
                        }
                    }

                    // 设置MIME类型
                    fd.mimeType = jpegType.equals(fileMimeType) ? StringDecoder._se_v1("").intern()
                            : gifType.equals(fileMimeType) ? StringDecoder._se_v1("").intern()
                            : pngType.equals(fileMimeType) ? StringDecoder._se_v1("").intern()
                            : bmpType.equals(fileMimeType) ? StringDecoder._se_v1("").intern()
                            : StringDecoder._se_v1("").intern();
                }
                String mimeType = fd.mimeType;

                // 构建文件头
                StringBuilder sb = new StringBuilder()
                        .append(partPrefix)
                        .append(StringDecoder._se_v1("").intern())
                        .append(StringDecoder._se_v1("").intern());
                // An empty or null name is replaced by a decoded default, so the part header
                // always carries a file name.
                if (TextUtils.isEmpty(fileName)) {
                    fileName = StringDecoder._se_v1("").intern();
                }
                byte[] fileHeader = sb.append(fileName)
                        .append(StringDecoder._se_v1("").intern())
                        .append(mimeType)
                        .append(StringDecoder._se_v1("").intern())
                        .toString()
                        .getBytes(charset);

                // 写入文件头和文件内容
                os.write(boundaryBytes);
                os.write(fileHeader);
                // The file is read again for the body, and a null result writes the part header
                // with no content.
                byte[] fileBytes = fd.readFileBytes();
                if (fileBytes != null) {
                    os.write(fileBytes);
                }
            }

            // 写入结束边界
            os.write(new StringBuilder(BOUNDARY)
                    .append(boundary)
                    .append(StringDecoder._se_v1("").intern())
                    .toString()
                    .getBytes(charset));
            return readResponse(conn);
        } catch (Exception e) {
            throw e;
        } finally {
            // The output stream is closed before disconnecting, on success and on failure alike.
            if (os != null) {
                os.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 不声明受检异常而原样抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original Throwable is thrown
        // unchanged; the declared return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
