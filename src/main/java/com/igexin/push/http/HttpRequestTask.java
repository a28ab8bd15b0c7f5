package com.igexin.push.http;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.io.PayloadCodec;
import com.igexin.log.util.LogUtil;
import com.igexin.base.core.task.BaseTask;
import com.igexin.push.config.PushConfig2;
import com.igexin.push.util.CryptoHelper2;
import com.igexin.push.util.InstalledAppScanner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Unified HTTP request task.
 *
 * Encapsulates an outbound HTTP call including body encryption and
 * optional response-header integrity validation.
 */
public final class HttpRequestTask extends BaseTask {

  public static final int TASK_TYPE = -2147483638;

  private static final String EMPTY_STRING = "";
  private static final int TIMEOUT_MS = 20000;
  /**
   * Number of request attempts.
   */
  private static final int MAX_RETRIES = 3;

  /** The request payload and destination. */
  public NetTask data;
  /** Active connection handle. */
  private HttpURLConnection connection;

  /**
   * Wrapper for the outcome of an HTTP round-trip.
   */
  public final class Response2 {
    /** Set when the request could not be sent or its response was rejected. */
    public boolean success;
    /** Raw response bytes. */
    public byte[] body;

    public Response2(boolean success, byte[] body) {
      this.success = success;
      this.body = body;
    }
  }

  public HttpRequestTask(NetTask netTask) {
    super(0);
    data = netTask;
  }

  /**
   * Perform an HTTP GET for the given URL.
   */
  private Response2 get(String urlString) {
    try {
      URL url = new URL(urlString);
      connection = (HttpURLConnection) url.openConnection();
      connection.setConnectTimeout(TIMEOUT_MS);
      connection.setReadTimeout(TIMEOUT_MS);
      connection.setRequestMethod(StringDecoder._se_v1("").intern());
      connection.setDoInput(true);
      addHeaders(connection, null);
      byte[] responseBytes = readResponse(connection);
      if (responseBytes != null) {
        Response2 result = verifyResponse(connection, responseBytes);
        disconnect();
        return result;
      }
      disconnect();
      return new Response2(false, null);
    } catch (Throwable e) {
      disconnect();
      return new Response2(false, null);
    }
  }

  /**
   * Perform an HTTP POST with an encrypted body payload.
   *
   * @param urlString target URL
   * @param body      request payload
   */
  private Response2 post(String urlString, byte[] body) {
    DataOutputStream dos = null;
    try {
      URL url = new URL(urlString);
      connection = (HttpURLConnection) url.openConnection();
      connection.setDoInput(true);
      connection.setDoOutput(true);
      connection.setRequestMethod(StringDecoder._se_v1("").intern());
      connection.setUseCaches(false);
      connection.setInstanceFollowRedirects(true);
      connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
      connection.setConnectTimeout(TIMEOUT_MS);
      connection.setReadTimeout(TIMEOUT_MS);

      addHeaders(connection, body);
      byte[] sendBody = encryptBody(body, connection);
      if (sendBody == null) {
        PayloadCodec.closeQuietly(dos);
        disconnect();
        return new Response2(true, null);
      }
      connection.connect();
      dos = new DataOutputStream(connection.getOutputStream());
      dos.write(sendBody, 0, sendBody.length);
      dos.flush();
      byte[] responseBytes = readResponse(connection);
      if (responseBytes != null) {
        Response2 result = verifyResponse(connection, responseBytes);
        PayloadCodec.closeQuietly(dos);
        disconnect();
        return result;
      }
      PayloadCodec.closeQuietly(dos);
      disconnect();
      return new Response2(false, null);
    } catch (Throwable e) {
      PayloadCodec.closeQuietly(dos);
      disconnect();
      return new Response2(false, null);
    }
  }

  /**
   * Add the envelope headers (a fixed header, the key info, the timestamp and
   * the digest of timestamp and body) before dispatch.
   *
   * @param conn    connection to which headers will be added
   * @param body    payload used to compute the integrity digest
   */
  private static void addHeaders(HttpURLConnection conn, byte[] body) {
    if (conn == null)
      return;

    if (body == null) {
      body = new byte[0];
    }

    conn.addRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());

    byte[] keyIdBytes = CryptoHelper2.getKeyInfo();
    String keyId = new String(keyIdBytes);
    conn.addRequestProperty(StringDecoder._se_v1("").intern(), keyId);

    String keyInfo = CryptoHelper2.buildKeyInfoString();
    conn.addRequestProperty(StringDecoder._se_v1("").intern(), keyInfo);

