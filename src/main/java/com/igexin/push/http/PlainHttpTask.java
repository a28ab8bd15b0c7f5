package com.igexin.push.http;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.codec.ByteCodec;
import com.igexin.base.core.io.PayloadCodec;
import com.igexin.log.util.LogUtil;
import com.igexin.base.core.task.BaseTask;
import com.igexin.push.util.InstalledAppScanner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP request task.
 *
 * Performs plain HTTP GET/POST requests without envelope headers and retries
 * failed requests.
 */
public final class PlainHttpTask extends BaseTask {

  public static final int TASK_TYPE = -2147483638;

  private static final String EMPTY_STRING = "";
  private static final int TIMEOUT_MS = 20000;
  /**
   * Number of request attempts.
   */
  private static final int MAX_RETRIES = 3;

  /** The network task descriptor (URL and optional body). */
  public NetTask data;
  /** Active HTTP connection. */
  private HttpURLConnection connection;

  /**
   * Wrapper for HTTP response.
   */
  public final class Response2 {
    /** Set when the request could not be sent or its response was rejected. */
    public boolean success;
    /** Raw response body bytes. */
    public byte[] body;

    public Response2(boolean success, byte[] body) {
      this.success = success;
      this.body = body;
    }
  }

  private PlainHttpTask(NetTask netTask) {
    super(0);
    data = netTask;
  }

  /**
   * Performs an HTTP GET with timeouts and drains the response. The
   * connection is always released before returning.
   */
  private Response2 get(String urlString) {
    try {
      URL url = new URL(urlString);
      connection = (HttpURLConnection) url.openConnection();
      connection.setConnectTimeout(TIMEOUT_MS);
      connection.setReadTimeout(TIMEOUT_MS);
      connection.setRequestMethod(StringDecoder._se_v1("").intern());
      connection.setDoInput(true);
      byte[] responseBytes = readResponse(connection);
      if (responseBytes != null) {
        Response2 result = parseResponse(responseBytes);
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
   * Performs an HTTP POST with the supplied body and drains the response.
   * The connection is always released before returning.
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
      if (body != null) {
        byte[] sendBody = ByteCodec.encode(body);
        connection.connect();
        dos = new DataOutputStream(connection.getOutputStream());
        dos.write(sendBody, 0, sendBody.length);
        dos.flush();
        byte[] responseBytes = readResponse(connection);
        if (responseBytes != null) {
          Response2 result = parseResponse(responseBytes);
          PayloadCodec.closeQuietly(dos);
          disconnect();
          return result;
        }
        PayloadCodec.closeQuietly(dos);
        disconnect();
        return new Response2(false, null);
      }
      PayloadCodec.closeQuietly(dos);
      disconnect();
      return new Response2(true, null);
    } catch (Throwable e) {
      PayloadCodec.closeQuietly(dos);
      disconnect();
      return new Response2(false, null);
    }
  }

  /**
   * Drains the response stream into a byte array; null unless the status is 200.
   */
  private static byte[] readResponse(HttpURLConnection conn) {
    byte[] result = null;
    InputStream is = null;
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      int responseCode = conn.getResponseCode();
      if (responseCode == 200) {
        is = conn.getInputStream();
        byte[] buf = new byte[1024];
        while (true) {
          int bytesRead = is.read(buf);
          if (bytesRead == -1) {
            break;
          }
          bos.write(buf, 0, bytesRead);
        }
        result = bos.toByteArray();
      } else {
        is = conn.getErrorStream();
      }
    } catch (Exception e) {
    } finally {
      PayloadCodec.closeQuietly(is);
    }
    return result;
  }

  /**
   * Constructs the response container from raw body bytes.
   */
  private Response2 parseResponse(byte[] body) {
    try {
      return new Response2(false, body);
    } catch (Throwable t) {
      LogUtil.log(StringDecoder._se_v1("").intern() + t.toString());
      return new Response2(true, null);
    }
  }

  /**
   * Copies received body into the application-level result sink.
   */
  private void saveResult(byte[] responseBytes) {
    try {
      data.onResponse(responseBytes);
    } catch (Exception e) {
    }
  }

  /**
   * Opens a connection for POST, setting timeouts and a request property.
   */
  private HttpURLConnection openPost(String urlString) throws IOException {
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
    return connection;
  }

  /**
   * Opens a connection for GET.
   */
  private HttpURLConnection openGet(String urlString) throws IOException {
    URL url = new URL(urlString);
    connection = (HttpURLConnection) url.openConnection();
    connection.setConnectTimeout(TIMEOUT_MS);
    connection.setReadTimeout(TIMEOUT_MS);
    connection.setRequestMethod(StringDecoder._se_v1("").intern());
    connection.setDoInput(true);
    return connection;
  }

  /**
   * Closes the active connection if open.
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
    // Run at background thread priority
    android.os.Process.setThreadPriority(10);

    // Give up without a target URL
    if (data == null || data.url == null) {
      disconnect();
      LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);
      return;
    }

    Response2 rsp = null;

    // Up to MAX_RETRIES attempts
    for (int retry = 0; retry < MAX_RETRIES; retry++) {

      String url = data.url;
      byte[] body = data.body;
      if (body == null) {
        rsp = get(url);
      } else {
        rsp = post(url, body);
      }

      if (!rsp.success && rsp.body != null) {
        saveResult(rsp.body);
        return;
      }
      // if it was the last attempt and still failed, notify error path
      if (retry == MAX_RETRIES - 1) {
        data.onError(new Exception(StringDecoder._se_v1("").intern()));
      }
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