    String timeStr = String.valueOf(System.currentTimeMillis());
    String digest = CryptoHelper2.digestToBase64(timeStr, body);
    conn.addRequestProperty(StringDecoder._se_v1("").intern(), timeStr);
    conn.addRequestProperty(StringDecoder._se_v1("").intern(), digest);
  }

  private void saveResult(byte[] responseBytes) {
    try {
      data.onResponse(responseBytes);
    } catch (Exception e) {
    }
  }

  /**
   * Drain the response stream into a byte array; null unless the status is 200.
   */
  private static byte[] readResponse(HttpURLConnection conn) {
    byte[] result = null;
    InputStream is = null;
    try {
      is = conn.getInputStream();
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      int responseCode = conn.getResponseCode();
      if (responseCode == 200) {
        byte[] buf = new byte[1024];
        while (true) {
          int bytesRead = is.read(buf);
          if (bytesRead == -1) {
            break;
          }
          bos.write(buf, 0, bytesRead);
        }
        result = bos.toByteArray();
      }
    } catch (Exception e) {
    } finally {
      PayloadCodec.closeQuietly(is);
    }
    return result;
  }

  /**
   * Encrypt the supplied payload with a key derived from a request header's
   * value.
   *
   * @param body plain payload to protect
   * @param conn connection carrying the key material in headers
   * @return protected bytes, or null when the header is missing or encryption fails
   */
  private static byte[] encryptBody(byte[] body, HttpURLConnection conn) {
    byte[] result = null;
    String headerName = StringDecoder._se_v1("").intern();
    try {
      Map<String, List<String>> headers = conn.getRequestProperties();
      if (headers.containsKey(headerName)) {
        String headerValue = conn.getRequestProperty(headerName);
        if (headerValue != null) {
          byte[] keyData = headerValue.getBytes();
          byte[] key = CryptoHelper2.digestBytes(keyData);
          result = CryptoHelper2.encryptWithSecret(body, key);
        }
      }
    } catch (Throwable t) {
      LogUtil.log(StringDecoder._se_v1("").intern() + t.toString());
    }
    return result;
  }

  /**
   * Validate the response header of a successful request and recover the
   * body.
   */
  private Response2 verifyResponse(HttpURLConnection conn, byte[] body) {
    try {
      boolean shouldCheck = data.checkEnabled && InstalledAppScanner.isProbeAvailable();
      if (!shouldCheck) {
        return new Response2(false, body);
      }

      String statusHeader = conn.getHeaderField(StringDecoder._se_v1("").intern());
      if (statusHeader == null || !statusHeader.equals(StringDecoder._se_v1("").intern())) {
        LogUtil.log(StringDecoder._se_v1("").intern() + statusHeader);
        return new Response2(true, null);
      }

      String ts = conn.getHeaderField(StringDecoder._se_v1("").intern());
      if (ts == null) {
        LogUtil.log(StringDecoder._se_v1("").intern());
        return new Response2(true, null);
      }

      String digest = conn.getHeaderField(StringDecoder._se_v1("").intern());
      if (digest == null) {
        LogUtil.log(StringDecoder._se_v1("").intern());
        return new Response2(true, null);
      }

      byte[] tsBytes = ts.getBytes();
      byte[] key = CryptoHelper2.digestBytes(tsBytes);
      byte[] decrypted = CryptoHelper2.decryptWithSecret(body, key);

      String computedDigest = CryptoHelper2.digestToBase64(ts, decrypted);

      if (computedDigest != null && computedDigest.equals(digest)) {
        return new Response2(false, decrypted);
      } else {
        LogUtil.log(StringDecoder._se_v1("").intern());
        return new Response2(true, null);
      }
    } catch (Throwable t) {
      LogUtil.log(StringDecoder._se_v1("").intern() + t.toString());
      return new Response2(true, null);
    }
  }

  /**
   * Open a connection configured for GET.
   */
  private HttpURLConnection openGet(String urlString) throws IOException {
    URL url = new URL(urlString);
    connection = (HttpURLConnection) url.openConnection();
    connection.setConnectTimeout(TIMEOUT_MS);
    connection.setReadTimeout(TIMEOUT_MS);
    connection.setRequestMethod(StringDecoder._se_v1("").intern());
    connection.setDoInput(true);
    addHeaders(connection, null);
    return connection;
  }

  /**
   * Open a connection configured for POST.
   */
  private HttpURLConnection openPost(String urlString, byte[] body) throws IOException {
    URL url = new URL(urlString);
    connection = (HttpURLConnection) url.openConnection();
    connection.setDoInput(true);
    connection.setDoOutput(true);
    connection.setRequestMethod(StringDecoder._se_v1("").intern());
    connection.setUseCaches(false);
    connection.setInstanceFollowRedirects(true);
    connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    connection.setConnectTimeout(TIMEOUT_MS);
    connection.setReadTimeout(TIMEOUT_MS);
    addHeaders(connection, body);
    return connection;
  }

  /**
   * Tear down the active connection.
   */
  private void disconnect() {
    if (connection != null) {
      try {
        connection.disconnect();
        connection = null;
      } catch (Exception e) {
      }
    }
  }

  /**
   * @return whether response validation is enabled
   */
  private boolean shouldEncrypt() {
    return data.checkEnabled && InstalledAppScanner.isProbeAvailable();
  }

  @Override
  public final void run() {
    super.run();
    android.os.Process.setThreadPriority(10);

    // Give up without a target URL or when the body exceeds the size limit
    if (data == null || data.url == null || (data.body != null && data.body.length > PushConfig2.maxBodyKb * 1024)) {
      disconnect();
      LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);
      return;
    }

    // Compress outbound payload when present
    if (data.body != null && data.body.length > 0) {
      data.body = PayloadCodec.compress(data.body);
    }

    Response2 rsp = null;

    // Up to MAX_RETRIES attempts
    int retry = 0;
    while (retry < MAX_RETRIES) {

      String url = data.url;
      byte[] body = data.body;
      if (body == null) {
        rsp = get(url);
      } else {
        rsp = post(url, body);
      }

      if (!rsp.success) {
        if (rsp.body != null) {
          saveResult(rsp.body);
          return;
        }
      }

      // If it was the last attempt and still failing, notify error path
      if (retry == MAX_RETRIES - 1) {
        data.onError(new Exception(StringDecoder._se_v1("").intern()));
      }
      retry++;
    }
  }

  @Override
  public final int getType() {
    return TASK_TYPE;
  }

  @Override
  public final void onFinish() {
  }

  @Override
  public final void cancel() {
    disconnect();
  }
}
